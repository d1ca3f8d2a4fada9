/*
 * Builds one CompanyInfo from a flat JSON object of company details, copying each string key into
 * its matching field. Two fields are changed on the way: the registered fund gets a unit suffix,
 * and the intro is passed through StringUtils.noHtml. The registered fund and creation time are
 * stored only when they pass a check, so they can stay null. parse never sets cGuid or cID, which
 * remain null and 0 unless a caller sets them.
 */
package net.daldavo.cbijst.bean;

import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司信息Bean
 * 
 */
public class CompanyInfo extends Entity {
	/**
	 * Not read by parse; callers that need the GUID or the ID must set them after parsing.
	 */
	private String cGuid;
	private String cName;
	private int cID;
	private String cPerson;
	private String cTel;
	private String cAddress;
	private String cRegFund;
	private String cIntro;
	/**
	 * Holds the CreateTime value from the reply, not the time this object was set.
	 */
	private String setTime;
	private String regAddress;
	private String license;
	private String orgCoad;
	private String safeLicense;
	private String proInv;
	private String contact;
	private String zipCoad;
	private String fax;
	private String legalPhone;
	public String getcGuid() {
		return cGuid;
	}
	public void setcGuid(String cGuid) {
		this.cGuid = cGuid;
	}
	public int getcID() {
		return cID;
	}
	public void setcID(int cID) {
		this.cID = cID;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getcPerson() {
		return cPerson;
	}
	public void setcPerson(String cPerson) {
		this.cPerson = cPerson;
	}
	public String getcTel() {
		return cTel;
	}
	public void setcTel(String cTel) {
		this.cTel = cTel;
	}
	public String getcAddress() {
		return cAddress;
	}
	public void setcAddress(String cAddress) {
		this.cAddress = cAddress;
	}
	public String getcRegFund() {
		return cRegFund;
	}
	public void setcRegFund(String cRegFund) {
		this.cRegFund = cRegFund;
	}
	public String getcIntro() {
		return cIntro;
	}
	public void setcIntro(String cIntro) {
		this.cIntro = cIntro;
	}
	public String getSetTime() {
		return setTime;
	}
	public void setSetTime(String setTime) {
		this.setTime = setTime;
	}
	public String getRegAddress() {
		return regAddress;
	}
	public void setRegAddress(String regAddress) {
		this.regAddress = regAddress;
	}
	public String getLicense() {
		return license;
	}
	public void setLicense(String license) {
		this.license = license;
	}
	public String getOrgCoad() {
		return orgCoad;
	}
	public void setOrgCoad(String orgCoad) {
		this.orgCoad = orgCoad;
	}
	public String getSafeLicense() {
		return safeLicense;
	}
	public void setSafeLicense(String safeLicense) {
		this.safeLicense = safeLicense;
	}
	public String getProInv() {
		return proInv;
	}
	public void setProInv(String proInv) {
		this.proInv = proInv;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getZipCoad() {
		return zipCoad;
	}
	public void setZipCoad(String zipCoad) {
		this.zipCoad = zipCoad;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getLegalPhone() {
		return legalPhone;
	}
	public void setLegalPhone(String legalPhone) {
		this.legalPhone = legalPhone;
	}
	
	/**
	 * Every key read here must be present; getString throws JSONException on the first missing
	 * one, so a reply that lacks, say, Fax fails the whole parse.
	 */
	public static CompanyInfo parse(String dataString) throws JSONException, AppException {
		CompanyInfo company = new CompanyInfo();
		JSONObject jsonObject = new JSONObject(dataString);
		company.setcName(jsonObject.getString("CName"));
		company.setcPerson(jsonObject.getString("CPerson"));
		company.setcTel(jsonObject.getString("CTel"));
		company.setcAddress(jsonObject.getString("CAddress"));
		// An empty CRegFund leaves cRegFund null; otherwise the unit is appended, so "500" becomes
		// "500万元".
		if(!jsonObject.getString("CRegFund").equals(""))
		{
			company.setcRegFund(jsonObject.getString("CRegFund") + "万元");
		}
		company.setcIntro(StringUtils.noHtml(jsonObject.getString("CIntro")));
		// CreateTime is kept only when it differs from the literal compared here; an equal value
		// leaves setTime null instead of storing it.
		if(!jsonObject.getString("CreateTime").equals("1900-01-01"))
		{
			company.setSetTime(jsonObject.getString("CreateTime"));
		}
		// The JSON key is spelled RegAdress, and OrgCoad and ZipCoad below match their field
		// names; renaming any of these keys breaks the lookup.
		company.setRegAddress(jsonObject.getString("RegAdress"));
		company.setLicense(jsonObject.getString("License"));
		company.setOrgCoad(jsonObject.getString("OrgCoad"));
		company.setSafeLicense(jsonObject.getString("SafeLicense"));
		company.setProInv(jsonObject.getString("ProInv"));
		company.setContact(jsonObject.getString("Contact"));
		company.setZipCoad(jsonObject.getString("ZipCoad"));
		company.setFax(jsonObject.getString("Fax"));
		company.setLegalPhone(jsonObject.getString("LegalPhone"));
		
		return company;
	}
	
	
}
