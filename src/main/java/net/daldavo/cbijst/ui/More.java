/*
 * Shows the More tab. The login and logout buttons and the account panel follow AppContext's login
 * state, and other rows open About, Contact or a manual update check. initLogin decides which of
 * these views are visible. It runs on create, on restart (for example when returning from another
 * screen) and straight after logout, so the screen stays in step with the login state.
 */
package net.daldavo.cbijst.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.bean.User;
import net.daldavo.cbijst.common.UIHelper;
import net.daldavo.cbijst.common.UpdateManager;
import net.daldavo.cbijst.common.UserStatusManager;

public class More extends BaseActivity {
	
	private Button btnLogin;
	private Button btnLogout;
	private AppContext appContext;

	private View versionCheck;
	private View userView;
	private View about;
	private View contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		appContext = (AppContext) getApplication();
		// Views must be bound before initListener and initLogin, because both use them.
		initView();
		initListener();
		UserStatusManager.getUserStatusManager().userStatus(this,false);
		initLogin();
	}

	private void initView() {
		btnLogout = (Button) findViewById(R.id.more_btn_logout);
		btnLogin = (Button) findViewById(R.id.more_btn_login);

		versionCheck = findViewById(R.id.more_check);
		userView = findViewById(R.id.more_user_msg);
		about = findViewById(R.id.more_about);
		contact = findViewById(R.id.more_contact);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initLogin();
	}

	private void initLogin() {
		if (appContext.isLogin()) {
			User user = appContext.getLoginInfo();
			btnLogout.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			userView.setVisibility(View.VISIBLE);

			TextView tvUserAccount = (TextView) findViewById(R.id.more_userAccount);
			TextView tvDate = (TextView) findViewById(R.id.more_date);
			tvUserAccount.setText(user.getUserAccount());
			// Shows the account's AuditDate and OutDate joined as "audit - out".
			tvDate.setText(user.getAuditDate() + " - " + user.getOutDate());
		} else {
			btnLogout.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
			userView.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		this.btnLogin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				UIHelper.showLoginRedirect(v.getContext());
			}
		});

		this.btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling initLogin right after Logout updates the buttons at once instead of
				// waiting for a restart.
				appContext.Logout();
				initLogin();
			}
		});

		this.about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showAbout(v.getContext());
			}
		});

		this.contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showContact(v.getContext());
			}
		});

		this.versionCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes true here, where Main's startup check passes false.
				UpdateManager.getUpdateManager().checkAppUpdate(v.getContext(),
						true);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
