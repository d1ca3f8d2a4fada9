/*
 * Starts Main, a tab host with index, search, vip and more tabs, and checks tab switching, the
 * home list and the startup update check. It also covers the offline and unreachable-server cases,
 * the re-check of a saved login, and both ways to exit. Preferences are changed before start so
 * that Main reads them on creation. Results of startup loads are awaited with waitFor.
 */
package net.daldavo.cbijst;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.net.ServerSocket;

import net.daldavo.cbijst.ui.CompanyDetail;
import net.daldavo.cbijst.ui.Index;
import net.daldavo.cbijst.ui.Main;
import net.daldavo.cbijst.ui.More;
import net.daldavo.cbijst.ui.Search;
import net.daldavo.cbijst.ui.Vip;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the home tab, the saved login's re-check and the exit. */
public class MainTest extends StubTestBase {

	private Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/**
	 * Binds an ephemeral port and closes the socket, returning a port with nothing listening once
	 * it closes.
	 */
	static int deadPort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void startShowsFourTabsSwitchedByTheFootbarAndOffersTheUpdate() throws Exception {
		Main main = start();
		TabHost tabs = main.getTabHost();
		// Each tab is a child activity kept by the local activity manager under its tag.
		assertTrue(main.getLocalActivityManager().getActivity("index") instanceof Index);
		main.findViewById(R.id.main_footbar_search).performClick();
		assertTrue(main.getLocalActivityManager().getActivity("search") instanceof Search);
		main.findViewById(R.id.main_footbar_vip).performClick();
		assertTrue(main.getLocalActivityManager().getActivity("vip") instanceof Vip);
		main.findViewById(R.id.main_footbar_more).performClick();
		assertEquals("more", tabs.getCurrentTabTag());
		main.findViewById(R.id.main_footbar_index).performClick();
		assertEquals("index", tabs.getCurrentTabTag());
		// 启动时的静默更新检查: 服务器版本较新
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void offlineStartToastsAndNoUpdateCheckWhenTurnedOff() throws Exception {
		// The update check is off and the active network is cleared. Start then toasts the lost
		// connection, yet the home list still loads and no dialog appears.
		prefs().edit().putBoolean(AppContext.CONF_CHECKUP, false).commit();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Main main = start();
		assertEquals(app.getString(R.string.network_not_connected), toast());
		Index index = (Index) main.getLocalActivityManager().getActivity("index");
		final ListView list = index.findViewById(R.id.index_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void homeListsCompaniesWithCountsAndOpensOne() throws Exception {
		Main main = start();
		Index index = (Index) main.getLocalActivityManager().getActivity("index");
		final View loading = index.findViewById(R.id.list_loading);
		final ListView list = index.findViewById(R.id.index_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(View.GONE, loading.getVisibility());
		// The data holds five companies. The first row's counts are shown as text.
		assertEquals(5, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("江苏华宁建设集团有限公司", text(row, R.id.index_listitem_cname));
		assertEquals("14", text(row, R.id.index_listitem_tendercount));
		assertEquals("11", text(row, R.id.index_listitem_redcount));
		assertEquals("6", text(row, R.id.index_listitem_techcount));

		// A row tap starts CompanyDetail with the company's guid and name as extras.
		list.performItemClick(row, 0, 0);
		Intent next = nextStarted();
		assertEquals(CompanyDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("c01", next.getStringExtra("cguid"));
		assertEquals("江苏华宁建设集团有限公司", next.getStringExtra("cname"));

		// The home tab's search bar switches to the search tab instead of starting a new screen.
		index.findViewById(R.id.index_search).performClick();
		assertEquals("search", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void homeToastsWhenTheServerIsUnreachable() throws Exception {
		// A refused connection hides the loading view and toasts the socket error.
		prefs().edit().putString(AppContext.CONF_API_HOST, "http://127.0.0.1:" + deadPort()).commit();
		Main main = start();
		final View loading = main.getLocalActivityManager().getActivity("index").findViewById(R.id.list_loading);
		waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(app.getString(R.string.socket_exception_error), toast());
	}

	@Test
	public void savedLoginIsRestoredAndKeptWhenTheServerStillAcceptsIt() throws Exception {
		saveLogin("vip", "123456");
		Main main = start();
		main.findViewById(R.id.main_footbar_more).performClick();
		More more = (More) main.getLocalActivityManager().getActivity("more");
		assertEquals(View.VISIBLE, more.findViewById(R.id.more_btn_logout).getVisibility());
		assertEquals("vip", text(more.getWindow().getDecorView(), R.id.more_userAccount));
		assertEquals("2024-01-10 - 2026-01-09", text(more.getWindow().getDecorView(), R.id.more_date));
		// 复核通过后保存服务器返回的用户信息
		waitFor(() -> "张明".equals(app.getLoginInfo().getUserName()));
		assertTrue(app.isLogin());
	}

	@Test
	public void savedLoginThatTheServerRefusesIsLoggedOut() throws Exception {
		// The server refuses this saved password, so the app logs out and More shows the login
		// button without the user panel.
		saveLogin("vip", "wrong");
		Main main = start();
		waitFor(() -> !app.isLogin());
		main.findViewById(R.id.main_footbar_more).performClick();
		More more = (More) main.getLocalActivityManager().getActivity("more");
		assertEquals(View.VISIBLE, more.findViewById(R.id.more_btn_login).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.more_user_msg).getVisibility());
	}

	@Test
	public void exitMenuAsksThenCloses() throws Exception {
		// The update check is off so that its dialog cannot be the latest one when the exit dialog
		// is read.
		prefs().edit().putBoolean(AppContext.CONF_CHECKUP, false).commit();
		Main main = start();
		assertTrue(main.getActionBar().isShowing());
		shadowOf((android.app.Activity) main).clickMenuItem(R.id.action_exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_menu_surelogout), shadowOf(dialog).getTitle().toString());
		// The negative button only closes the dialog, and Main keeps running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertFalse(main.isFinishing());
		shadowOf((android.app.Activity) main).clickMenuItem(R.id.action_exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}

	@Test
	public void twoBackPressesWithinTwoSecondsExit() throws Exception {
		Main main = start();
		// The same event is sent twice back to back. The first only toasts, and the second
		// finishes Main.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出建设通", toast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
