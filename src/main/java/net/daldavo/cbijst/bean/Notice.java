/*
 * Reads two integer counts, AgoCount and NewCount, from a flat JSON object into a Notice.
 */
package net.daldavo.cbijst.bean;

import net.daldavo.cbijst.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示信息消息Bean
 * 
 */

public class Notice extends Entity {
	private int agoCount;
	private int newCount;
	
	public int getAgoCount() {
		return agoCount;
	}
	public void setAgoCount(int agoCount) {
		this.agoCount = agoCount;
	}
	public int getNewCount() {
		return newCount;
	}
	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}
	
	/**
	 * Both keys are read before the Notice is created, so a missing or non-numeric value throws
	 * JSONException and no object is built.
	 */
	public static Notice parse(String dataString) throws JSONException,AppException {
		JSONObject jsonObject = new JSONObject(dataString);
		int agoCount = jsonObject.getInt("AgoCount");
		int newCount = jsonObject.getInt("NewCount");
		Notice notice = new Notice();
		notice.setAgoCount(agoCount);
		notice.setNewCount(newCount);
		
		return notice;
	}
}
