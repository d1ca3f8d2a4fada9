/*
 * Static HTTP client that turns each data request into a GET URL, fetches the body with
 * HttpURLConnection, can serve it from AppContext's memCache, and hands the JSON text to each
 * bean's parse method. Every public method follows the same path: build parameters, call get
 * (makeURL then httpGet), run checkResult for member data, parse, and map any failure through
 * parseError into an AppException. Member endpoints add the saved account and password only while
 * logged in. Login, user status, version, index and search always pass isRefresh true, so they
 * bypass the cache but still store their responses.
 */
package net.daldavo.cbijst.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.bean.BlackInfo;
import net.daldavo.cbijst.bean.BlackList;
import net.daldavo.cbijst.bean.CompanyInfo;
import net.daldavo.cbijst.bean.CompanyList;
import net.daldavo.cbijst.bean.Notice;
import net.daldavo.cbijst.bean.RedInfo;
import net.daldavo.cbijst.bean.RedList;
import net.daldavo.cbijst.bean.Result;
import net.daldavo.cbijst.bean.SearchCompanyList;
import net.daldavo.cbijst.bean.TechInfo;
import net.daldavo.cbijst.bean.TechList;
import net.daldavo.cbijst.bean.TenderInfo;
import net.daldavo.cbijst.bean.TenderList;
import net.daldavo.cbijst.bean.URLs;
import net.daldavo.cbijst.bean.User;
import net.daldavo.cbijst.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API客户端接口：用于访问网络数据
 */
public class ApiClient {

	public static final String UTF_8 = "UTF-8";

	/**
	 * Milliseconds: 10 seconds to connect and 20 seconds between reads.
	 */
	private final static int TIMEOUT_CONNECTION = 10000;
	private final static int TIMEOUT_SOCKET = 20000;

	/**
	 * 拼接请求地址：设置了接口地址时替换协议和主机，参数按UTF-8编码
	 */
	private static String makeURL(AppContext appContext, String baseUrl, Map<String, Object> params) {
		String host = appContext.getApiHost();
		StringBuilder url = new StringBuilder(StringUtils.isEmpty(host) ? baseUrl
				: baseUrl.replaceFirst("^https?://[^/]+", host.replaceAll("/+$", "")));
		char sep = '?';
		// The first parameter gets '?' and the rest '&'. String.valueOf turns ints such as
		// pageIndex into digits and null into the text "null". Map order decides URL order, which
		// matters because the URL is the cache key.
		for (String name : params.keySet()) {
			try {
				url.append(sep).append(name).append('=')
						.append(URLEncoder.encode(String.valueOf(params.get(name)), UTF_8));
			} catch (java.io.UnsupportedEncodingException e) {
				// Java platforms must support UTF-8, so this wraps an exception that is not
				// expected in practice as an unchecked one.
				throw new IllegalStateException(e);
			}
			sep = '&';
		}
		return url.toString();
	}

