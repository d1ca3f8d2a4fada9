/*
 * One checked exception for all network, HTTP, parsing and server-result failures, tagged with a
 * type byte that picks the user-facing text in makeToast. Instances come only from the static
 * factories, which keep type and code consistent with the kind of failure. ApiClient wraps
 * low-level exceptions into these, and UI code calls makeToast on the main thread.
 */
package net.daldavo.cbijst;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用程序异常类：用于捕获异常和提示错误信息
 */
public class AppException extends Exception {

	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_SOCKET = 0x02;
	public final static byte TYPE_HTTP_CODE = 0x03;
	public final static byte TYPE_IO = 0x04;
	public final static byte TYPE_JSON = 0x05;
	public final static byte TYPE_RUN = 0x06;
	public final static byte TYPE_RESULT = 0x07;

	private byte type;
	/**
	 * Holds the HTTP status for TYPE_HTTP_CODE and the server ErrorCode for TYPE_RESULT; every
	 * other factory sets 0.
	 */
	private int code;

	private AppException(byte type, int code, String message, Exception excp) {
		super(message, excp);
		this.type = type;
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * 提示友好的错误信息
	 */
	public void makeToast(Context ctx) {
		String msg;
		switch (type) {
		case TYPE_NETWORK:
			msg = ctx.getString(R.string.network_not_connected);
			break;
		case TYPE_SOCKET:
			msg = ctx.getString(R.string.socket_exception_error);
			break;
		case TYPE_HTTP_CODE:
			// The status is formatted into the resource string; a 404 response passes 404 as its
			// argument.
			msg = ctx.getString(R.string.http_status_code_error, code);
			break;
		case TYPE_IO:
			msg = ctx.getString(R.string.io_exception_error);
			break;
		case TYPE_JSON:
			msg = ctx.getString(R.string.xml_parser_failed);
			break;
		case TYPE_RESULT:
			// 服务器返回的错误信息
			msg = getMessage();
			break;
		default:
			// TYPE_RUN and any unknown type get the generic message.
			msg = ctx.getString(R.string.app_run_code_error);
			break;
		}
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, 0, null, e);
	}

	public static AppException socket(Exception e) {
		return new AppException(TYPE_SOCKET, 0, null, e);
	}

	public static AppException http(int code) {
		// The "HTTP <code>" message only appears in logs or getMessage; makeToast uses the
		// resource string instead.
		return new AppException(TYPE_HTTP_CODE, code, "HTTP " + code, null);
	}

	public static AppException io(Exception e) {
		return new AppException(TYPE_IO, 0, null, e);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, 0, null, e);
	}

	public static AppException run(Exception e) {
		return new AppException(TYPE_RUN, 0, null, e);
	}

	/**
	 * 服务器返回的结果不成功，code 为 ErrorCode
	 */
	public static AppException result(int code, String message) {
		return new AppException(TYPE_RESULT, code, message, null);
	}
}
