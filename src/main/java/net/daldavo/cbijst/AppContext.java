/*
 * Application subclass that holds app-wide settings, the login session and a per-run response
 * cache, and forwards each data request to ApiClient with itself as the context. Settings and
 * saved user fields live in the default SharedPreferences, so they survive restarts. The login
 * flag and memCache live only in memory. initLoginInfo must run before isLogin can be trusted,
 * because the flag starts false and otherwise changes only in saveLoginInfo and Logout. ApiClient
 * reads getApiHost, isLogin, getLoginInfo and getMemCache while building and sending requests, so
 * these values shape every call below.
 */
package net.daldavo.cbijst;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.daldavo.cbijst.api.ApiClient;
import net.daldavo.cbijst.bean.BlackInfo;
import net.daldavo.cbijst.bean.BlackList;
import net.daldavo.cbijst.bean.CompanyInfo;
import net.daldavo.cbijst.bean.CompanyList;
import net.daldavo.cbijst.bean.Notice;
import net.daldavo.cbijst.bean.RedInfo;
import net.daldavo.cbijst.bean.RedList;
import net.daldavo.cbijst.bean.SearchCompanyList;
import net.daldavo.cbijst.bean.TechInfo;
import net.daldavo.cbijst.bean.TechList;
import net.daldavo.cbijst.bean.TenderInfo;
import net.daldavo.cbijst.bean.TenderList;
import net.daldavo.cbijst.bean.User;
import net.daldavo.cbijst.common.StringUtils;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends Application {

	/** 设置：启动时检查更新 */
	public static final String CONF_CHECKUP = "perf_checkup";
	/** 设置：新数据提示音 */
	public static final String CONF_VOICE = "perf_voice";
	/** 设置：接口地址，如 http://127.0.0.1:8080；为空时使用URLs中的地址 */
	public static final String CONF_API_HOST = "api_host";

	/**
	 * Kept in memory only; initLoginInfo, saveLoginInfo and Logout are its only writers, so after
	 * a restart it stays false until initLoginInfo runs.
	 */
	private boolean login = false; // 登录状态

	/** 本次运行中已取得的数据：请求地址 -> 返回内容 */
	private final Map<String, String> memCache = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Settings and the saved user share this one default preferences file.
	 */
	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Returns false both when there is no active network (null) and when one exists but is not
		// connected.
		return ni != null && ni.isConnected();
	}

	/**
	 * 是否启动检查更新
	 */
	public boolean isCheckUp() {
		// Defaults to true, so update checks run until the user turns them off.
		return getPreferences().getBoolean(CONF_CHECKUP, true);
	}

	/**
	 * 是否发出提示音
	 */
	public boolean isAppSound() {
		return getPreferences().getBoolean(CONF_VOICE, true);
	}

	/**
	 * 接口地址
	 */
	public String getApiHost() {
		// Null when never set; makeURL treats null or blank as "use the URLs address unchanged".
		return getPreferences().getString(CONF_API_HOST, null);
	}

	public Map<String, String> getMemCache() {
		return memCache;
	}

	/**
	 * 获取App安装包信息
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// On a lookup failure an empty PackageInfo is returned instead of null, so UpdateManager
		// reads versionCode 0 and any server VersionCode above 0 counts as newer.
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	/**
	 * 初始化用户登录信息：保存的用户有UserID和帐号即为已登录
	 */
	public void initLoginInfo() {
		User loginUser = getLoginInfo();
		// Both UserID and account must be non-blank. Logout removes only user.uid, so a logged-out
		// user whose account is still stored gives false here.
		login = !StringUtils.isEmpty(loginUser.getUserID()) && !StringUtils.isEmpty(loginUser.getUserAccount());
	}

	/**
	 * 用户是否登录
	 */
	public boolean isLogin() {
		return login;
	}

	/**
	 * 获取保存的登录信息
	 */
	public User getLoginInfo() {
		SharedPreferences sp = getPreferences();
		// Every read has a default, so a never-saved user comes back with null strings, vipLevel 0
		// and rememberMe false, never as a null User.
		User lu = new User();
		lu.setUserID(sp.getString("user.uid", null));
		lu.setUserName(sp.getString("user.name", null));
		lu.setUserAccount(sp.getString("user.account", null));
		lu.setUserPwd(sp.getString("user.pwd", null));
		lu.setAuditDate(sp.getString("user.auditDate", null));
		lu.setOutDate(sp.getString("user.outDate", null));
		lu.setVipLevel(sp.getInt("user.vipLevel", 0));
		lu.setVipPopedom(sp.getString("user.vipPopedom", null));
		lu.setRememberMe(sp.getBoolean("user.isRememberMe", false));
		return lu;
	}

	/**
	 * 保存登录信息，并标记为已登录
	 */
	public void saveLoginInfo(User user) {
		// commit writes synchronously, so the values are stored before login is set; a
		// getLoginInfo call right after sees the new user.
		getPreferences().edit()
				.putString("user.uid", user.getUserID())
				.putString("user.name", user.getUserName())
				.putString("user.account", user.getUserAccount())
				.putString("user.pwd", user.getUserPwd())
				.putString("user.auditDate", user.getAuditDate())
				.putString("user.outDate", user.getOutDate())
				.putInt("user.vipLevel", user.getVipLevel())
				.putString("user.vipPopedom", user.getVipPopedom())
				.putBoolean("user.isRememberMe", user.isRememberMe())
				.commit();
		// Set unconditionally, without the UserID and account checks that initLoginInfo makes.
		this.login = true;
	}

	/**
	 * 用户注销：清除会话(UserID)，记住的帐号密码保留给登录界面
	 */
	public void Logout() {
		// Removing user.uid alone is enough for initLoginInfo to report logged out on the next
		// start.
		getPreferences().edit().remove("user.uid").commit();
		this.login = false;
	}

	/**
	 * 首页列表
	 */
	public CompanyList getIndexList() throws AppException {
		return ApiClient.getIndexList(this);
	}

	/**
	 * 搜索列表
	 */
	public SearchCompanyList getSearchList(int pageIndex, String key) throws AppException {
		// The arguments are reordered on the way to ApiClient, which takes the key before the page
		// index.
		return ApiClient.getSearchList(this, key, pageIndex);
	}

	public CompanyInfo getCompanyInfo(String cguid, boolean isRefresh) throws AppException {
		// With isRefresh false, a response already fetched in this run for the same URL comes from
		// memCache instead of the network; the flag means the same in the methods below.
		return ApiClient.getCompanyInfo(this, cguid, isRefresh);
	}

	public TenderList getTenderList(Context context, String cguid, int pageIndex, boolean isRefresh)
			throws AppException {
		return ApiClient.getTenderList(this, cguid, pageIndex, isRefresh);
	}

	public Notice getTenderCount(String cguid, boolean isRefresh) throws AppException {
		return ApiClient.getTenderCount(this, cguid, isRefresh);
	}

	public TenderInfo getTenderInfo(Context context, String rtbguid, boolean isRefresh) throws AppException {
		return ApiClient.getTenderInfo(this, rtbguid, isRefresh);
	}

	public RedList getRedList(String cguid, int pageIndex, boolean isRefresh) throws AppException {
		return ApiClient.getRedList(this, cguid, pageIndex, isRefresh);
	}

	public RedInfo getRedInfo(String rtbguid, boolean isRefresh) throws AppException {
		return ApiClient.getRedInfo(this, rtbguid, isRefresh);
	}

	public TechList getTechList(String cguid, boolean isRefresh) throws AppException {
		return ApiClient.getTechList(this, cguid, isRefresh);
	}

	public TechInfo getTechInfo(int tgclassid, boolean isRefresh) throws AppException {
		return ApiClient.getTechInfo(this, tgclassid, isRefresh);
	}

	public BlackList getBlackList(Context context, String cguid, int pageIndex, boolean isRefresh)
			throws AppException {
		return ApiClient.getBlackList(this, cguid, pageIndex, isRefresh);
	}

	public Notice getBlackCount(String cguid, boolean isRefresh) throws AppException {
		return ApiClient.getBlackCount(this, cguid, isRefresh);
	}

	public BlackInfo getBlackInfo(Context context, String rtbguid, boolean isRefresh) throws AppException {
		return ApiClient.getBlackInfo(this, rtbguid, isRefresh);
	}
}
