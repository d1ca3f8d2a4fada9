/*
 * Turns a JSON reply holding a BlackList array into a list of Black beans, one per element, in
 * array order. Each title is passed through StringUtils.ToDBC before it is stored; the other
 * fields are copied as read.
 */
package net.daldavo.cbijst.bean;

import java.util.ArrayList;
import java.util.List;

import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.common.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑榜blacklist Bean
 * 
 */
public class BlackList extends Entity {
	/**
	 * Number of entries parsed, set only by parse; there is no setter, so setBlackList leaves it
	 * unchanged.
	 */
	private int pageSize;
	private List<Black> blacklist = new ArrayList<Black>();
	
	public List<Black> getBlackList() {
		return blacklist;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setBlackList(List<Black> blist) {
		this.blacklist = blist;
	}
	
	public static BlackList parse(String dataString) throws JSONException,AppException {
		BlackList blist = new BlackList();
		List<Black> list = new ArrayList<Black>();
		JSONObject indexJSON = new JSONObject(dataString);
		
		JSONArray jsonArray = indexJSON.getJSONArray("BlackList");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String rtbTitle = StringUtils.ToDBC(jsonObject.getString("RTBTitle"));
			String rtbGuid = jsonObject.getString("RTBGUID");
			String sTitle = jsonObject.getString("STitle");
			String rtbTime = jsonObject.getString("BlackTime");
			
			Black entity = new Black();
			entity.setRtbGuid(rtbGuid);
			entity.setRtbTitle(rtbTitle);
			entity.setsTitle(sTitle);
			entity.setRtbTime(rtbTime);
			
			list.add(entity);
		}
		// For a 3-element array pageSize becomes 3; an empty array gives 0 and an empty list.
		blist.pageSize = list.size();
		blist.setBlackList(list);
		
		return blist;
	}
}
