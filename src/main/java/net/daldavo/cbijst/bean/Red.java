/*
 * Data holder for one red-list entry with title, GUID and time strings, filled per array element
 * by RedList.parse.
 */
package net.daldavo.cbijst.bean;

/**
 * 红榜listBean
 * 
 */

public class Red extends Entity {
	private String rtbTitle;
	private String rtbGuid;
	/**
	 * Holds the RedTime value from the reply.
	 */
	private String rtbTime;
	
	public String getRtbGuid() {
		return rtbGuid;
	}
	public void setRtbGuid(String rtbGuid) {
		this.rtbGuid = rtbGuid;
	}
	public String getRtbTitle() {
		return rtbTitle;
	}
	public void setRtbTitle(String rtbTitle) {
		this.rtbTitle = rtbTitle;
	}
	public String getRtbTime() {
		return rtbTime;
	}
	public void setRtbTime(String rtbTime) {
		this.rtbTime = rtbTime;
	}
	
}
