/*
 * Parses a JSON reply whose GetIndexListResult array lists companies, producing one Company per
 * element in array order. Each element must carry CName, CGUID and five integer keys; a missing
 * one throws JSONException and aborts the parse.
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
public class CompanyList extends Entity {
	/**
	 * Replaced as a whole by setCompanylist in parse.
	 */
	private List<Company> companylist = new ArrayList<Company>();
	
	public List<Company> getCompanylist() {
		return companylist;
	}
	public void setCompanylist(List<Company> companylist) {
		this.companylist = companylist;
	}
	
	/**
	 * Unlike SearchCompanyList.parse, this has no null check, so a GetIndexListResult that is JSON
	 * null makes getJSONArray throw. No page size or total count is recorded.
	 */
	public static CompanyList parse(String dataString) throws JSONException, AppException {
		CompanyList comlist = new CompanyList();
		List<Company> list = new ArrayList<Company>();
		
		JSONObject indexJSON = new JSONObject(dataString);
		JSONArray jsonArray = indexJSON.getJSONArray("GetIndexListResult");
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
		comlist.setCompanylist(list);
		
		return comlist;
	}
}
