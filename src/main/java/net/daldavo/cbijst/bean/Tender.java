/*
 * Data holder for one tender entry with GUID, item, time and person strings; there is no parse
 * method here, so callers fill it through the setters.
 */
package net.daldavo.cbijst.bean;

/**
 * 招标listBean
 * 
 */
public class Tender extends Entity {
	private String rtbGuid;
	private String rtbItem;
	private String rtbTime;
	private String bPerson;
	
	public String getRtbGuid() {
		return rtbGuid;
	}
	public void setRtbGuid(String rtbGuid) {
		this.rtbGuid = rtbGuid;
	}
	public String getRtbItem() {
		return rtbItem;
	}
	public void setRtbItem(String rtbItem) {
		this.rtbItem = rtbItem;
	}
	/**
	 * The accessor names use a lowercase b: getbPerson and setbPerson.
	 */
	public String getbPerson() {
		return bPerson;
	}
	public void setbPerson(String bPerson) {
		this.bPerson = bPerson;
	}
	public String getRtbTime() {
		return rtbTime;
	}
	public void setRtbTime(String rtbTime) {
		this.rtbTime = rtbTime;
	}
	
}
