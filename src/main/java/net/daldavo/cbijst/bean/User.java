/*
 * Holds the logged-in user's account data and the server's result code, and builds both from a
 * login or status JSON response. parse always fills Result from "Result". It fills the account
 * fields only when "UserInfo" is not JSON null, so a failed login still yields a User whose Result
 * describes the failure. The password and remember-me flag are never read from JSON; they are kept
 * locally and the caller must copy them onto a parsed User, as UserStatusManager does.
 */
package net.daldavo.cbijst.bean;

import net.daldavo.cbijst.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息实体类,支持json对象封装
 *
 */
public class User extends Entity {

    private Result result;

    private String userID;// 用户序列ID

    private String userAccount;// 用户名

    private String userPwd;// 密码

    private String userName;// 用户名称

    /**
     * An int flag, not a boolean; parse never sets it, so it stays 0 unless setIsVIP is called.
     */
    private int isVIP; // 是否是VIP客户

    private String auditDate; // 审核日期

    private String outDate; // VIP服务到期日期

    private int vipLevel; // VIP等级

    private String vipPopedom; // VIP权限

    /**
     * Local preference only; it is not part of any JSON response.
     */
    private boolean isRememberMe;

    public boolean isRememberMe() {
        return isRememberMe;
    }

    public void setRememberMe(boolean isRememberMe) {
        this.isRememberMe = isRememberMe;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipPopedom() {
        return vipPopedom;
    }

    public void setVipPopedom(String vipPopedom) {
        this.vipPopedom = vipPopedom;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }


    public static User parse(String dataString) throws JSONException, AppException {
        // An empty string gives null rather than an empty User. A null dataString throws
        // NullPointerException at the equals call.
        User user;
        if (dataString.equals("")) {
            user = null;
        } else {
            user = new User();
            JSONObject jsonObject = new JSONObject(dataString);
            JSONObject jsonResult = jsonObject.getJSONObject("Result");
            Result result = new Result();
            // getInt and getString throw JSONException if ErrorCode or ErrorMessage is missing, so
            // a malformed Result stops the whole parse.
            result.setErrorCode(jsonResult.getInt("ErrorCode"));
            result.setErrorMessage(jsonResult.getString("ErrorMessage"));
            user.setResult(result);
            // get, unlike opt, throws JSONException when the UserInfo key is absent; only a key
            // that is present with a null value is tolerated.
            Object obj = jsonObject.get("UserInfo");
            // JSONObject.NULL equals null when UserInfo is a JSON null
            if (!obj.equals(null)) {
                JSONObject jsonUser = jsonObject.getJSONObject("UserInfo");
                user.setUserAccount(jsonUser.getString("UserAccount"));
                user.setAuditDate(jsonUser.getString("AuditDate"));
                user.setUserName(jsonUser.getString("UserName"));
                user.setOutDate(jsonUser.getString("OutDate"));
                user.setVipLevel(jsonUser.getInt("VipLevel"));
                user.setVipPopedom(jsonUser.getString("VipPopedom"));
                user.setUserID(jsonUser.getString("UserID"));
            }

        }
        return user;
    }
}