	/**
	 * GET请求；isRefresh为false时可使用本次运行中同一请求已取得的内容
	 */
	private static String httpGet(AppContext appContext, String url, boolean isRefresh) throws AppException {
		// isRefresh true skips the lookup, but the fetched body is still cached below, so a later
		// non-refresh call can reuse it.
		String body = isRefresh ? null : appContext.getMemCache().get(url);
		if (body != null)
			return body;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_SOCKET);
			int statusCode = conn.getResponseCode();
			// Any status but 200 becomes TYPE_HTTP_CODE; this AppException is not an IOException,
			// so it passes the catch clauses below unchanged.
			if (statusCode != HttpURLConnection.HTTP_OK)
				throw AppException.http(statusCode);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Collects the whole body in 4 KB chunks and decodes it as UTF-8 only once complete,
			// so multi-byte characters split across chunks stay intact.
			while ((n = is.read(buf)) != -1)
				out.write(buf, 0, n);
			is.close();
			body = out.toString(UTF_8);
		} catch (UnknownHostException e) {
			// These clauses must come before IOException, which is their superclass.
			// SocketTimeoutException does not extend SocketException, so it needs its own clause.
			throw AppException.network(e);
		} catch (SocketException e) {
			throw AppException.socket(e);
		} catch (SocketTimeoutException e) {
			throw AppException.socket(e);
		} catch (IOException e) {
			throw AppException.io(e);
		} finally {
			// Runs on success and failure alike, releasing the connection.
			if (conn != null)
				conn.disconnect();
		}
		// Only 200 responses reach here, so HTTP errors are never cached; a body whose Result is
		// not OK is cached, and checkResult throws again when it is reused.
		appContext.getMemCache().put(url, body);
		return body;
	}

	private static String get(AppContext appContext, String baseUrl, Map<String, Object> params, boolean isRefresh)
			throws AppException {
		return httpGet(appContext, makeURL(appContext, baseUrl, params), isRefresh);
	}

	/**
	 * 检查返回的Result，不成功时抛出带ErrorCode和ErrorMessage的异常
	 */
	private static String checkResult(String body) throws JSONException, AppException {
		// Expects a top-level "Result" object with ErrorCode and ErrorMessage; a missing key or
		// non-JSON body throws JSONException, which parseError maps to TYPE_JSON.
		JSONObject json = new JSONObject(body).getJSONObject("Result");
		Result result = new Result();
		result.setErrorCode(json.getInt("ErrorCode"));
		result.setErrorMessage(json.getString("ErrorMessage"));
		// Only ErrorCode 1 passes; 0 or -1, for example, throws TYPE_RESULT carrying the server
		// message for makeToast. On success the body is returned unchanged for the bean parser.
		if (!result.OK())
			throw AppException.result(result.getErrorCode(), result.getErrorMessage());
		return body;
	}

	private static AppException parseError(Exception e) {
		// AppExceptions from deeper calls keep their type; other failures, such as a runtime
		// exception inside a parse method, become TYPE_RUN.
		if (e instanceof AppException)
			return (AppException) e;
		if (e instanceof JSONException)
			return AppException.json(e);
		return AppException.run(e);
	}

	private static Map<String, Object> params(String name, Object value) {
		// LinkedHashMap keeps insertion order, so identical requests build identical URLs and hit
		// the same cache entry.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put(name, value);
		return params;
	}

	/**
	 * 已登录时附上帐号和密码
	 */
	private static Map<String, Object> loginParams(AppContext appContext, Map<String, Object> params) {
		// Reads the in-memory flag, so before initLoginInfo or after Logout no credentials are
		// added and the server may answer with a non-OK Result.
		if (appContext.isLogin()) {
			User user = appContext.getLoginInfo();
			params.put("account", user.getUserAccount());
			params.put("pwd", user.getUserPwd());
		}
		return params;
	}

	private static Map<String, Object> pageParams(String cguid, int pageIndex) {
		Map<String, Object> params = params("cguid", cguid);
		params.put("pageIndex", pageIndex);
		return params;
	}

	/**
	 * 登录验证
	 */
	public static User login(AppContext appContext, String account, String pwd) throws AppException {
		Map<String, Object> params = params("account", account);
		params.put("pwd", pwd);
		try {
			// No checkResult runs here, so a rejected login comes back as a parsed User whose
			// Result Login inspects itself.
			return User.parse(get(appContext, URLs.LOGIN_VALIDATE_HTTP, params, true));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	/**
	 * 用保存的帐号和密码确认用户状态
	 */
	public static User getUser(AppContext appContext) throws AppException {
		// Uses the stored account and password whatever the login flag says.
		User loginUser = appContext.getLoginInfo();
		Map<String, Object> params = params("account", loginUser.getUserAccount());
		params.put("pwd", loginUser.getUserPwd());
		try {
			return User.parse(get(appContext, URLs.USER_STATUS, params, true));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	/**
	 * 最新版本信息：VersionCode、VersionName、DownloadUrl、UpdateLog
	 */
	public static JSONObject checkVersion(AppContext appContext) throws AppException {
		try {
			// Returned as a raw JSONObject; UpdateManager reads VersionCode, DownloadUrl and
			// UpdateLog from it with opt methods, which tolerate missing keys.
			return new JSONObject(get(appContext, URLs.UPDATE_VERSION, new LinkedHashMap<String, Object>(), true));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static CompanyList getIndexList(AppContext appContext) throws AppException {
		try {
			return CompanyList.parse(get(appContext, URLs.INDEX_LIST, new LinkedHashMap<String, Object>(), true));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static SearchCompanyList getSearchList(AppContext appContext, String key, int pageIndex)
			throws AppException {
		Map<String, Object> params = params("key", key);
		params.put("pageIndex", pageIndex);
		try {
			return SearchCompanyList.parse(get(appContext, URLs.SEARCH_LIST, params, true));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static CompanyInfo getCompanyInfo(AppContext appContext, String cguid, boolean isRefresh)
			throws AppException {
		try {
			return CompanyInfo.parse(get(appContext, URLs.COMPANY_INFO, params("cguid", cguid), isRefresh));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static TenderList getTenderList(AppContext appContext, String cguid, int pageIndex, boolean isRefresh)
			throws AppException {
		// URL parameter order is cguid, pageIndex, then account and pwd when logged in.
		Map<String, Object> params = loginParams(appContext, pageParams(cguid, pageIndex));
		try {
			// checkResult runs before parsing, so a refused member request surfaces as TYPE_RESULT
			// rather than as a parse error.
			return TenderList.parse(checkResult(get(appContext, URLs.COMPANY_TENDER_LIST, params, isRefresh)));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static Notice getTenderCount(AppContext appContext, String cguid, boolean isRefresh) throws AppException {
		try {
			return Notice.parse(get(appContext, URLs.TENDER_COUNT, params("cguid", cguid), isRefresh));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static TenderInfo getTenderInfo(AppContext appContext, String rtbguid, boolean isRefresh)
			throws AppException {
		Map<String, Object> params = loginParams(appContext, params("rtbguid", rtbguid));
		try {
			return TenderInfo.parse(checkResult(get(appContext, URLs.TENDER_INFO, params, isRefresh)));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static RedList getRedList(AppContext appContext, String cguid, int pageIndex, boolean isRefresh)
			throws AppException {
		try {
			// Red, tech and count requests send no credentials and skip checkResult.
			return RedList.parse(get(appContext, URLs.COMPANY_RED_LIST, pageParams(cguid, pageIndex), isRefresh));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static RedInfo getRedInfo(AppContext appContext, String rtbguid, boolean isRefresh) throws AppException {
		try {
			return RedInfo.parse(get(appContext, URLs.RED_INFO, params("rtbguid", rtbguid), isRefresh));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static TechList getTechList(AppContext appContext, String cguid, boolean isRefresh) throws AppException {
		try {
			return TechList.parse(get(appContext, URLs.COMPANY_TECH_LIST, params("cguid", cguid), isRefresh));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static TechInfo getTechInfo(AppContext appContext, int tgclassid, boolean isRefresh) throws AppException {
		try {
			// The int id becomes text through String.valueOf in makeURL.
			return TechInfo.parse(get(appContext, URLs.COMPANY_TECH_INFO, params("tgclassid", tgclassid), isRefresh));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static BlackList getBlackList(AppContext appContext, String cguid, int pageIndex, boolean isRefresh)
			throws AppException {
		Map<String, Object> params = loginParams(appContext, pageParams(cguid, pageIndex));
		try {
			return BlackList.parse(checkResult(get(appContext, URLs.COMPANY_BLACK_LIST, params, isRefresh)));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static Notice getBlackCount(AppContext appContext, String cguid, boolean isRefresh) throws AppException {
		try {
			return Notice.parse(get(appContext, URLs.BLACK_COUNT, params("cguid", cguid), isRefresh));
		} catch (Exception e) {
			throw parseError(e);
		}
	}

	public static BlackInfo getBlackInfo(AppContext appContext, String rtbguid, boolean isRefresh)
			throws AppException {
		Map<String, Object> params = loginParams(appContext, params("rtbguid", rtbguid));
		try {
			return BlackInfo.parse(checkResult(get(appContext, URLs.BLACK_INFO, params, isRefresh)));
		} catch (Exception e) {
			throw parseError(e);
		}
	}
}
