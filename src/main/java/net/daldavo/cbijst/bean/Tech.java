/*
 * Data holder for one technology list entry, filled by TechList.parse from TGClassID, TType,
 * TechName and TGradeName.
 */
package net.daldavo.cbijst.bean;

/**
 * 技术信息listBean
 * 
 */

public class Tech extends Entity {
	private int tgclassID;
	private String techName;
	/**
	 * Holds the bracketed grade label that TechList.parse derives from the numeric grade, not the
	 * raw number.
	 */
	private String tgradeName;
	private int ttype;
	
	public int getTtype() {
		return ttype;
	}
	public void setTtype(int ttype) {
		this.ttype = ttype;
	}
	public int getTgclassID() {
		return tgclassID;
	}
	public void setTgclassID(int tgclassID) {
		this.tgclassID = tgclassID;
	}
	public String getTechName() {
		return techName;
	}
	public void setTechName(String techName) {
		this.techName = techName;
	}
	public String getTgradeName() {
		return tgradeName;
	}
	public void setTgradeName(String tgradeName) {
		this.tgradeName = tgradeName;
	}
	
}
