/*
 * Plain data holder for one blacklist entry, with GUID, title, secondary title and time strings,
 * all filled by BlackList.parse.
 */
package net.daldavo.cbijst.bean;

/**
 * 黑榜Bean
 * 
 */

public class Black extends Entity {
	private String rtbGuid;
	private String rtbTitle;
	private String sTitle;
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
	/**
	 * The lowercase-s accessors getsTitle and setsTitle are the ones BlackList.parse calls.
	 */
	public String getsTitle() {
		return sTitle;
	}
	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}
	public String getRtbTime() {
		return rtbTime;
	}
	public void setRtbTime(String rtbTime) {
		this.rtbTime = rtbTime;
	}
	
}
