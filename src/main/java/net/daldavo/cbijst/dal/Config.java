/*
 * Constants naming the SQLite database file and the tables the data-access helpers use.
 */
package net.daldavo.cbijst.dal;

public class Config {
	public static final String DB_FILE_NAME="cbijst_db";
	public static final String DB_SR_TABLE="SearchRecord";
	
	public static final String DB_FAV_TABLE="FavList";
}
