/*
 * Drives the account screens through Robolectric. It covers dialing the service number, the More
 * tab logged out and logged in, the Login form's checks, success and refusal, and both
 * update-check dialogs. open runs a screen through its full lifecycle, and login fills and submits
 * the form. settle is called after each action that waits on the server, before any result is
 * read.
 */
package net.daldavo.cbijst;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import net.daldavo.cbijst.ui.About;
import net.daldavo.cbijst.ui.Contact;
import net.daldavo.cbijst.ui.Login;
import net.daldavo.cbijst.ui.More;
import net.daldavo.cbijst.ui.Register;
import net.daldavo.cbijst.ui.Vip;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The VIP, contact and register screens, the More tab, Login and the update check. */
public class AccountTest extends StubTestBase {

	/**
	 * setup runs create, start and resume, so the returned screen's views are ready to click.
	 */
	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Clicks the given view and expects the next started intent to dial the number in the kefu_tel
	 * string.
	 */
	private void assertDials(Activity screen, int button) {
		screen.findViewById(button).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + app.getString(R.string.kefu_tel), dial.getDataString());
	}

	/**
	 * Opens a fresh Login and sets both fields and the remember-me box before pressing login.
	 * Results that come from the server appear only after settle.
	 */
	private Login login(String account, String pwd, boolean rememberMe) {
		Login login = open(Login.class);
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(pwd);
		login.<android.widget.CheckBox>findViewById(R.id.login_checkbox_rememberMe).setChecked(rememberMe);
		login.findViewById(R.id.login_btn_login).performClick();
		return login;
	}

	@Test
	public void vipContactAndRegisterDialTheServiceNumberAndCancelCloses() {
		// On the VIP and register screens the content area itself is the dial target.
		assertDials(open(Vip.class), R.id.vip_content);
		Contact contact = open(Contact.class);
		assertDials(contact, R.id.contact_btn_tel);
		contact.findViewById(R.id.contact_btn_cancel).performClick();
		assertTrue(contact.isFinishing());
		Register register = open(Register.class);
		assertDials(register, R.id.register_content);
		register.findViewById(R.id.register_btn_cancel).performClick();
		assertTrue(register.isFinishing());
	}

	@Test
	public void moreShowsTheLoginStateAndOpensLoginAboutAndContact() throws Exception {
		More more = open(More.class);
		assertEquals(View.GONE, more.findViewById(R.id.more_btn_logout).getVisibility());
		more.findViewById(R.id.more_btn_login).performClick();
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		more.findViewById(R.id.more_contact).performClick();
		assertEquals(Contact.class.getName(), nextStarted().getComponent().getClassName());
		more.findViewById(R.id.more_about).performClick();
		assertEquals(About.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("1.0", text(open(About.class).getWindow().getDecorView(), R.id.app_version));

		// After saveLogin, a newly opened More shows the account and its service dates. Logging
		// out brings back the login button and hides the user panel.
		saveLogin("vip", "123456");
		more = open(More.class);
		assertEquals("vip", text(more.getWindow().getDecorView(), R.id.more_userAccount));
		assertEquals("2024-01-10 - 2026-01-09", text(more.getWindow().getDecorView(), R.id.more_date));
		more.findViewById(R.id.more_btn_logout).performClick();
		assertEquals(View.VISIBLE, more.findViewById(R.id.more_btn_login).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.more_user_msg).getVisibility());
	}

	@Test
	public void loginChecksTheFormThenSavesTheUserBroadcastsAndRemembersIt() throws Exception {
		// Empty fields are caught before any request, so the toast is read without settling.
		login("", "123456", false);
		assertEquals(app.getString(R.string.msg_login_access_null), toast());
		login("vip", "", false);
		assertEquals(app.getString(R.string.msg_login_pwd_null), toast());
		open(Login.class).findViewById(R.id.btn_register).performClick();
		assertEquals(Register.class.getName(), nextStarted().getComponent().getClassName());

		// Remember-me is checked here so that the later fresh Login screen finds both fields
		// filled.
		Login login = login("vip", "123456", true);
		settle();
		assertEquals(app.getString(R.string.msg_login_success), toast());
		assertTrue(login.isFinishing());
		assertTrue(app.isLogin());
		// Index 0 is the first broadcast of this test, and a successful login sends it with
		// MSG_WHAT 1.
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("net.daldavo.cbijst.action.APP_LOGINPUB", broadcast.getAction());
		assertEquals(1, broadcast.getIntExtra("MSG_WHAT", 0));
		// 记住密码：下次打开时已填好
		Login again = open(Login.class);
		assertEquals("vip", ((EditText) again.findViewById(R.id.login_account)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
	}

	@Test
	public void refusedLoginToastsTheServersMessageAndStaysOpen() throws Exception {
		// The stub refuses this password. Its message is toasted as sent, the screen stays open
		// and no broadcast goes out.
		Login login = login("vip", "wrong", false);
		settle();
		assertEquals("用户名或密码错误", toast());
		assertFalse(login.isFinishing());
		assertFalse(app.isLogin());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void manualUpdateCheckOffersTheNewerVersionAndOpensItsDownload() throws Exception {
		// The default data offers a newer version, so the dialog shows its notes, and the positive
		// button starts a view intent for the download address.
		open(More.class).findViewById(R.id.more_check).performClick();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("新增黑榜记录查看"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.bidportal.example/download/cbijst-1.1.apk", view.getDataString());
	}

	@Test
	public void manualUpdateCheckSaysLatestWhenTheServerHasNoNewerVersion() throws Exception {
		// Serves data with VersionCode 1 in place of 2, so the server has no newer version and the
		// dialog says so.
		useStubDataWith("\"VersionCode\":2", "\"VersionCode\":1");
		open(More.class).findViewById(R.id.more_check).performClick();
		settle();
		assertEquals("您当前已经是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
