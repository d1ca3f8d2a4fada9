/*
 * Data holder for one company search hit: name, GUID, numeric ID and four integer counts.
 * CompanyList.parse and SearchCompanyList.parse fill it from the same JSON keys, one Company per
 * array element.
 */
package net.daldavo.cbijst.bean;

/**
 * 公司搜索Bean
 * 
 */
public class Company extends Entity {
	private String cName;
	private String cGUID;
	/**
	 * The int fields default to 0 until set; both parsers set every one of them, reading each with
	 * getInt.
	 */
	private int cID;
	private int redCount;
	private int blackCount;
	private int tenderCount;
	private int techCount;
	
	/**
	 * getters and setters
	 */
	public String getCName() {
		return cName;
	}
	public void setCName(String cName) {
		this.cName = cName;
	}
	public String getCGUID() {
		return cGUID;
	}
	public void setCGUID(String cGUID) {
		this.cGUID = cGUID;
	}
	public int getCID() {
		return cID;
	}
	public void setCID(int cID) {
		this.cID = cID;
	}
	public int getRedCount() {
		return redCount;
	}
	public void setRedCount(int redCount) {
		this.redCount = redCount;
	}
	public int getBlackCount() {
		return blackCount;
	}
	public void setBlackCount(int blackCount) {
		this.blackCount = blackCount;
	}
	public int getTenderCount() {
		return tenderCount;
	}
	public void setTenderCount(int tenderCount) {
		this.tenderCount = tenderCount;
	}
	public int getTechCount() {
		return techCount;
	}
	public void setTechCount(int techCount) {
		this.techCount = techCount;
	}
	
}
