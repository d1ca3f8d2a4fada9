/*
 * Parses one red-list detail from a flat JSON object into a RedInfo, copying the item, company
 * name, person, secondary title, time and title strings. Unlike BlackInfo.parse, it reads its keys
 * at the top level, not under a nested object. The rtbGUID field is never set by parse and stays
 * null unless a caller sets it.
 */
package net.daldavo.cbijst.bean;

import net.daldavo.cbijst.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红榜listBean
 * 
 */

public class RedInfo extends Entity {

	private String rTBItem;
	private String rTBTitle;
	/**
	 * Set only by callers, never by parse.
	 */
	private String rtbGUID;
	private String redTime;
	private String cname;
	private String bperson;
	private String stitle;
	
	public String getRTBItem() {
		return rTBItem;
	}

	public void setRTBItem(String rTBItem) {
		this.rTBItem = rTBItem;
	}

	public String getRTBTitle() {
		return rTBTitle;
	}

	public void setRTBTitle(String rTBTitle) {
		this.rTBTitle = rTBTitle;
	}
	
	public String getRtbGUID() {
		return rtbGUID;
	}
	 
	public void setRtbGUID(String rtbGUID) {
		this.rtbGUID = rtbGUID;
	}
	
	public String getCname() {
		return cname;
	}
	
	public void setCname(String cname) {
		this.cname = cname;
	}
	
	public String getRedTime() {
		return redTime;
	}

	public void setRedTime(String redTime) {
		this.redTime = redTime;
	}
	
	public String getBperson() {
		return bperson;
	}

	public void setBperson(String bperson) {
		this.bperson = bperson;
	}
	
	public String getStitle() {
		return stitle;
	}


	public void setStitle(String stitle) {
		this.stitle = stitle;
	}



	/**
	 * All six keys are read into locals before any setter runs, so a missing key throws
	 * JSONException before the RedInfo is filled.
	 */
	public static RedInfo parse(String dataString) throws JSONException, AppException {
		RedInfo red = new RedInfo();
		JSONObject jsonObject = new JSONObject(dataString);

		String RTBItem = jsonObject.getString("RTBItem");
		String CName = jsonObject.getString("CName");
		String BPerson = jsonObject.getString("BPerson");
		String STitle = jsonObject.getString("STitle");
		String RedTime = jsonObject.getString("RedTime");
		String RTBTitle = jsonObject.getString("RTBTitle");
		
		red.setRTBItem(RTBItem);
		red.setCname(CName);
		red.setBperson(BPerson);
		red.setStitle(STitle);
		red.setRedTime(RedTime);
		red.setRTBTitle(RTBTitle);
		
		return red;
	}
}
