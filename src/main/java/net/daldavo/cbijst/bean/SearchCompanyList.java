/*
 * Parses a search reply holding a total Count and a SearchList array of companies into Company
 * beans. count keeps the Count value as sent, while pageSize is the number of companies actually
 * parsed, so the two can differ. A null SearchList still produces a result, with an empty list.
 */
package net.daldavo.cbijst.bean;

import java.util.ArrayList;
import java.util.List;

import net.daldavo.cbijst.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同名公司搜索list Bean
 */
public class SearchCompanyList extends Entity {
	/**
	 * Set only inside parse; no setter exists.
	 */
	private int pageSize;
	private int count;
	private List<Company> companylist = new ArrayList<Company>();
	
	public List<Company> getCompanylist() {
		return companylist;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setCompanylist(List<Company> companylist) {
		this.companylist = companylist;
	}
	
	public static SearchCompanyList parse(String dataString) throws JSONException, AppException {
		SearchCompanyList comlist = new SearchCompanyList();
		List<Company> list = new ArrayList<Company>();
		JSONObject searchJSON = new JSONObject(dataString);
		
		// Count is read first and must be present even when SearchList is null, or JSONException
		// is thrown.
		int searchCount = searchJSON.getInt("Count");
		
		// JSONObject.NULL equals null, so a null search list yields an empty list
		if(!searchJSON.get("SearchList").equals(null)){
			JSONArray jsonArray = searchJSON.getJSONArray("SearchList");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String cname = jsonObject.getString("CName");
				String cguid = jsonObject.getString("CGUID");
				int cid = jsonObject.getInt("CID");
				int redcount = jsonObject.getInt("RedCount");
				int blackcount = jsonObject.getInt("BlackCount");
				int tendercount = jsonObject.getInt("TenderCount");
				int techcount = jsonObject.getInt("TechCount");
				Company entity = new Company();
				entity.setCName(cname);
				entity.setCGUID(cguid);
				entity.setCID(cid);
				entity.setRedCount(redcount);
				entity.setBlackCount(blackcount);
				entity.setTenderCount(tendercount);
				entity.setTechCount(techcount);
				list.add(entity);
			}
		}
		comlist.setCount(searchCount);
		// For Count 57 and a SearchList of 10 elements, count is 57 and pageSize is 10; with a
		// null SearchList, pageSize is 0.
		comlist.pageSize = list.size();
		comlist.setCompanylist(list);
		
		return comlist;
	}
}
