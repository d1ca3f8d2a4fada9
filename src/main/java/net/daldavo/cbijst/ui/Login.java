/*
 * Login screen that checks the input, calls ApiClient.login on a worker thread, and handles the
 * outcome on the main thread through a Handler. The worker posts what 1 with the User on success,
 * 0 with the server message when the Result is not OK, or -1 with the AppException. Only success
 * saves the user through AppContext.saveLoginInfo, broadcasts login and closes the screen. A saved
 * remember-me choice prefills the form.
 */
package net.daldavo.cbijst.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.api.ApiClient;
import net.daldavo.cbijst.bean.User;
import net.daldavo.cbijst.common.StringUtils;
import net.daldavo.cbijst.common.UIHelper;

/**
 * 用户登录：成功后保存用户信息，发送登录广播并关闭
 */
public class Login extends BaseActivity {

	private AppContext appContext;
	private EditText mAccount;
	private EditText mPwd;
	private CheckBox chbRememberMe;
	private ProgressDialog mProDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The cast needs AppContext to be the application class; otherwise it throws
		// ClassCastException.
		appContext = (AppContext) getApplication();

		mAccount = (EditText) findViewById(R.id.login_account);
		mPwd = (EditText) findViewById(R.id.login_password);
		chbRememberMe = (CheckBox) findViewById(R.id.login_checkbox_rememberMe);

		// 记住密码时填入保存的帐号和密码
		User loginUser = appContext.getLoginInfo();
		// Prefill depends only on the saved rememberMe flag, which survives Logout because Logout
		// removes only user.uid.
		if (loginUser.isRememberMe()) {
			mAccount.setText(loginUser.getUserAccount());
			mPwd.setText(loginUser.getUserPwd());
			chbRememberMe.setChecked(true);
		}

		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(UIHelper.finish(this));
		((Button) findViewById(R.id.btn_register)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), Register.class));
			}
		});
		((Button) findViewById(R.id.login_btn_login)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String account = mAccount.getText().toString();
				String pwd = mPwd.getText().toString();
				// Blank means null, empty or whitespace only, so "  " is refused before any
				// request.
				if (StringUtils.isEmpty(account)) {
					UIHelper.ToastMessage(v.getContext(), R.string.msg_login_access_null);
					return;
				}
				if (StringUtils.isEmpty(pwd)) {
					UIHelper.ToastMessage(v.getContext(), R.string.msg_login_pwd_null);
					return;
				}
				login(account, pwd, chbRememberMe.isChecked());
			}
		});
	}

	// 登录验证
	private void login(final String account, final String pwd, final boolean isRememberMe) {
		// The dialog can be dismissed with back, but the request keeps running and the Handler
		// still handles its result.
		mProDialog = ProgressDialog.show(this, null, "正在登录...", true, true);
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (mProDialog != null) {
					mProDialog.dismiss();
				}
				if (msg.what == 1) {
					User user = (User) msg.obj;
					// The typed password and checkbox state are copied onto the parsed user before
					// saving, so getLoginInfo and later member requests use the password that just
					// succeeded.
					user.setUserPwd(pwd);
					user.setRememberMe(isRememberMe);
					// saveLoginInfo sets the login flag that ApiClient.loginParams checks before
					// adding credentials.
					appContext.saveLoginInfo(user);
					UIHelper.sendBroadCastLogin(Login.this, 1);
					UIHelper.ToastMessage(Login.this, R.string.msg_login_success);
					finish();
				} else if (msg.what == 0) {
					// 服务器拒绝登录的提示
					UIHelper.ToastMessage(Login.this, (String) msg.obj, Toast.LENGTH_SHORT);
				} else {
					((AppException) msg.obj).makeToast(Login.this);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					User user = ApiClient.login(appContext, account, pwd);
					// ApiClient.login runs no checkResult, so a refused login arrives here as a
					// User with a non-OK Result rather than as an exception.
					if (user.getResult().OK()) {
						msg.what = 1;
						msg.obj = user;
					} else {
						msg.what = 0;
						msg.obj = user.getResult().getErrorMessage();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Sent whichever branch ran, so the progress dialog is always dismissed.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
