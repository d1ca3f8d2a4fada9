/*
 * Holds the ErrorCode and ErrorMessage pair from a response's "Result" object;
 * ApiClient.checkResult and Login test it through OK.
 */
package net.daldavo.cbijst.bean;

/**
 * 接口返回结果: ErrorCode 1 成功, 0 用户名或密码错误, -1 需要VIP登录
 */
public class Result extends Base {

	private int errorCode;
	private String errorMessage;

	public boolean OK() {
		// Only exactly 1 succeeds; a fresh instance has 0 and counts as failed.
		return errorCode == 1;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
