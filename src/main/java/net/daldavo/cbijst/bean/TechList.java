/*
 * Parses the GetTechListResult array into Tech beans, converting each numeric grade into a
 * bracketed label and recording the parsed count as pageSize.
 */
package net.daldavo.cbijst.bean;

import java.util.ArrayList;
import java.util.List;

import net.daldavo.cbijst.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技术TechListBean
 * 
 */
public class TechList extends Entity {
	private int pageSize;
	private List<Tech> techlist = new ArrayList<Tech>();
	
	public List<Tech> getTechList() {
		return techlist;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setTechList(List<Tech> tlist) {
		this.techlist = tlist;
	}
	
	public static TechList parse(String dataString) throws JSONException, AppException {
		TechList tlist = new TechList();
		List<Tech> list = new ArrayList<Tech>();
		
		JSONArray jsonArray = new JSONObject(dataString).getJSONArray("GetTechListResult");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			int tgclassID = jsonObject.getInt("TGClassID");
			int ttype = jsonObject.getInt("TType");
			String techName = jsonObject.getString("TechName");
			String tgradeName = jsonObject.getString("TGradeName");
			// TGradeName is read as a string and must parse as an integer. Non-numeric text makes
			// Integer.parseInt throw NumberFormatException, which is unchecked and escapes the
			// declared JSONException.
			String gradeName = null;
			switch(Integer.parseInt(tgradeName))
			{
			case 0:
				gradeName = "[特级]";
				break;
			case 1:
				gradeName = "[一级]";
				break;
			case 2:
				gradeName = "[二级]";
				break;
			case 3:
				gradeName = "[三级]";
				break;
			// Any grade other than 0 to 3, including negatives, falls here: "2" yields "[二级]"
			// above, while "7" yields this label.
			default:
				gradeName = "[不分等级]";
			}
			Tech entity = new Tech();
			entity.setTgclassID(tgclassID);
			entity.setTtype(ttype);
			entity.setTechName(techName);
			entity.setTgradeName(gradeName);
			
			list.add(entity);
		}
		// pageSize equals the number of elements parsed.
		tlist.pageSize = list.size();
		tlist.setTechList(list);
		
		return tlist;
	}
}
