/*
 * Collects the server endpoint addresses the client calls, plus a small parser that checks whether
 * a link points to the portal's host. parseURL normalises the input with formatURL and lets
 * java.net.URL extract the host. It returns a new URLs only when that host contains URL_HOST, and
 * the objId, objKey and objType fields are left at their defaults. parseObjId and parseObjKey cut
 * an identifier or key out of a path after a given type marker.
 */
package net.daldavo.cbijst.bean;

import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import net.daldavo.cbijst.common.StringUtils;

/**
 * URL实体类
 *
 */
public class URLs implements Serializable {

    /**
     * Values meant for objType; 0 is also what an unset int field holds.
     */
    public final static int URL_OBJ_TYPE_OTHER = 0;
    public final static int URL_OBJ_TYPE_NEWS = 1;
    public final static int URL_OBJ_TYPE_SOFTWARE = 2;
    public final static int URL_OBJ_TYPE_QUESTION = 3;
    public final static int URL_OBJ_TYPE_ZONE = 4;
    public final static int URL_OBJ_TYPE_BLOG = 5;
    public final static int URL_OBJ_TYPE_TWEET = 6;
    public final static int URL_OBJ_TYPE_QUESTION_TAG = 7;

    private final static String URL_SPLITTER = "/";
    private final static String URL_UNDERLINE = "_";

    private final static String URL_API_HOST = "http://api.bidportal.example/";
    private final static String URL_HOST = "bidportal.example";
    private final static String URL_MY_HOST = "my.bidportal.example";
    private final static String URL_WWW_HOST = "www.bidportal.example";

    /**
     * parseURL leaves these at 0, "" and 0, so a returned instance carries no object data unless
     * the setters are used.
     */
    private int objId;
    private String objKey = "";
    private int objType;


    /**
     * 头部
     */
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String HOST = "api.bidportal.example";

    /**
     * 用户状态确认
     */
    public static final String USER_STATUS = "https://api.bidportal.example/hhb/userstatus";

    /**
     * 登录验证
     */
    public static final String LOGIN_VALIDATE_HTTP = "http://api.bidportal.example/hhb/login";
    /**
     * HTTPS counterpart of LOGIN_VALIDATE_HTTP, with the same path.
     */
    public static final String LOGIN_VALIDATE_HTTPS = "https://api.bidportal.example/hhb/login";

    /**
     * 搜索列表总数
     */
    public static final String SEARCH_COUNT = "http://api.bidportal.example/hhb/SearchCount";

    /**
     * 搜索列表对应的主要信息
     */
    public static final String SEARCH_LIST = "http://api.bidportal.example/hhb/search";

    /**
     * 首页的主要信息
     */
    public static final String INDEX_LIST = "http://api.bidportal.example/hhb/index";

    /**
     * 企业行业、基本资质、主要人员、工商年检信息
     */
    public static final String COMPANY_INFO = "http://api.bidportal.example/hhb/getCInfo";

    /**
     * 红名单各个主要项
     */
    public static final String COMPANY_RED_LIST = "http://api.bidportal.example/hhb/red";

    /**
     * 黑名单各个项主要信息
     */
    public static final String COMPANY_BLACK_LIST = "http://api.bidportal.example/hhb/black";

    /**
     * 技术人员各个主要项
     */
    public static final String COMPANY_TECH_LIST = "http://api.bidportal.example/hhb/tech";

    /**
     * 招标列表
     */
    public static final String COMPANY_TENDER_LIST = "http://api.bidportal.example/hhb/tender";

    /**
     * 企业红名单
     */
    public static final String RED_INFO = "http://api.bidportal.example/hhb/getRed";

    /**
     * 招标信息
     */
    public static final String TENDER_INFO = "http://api.bidportal.example/hhb/getTender";

    /**
     * 技术人员的技术信息
     */
    public static final String COMPANY_TECH_INFO = "http://api.bidportal.example/hhb/getTech";

    /**
     * 企业黑名单信息
     */
    public static final String BLACK_INFO = "http://api.bidportal.example/hhb/getBlack";

    /**
     * 获取招标数量
     */
    public static final String TENDER_COUNT = "http://api.bidportal.example/hhb/TenderSize";

    /**
     * 获取黑名单数量
     */
    public static final String BLACK_COUNT = "http://api.bidportal.example/hhb/BlackSize";

    /**
     * 版本更新地址
     */
    public static final String UPDATE_VERSION = "http://api.bidportal.example/hhb/version";


    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public String getObjKey() {
        return objKey;
    }

    public void setObjKey(String objKey) {
        this.objKey = objKey;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public static final URLs parseURL(String path) {
        if (StringUtils.isEmpty(path))
            return null;
        String url = formatURL(path);
        try {
            URL u = new URL(url);
            if (u.getHost().contains(URL_HOST)) {
                URLs urls = new URLs();
                return urls;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private final static String parseObjId(String path, String url_type) {
        // Example: path "news/123/detail" with url_type "news/" gives p = 5, str "123/detail" and
        // objId "123". Without a further slash, the whole remainder is returned.
        int p = path.indexOf(url_type) + url_type.length();
        String str = path.substring(p);
        String objId;
        if (str.contains(URL_SPLITTER))
            objId = str.split(URL_SPLITTER)[0];
        else
            objId = str;
        return objId;
    }

    private final static String parseObjKey(String path, String url_type) {
        // Decodes first, so percent-escapes are resolved before the search. The key is then
        // everything after url_type up to the first '?', so "tag/java%20se?page=2" with "tag/"
        // gives "java se".
        path = URLDecoder.decode(path);
        int p = path.indexOf(url_type) + url_type.length();
        String str = path.substring(p);
        String objKey;
        if (str.contains("?"))
            objKey = str.split("\\?")[0];
        else
            objKey = str;
        return objKey;
    }

    private final static String formatURL(String path) {
        String url;
        if (!path.startsWith("http://")
                && !path.startsWith("https://"))
            url = "http://" + URLEncoder.encode(path);
        else
            url = path;
        return url;
    }

}
