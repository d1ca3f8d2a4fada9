/*
 * Holds the details of one tender record and builds it from a JSON response string. parse reads
 * the nested "TenderInfo" object and copies eight of its values into a new instance through the
 * setters. rtbGUID is never touched by parse, so a caller that needs it must set it afterwards.
 */
package net.daldavo.cbijst.bean;

import net.daldavo.cbijst.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class TenderInfo extends Entity {
    private String rTBItem;
    private String cname;
    private String bperson;
    private String bcertificate;
    private String tenderTime;
    /**
     * Boxed Double, so an unset amount stays null; parse always fills it from TMoney.
     */
    private Double tmoney;
    private String yzname;
    private String stitle;

    private String rtbGUID;

    public String getRTBItem() {
        return rTBItem;
    }

    public void setRTBItem(String rTBItem) {
        this.rTBItem = rTBItem;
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

    public String getTenderTime() {
        return tenderTime;
    }

    public void setTenderTime(String tenderTime) {
        this.tenderTime = tenderTime;
    }

    public String getBperson() {
        return bperson;
    }

    public void setBperson(String bperson) {
        this.bperson = bperson;
    }

    public String getBcertificate() {
        return bcertificate;
    }

    public void setBcertificate(String bcertificate) {
        this.bcertificate = bcertificate;
    }

    public Double getTmoney() {
        return tmoney;
    }

    public void setTmoney(Double tmoney) {
        this.tmoney = tmoney;
    }

    public String getYzname() {
        return yzname;
    }

    public void setYzname(String yzname) {
        this.yzname = yzname;
    }

    public String getStitle() {
        return stitle;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }


    /**
     *
     * @param dataString 返回JSON字符串
     */
    public static TenderInfo parse(String dataString) throws JSONException,
            AppException {
        // Expects a top-level object with a "TenderInfo" key. If any of the eight keys is missing,
        // the org.json getters throw JSONException and no partly filled object is returned.
        TenderInfo tender = new TenderInfo();
        JSONObject jsonObject = new JSONObject(dataString);
        JSONObject jTender = jsonObject.getJSONObject("TenderInfo");

        tender.setRTBItem(jTender.getString("RTBItem"));
        tender.setCname(jTender.getString("CName"));
        tender.setBperson(jTender.getString("BPerson"));
        tender.setBcertificate(jTender.getString("BCertificate"));
        tender.setStitle(jTender.getString("STitle"));
        tender.setTenderTime(jTender.getString("TenderTime"));
        // getDouble also accepts a numeric string, so "1250.5" becomes 1250.5; a non-numeric value
        // throws JSONException.
        tender.setTmoney(jTender.getDouble("TMoney"));
        tender.setYzname(jTender.getString("YZName"));

        return tender;
    }
}
