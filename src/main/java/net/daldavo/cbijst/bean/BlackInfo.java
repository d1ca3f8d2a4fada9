/*
 * Parses a JSON reply into one BlackInfo, reading the title, time and secondary title from an
 * object nested under the BlackInfo key. The GUID and company name fields are not touched by parse
 * and stay null unless set afterwards.
 */
package net.daldavo.cbijst.bean;

import net.daldavo.cbijst.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司黑榜Bean
 * 
 */

public class BlackInfo extends Entity {
	private String rTBTitle;
	private String stitle;
	private String blackTime;
	private String rtbGUID;
	private String cName;
	
	public String getRtbGUID() {
		return rtbGUID;
	}
	public void setRtbGUID(String rtbGUID) {
		this.rtbGUID = rtbGUID;
	}
	public void setCname(String cName){
		this.cName = cName;
	}
	public String getCname(){
		return this.cName;
	}
	public String getBlackTime() {
		return blackTime;
	}
	public void setBlackTime(String blackTime) {
		this.blackTime = blackTime;
	}
	public String getStitle() {
		return stitle;
	}
	public void setStitle(String stitle) {
		this.stitle = stitle;
	}
	public String getrTBTitle() {
		return rTBTitle;
	}
	public void setRTBTitle(String rTBTitle) {
		this.rTBTitle = rTBTitle;
	}
	
	/**
	 * Expects dataString shaped like {"BlackInfo":{"RTBTitle":...,"BlackTime":...,"STitle":...}}.
	 * A missing outer or inner key makes getJSONObject or getString throw JSONException, so no
	 * partial object is returned.
	 */
	public static BlackInfo parse(String dataString) throws JSONException, AppException {
		BlackInfo black = new BlackInfo();
		JSONObject jsonObject = new JSONObject(dataString);
		jsonObject = jsonObject.getJSONObject("BlackInfo");
		String rtbTitle = jsonObject.getString("RTBTitle");
		String blackTime = jsonObject.getString("BlackTime");
		String sTitle = jsonObject.getString("STitle");
		black.setRTBTitle(rtbTitle);
		black.setBlackTime(blackTime);
		black.setStitle(sTitle);
		
		return black;
	}
}
