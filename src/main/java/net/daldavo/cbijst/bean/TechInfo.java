/*
 * Parses one technology detail from a flat JSON object, storing the grade name as read and passing
 * the operate and intro texts through StringUtils.noHtml.
 */
package net.daldavo.cbijst.bean;

import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技术信息listBean
 * 
 */

public class TechInfo extends Entity {
	private String techName;
	private String tgradeName;
	private String toperate;
	private String tintro;
	/**
	 * A String here, while Tech holds the class ID as an int.
	 */
	private String tclassID;
	
	public String getTclassID() {
		return tclassID;
	}
	public void setTclassID(String tclassID) {
		this.tclassID = tclassID;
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
	public String getToperate() {
		return toperate;
	}
	public void setToperate(String toperate) {
		this.toperate = toperate;
	}
	public String getTintro() {
		return tintro;
	}
	public void setTintro(String tintro) {
		this.tintro = tintro;
	}
	
	/**
	 * Only three fields are set: techName and tclassID stay null, and tgradeName keeps the raw
	 * TGradeName text, unlike TechList, which maps it to a label. Any missing key throws
	 * JSONException.
	 */
	public static TechInfo parse(String dataString) throws JSONException, AppException {
		TechInfo tech = new TechInfo();
		JSONObject jsonObject = new JSONObject(dataString);
		String TGradeName = jsonObject.getString("TGradeName");
		String TOperate = StringUtils.noHtml(jsonObject.getString("TOperate"));
		String TIntro = StringUtils.noHtml(jsonObject.getString("TIntro"));
		tech.setTgradeName(TGradeName);
		tech.setToperate(TOperate);
		tech.setTintro(TIntro);
		
		return tech;
	}
}
