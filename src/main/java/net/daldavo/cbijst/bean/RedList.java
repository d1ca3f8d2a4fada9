/*
 * Converts the GetRedListResult array of a JSON reply into Red beans, one per element in order,
 * with pageSize recording how many were parsed.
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
 * 红榜RedListBean
 * 
 */
public class RedList extends Entity {
	/**
	 * There is no setter; only parse assigns it.
	 */
	private int pageSize;
	private List<Red> redlist = new ArrayList<Red>();
	
	public List<Red> getRedList() {
		return redlist;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setRedList(List<Red> rlist) {
		this.redlist = rlist;
	}
	
	public static RedList parse(String dataString) throws JSONException, AppException {
		RedList rlist = new RedList();
		List<Red> list = new ArrayList<Red>();
		
		JSONArray jsonArray = new JSONObject(dataString).getJSONArray("GetRedListResult");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// Only the title goes through StringUtils.ToDBC; the GUID and RedTime are copied as
			// read.
			String rtbTitle = StringUtils.ToDBC(jsonObject.getString("RTBTitle"));
			String rtbGuid = jsonObject.getString("RTBGUID");
			String rtbTime = jsonObject.getString("RedTime");
			
			Red entity = new Red();
			entity.setRtbGuid(rtbGuid);
			entity.setRtbTitle(rtbTitle);
			entity.setRtbTime(rtbTime);
			
			list.add(entity);
		}
		// pageSize is the parsed count, not a requested page size: 20 elements give 20, and an
		// empty array gives 0.
		rlist.pageSize = list.size();
		rlist.setRedList(list);
		
		return rlist;
	}
}
