/*
 * Builds a list of tender summaries from a JSON response that carries a "TenderList" array. parse
 * turns each array element into a Tender holding its GUID, item text, person and time, and keeps
 * them in array order. It records how many were read in pageSize. notice is never filled by parse
 * and stays null unless setNotice is called.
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
 * 招标实体类
 */
public class TenderList extends Entity {

    private Notice notice;
    private List<Tender> tenderlist = new ArrayList<Tender>();
    /**
     * Count of entries from the last parse, not a requested page size; an empty array gives 0.
     */
    private int pageSize;

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public List<Tender> getTenderList() {
        return tenderlist;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setTenderList(List<Tender> tlist) {
        this.tenderlist = tlist;
    }

    public static TenderList parse(String dataString) throws JSONException,
            AppException {
        TenderList tlist = new TenderList();
        List<Tender> list = new ArrayList<Tender>();
        JSONObject jsonObject = new JSONObject(dataString);
        JSONArray jsonArray = jsonObject.getJSONArray("TenderList");
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonO = jsonArray.getJSONObject(i);
            // Only the item text goes through StringUtils.ToDBC; the other three strings are
            // stored as received.
            String rtbItem = StringUtils.ToDBC(jsonO.getString("RTBItem"));
            String rtbGuid = jsonO.getString("RTBGUID");
            String bPerson = jsonO.getString("BPerson");
            String rtbTime = jsonO.getString("TenderTime");

            Tender entity = new Tender();
            entity.setRtbGuid(rtbGuid);
            entity.setRtbItem(rtbItem);
            entity.setbPerson(bPerson);
            entity.setRtbTime(rtbTime);

            list.add(entity);

        }
        tlist.pageSize = list.size();
        tlist.setTenderList(list);
        return tlist;
    }
}
