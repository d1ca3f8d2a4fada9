/*
 * Hosts four tabs (index, vip, search and more), each an activity, and switches between them from
 * a footer of radio buttons: checking a button records whichTab and selects the tab with the
 * matching tag. On creation it warns when the network is down, checks for updates when that
 * setting is on, loads login info and reports user status. A first back press only shows a toast;
 * a second one within two seconds exits the app through AppManager.
 */
package net.daldavo.cbijst.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppManager;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.common.UIHelper;
import net.daldavo.cbijst.common.UpdateManager;
import net.daldavo.cbijst.common.UserStatusManager;

public class Main extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	private AppContext appContext;

	/**
	 * Measured in milliseconds. Presses at t=0 and t=1500 exit; presses at t=0 and t=2500 only
	 * show the toast again.
	 */
	private static final int BACK_PRESSED_INTERVAL = 2000;

	private TabHost tabHost;

	private RadioButton rbIndex;
	/**
	 * Static so that Index and the search key can switch tabs through it; it holds the button of
	 * the Main instance created most recently.
	 */
	public static RadioButton rbSearch;
	private RadioButton rbVIP;
	private RadioButton rbMore;

	private Intent intentIndex;
	private Intent intentSearch;
	private Intent intentVIP;
	private Intent intentMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		intentIndex = new Intent(this, Index.class);
		intentSearch = new Intent(this, Search.class);
		intentVIP = new Intent(this, Vip.class);
		intentMore = new Intent(this, More.class);

		// Listeners are attached here so that the later check in InitialSelectedTab reaches
		// onCheckedChanged.
		InitialRadios();

		InitialTab();

		// Must follow InitialTab: if rbIndex changes to checked, onCheckedChanged calls tabHost,
		// which is null before InitialTab runs.
		InitialSelectedTab();

		appContext = (AppContext) getApplication();
		
		if(!appContext.isNetworkConnected())
			UIHelper.ToastMessage(this, R.string.network_not_connected);
		if(appContext.isCheckUp())
			UpdateManager.getUpdateManager().checkAppUpdate(this, false);
		
		appContext.initLoginInfo();
		UserStatusManager.getUserStatusManager().userStatus(this,false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Only the first key-down of back, not repeats, is intercepted, so the key-up and held
		// repeats pass through to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - this.currentBackPressedTime) > BACK_PRESSED_INTERVAL) {
				this.currentBackPressedTime = System.currentTimeMillis();
				UIHelper.ToastMessage(appContext, "再按一次退出建设通", Toast.LENGTH_SHORT);
				// Returning without calling super keeps this press from the default back handling,
				// so the activity stays open.
				return ret;
			} else {
				// After AppExit the event still continues on to super.dispatchKeyEvent.
				AppManager.getAppManager().AppExit(this);
			}
		}
		ret = super.dispatchKeyEvent(event);
		return ret;
	}

	/**
	 * Time of the last back press that showed the toast; starting at 0 puts the first press into
	 * the toast branch.
	 */
	private long currentBackPressedTime = 0;
	public String whichTab = "";


	private void InitialRadios() {
		this.rbIndex = (RadioButton) this.findViewById(R.id.main_footbar_index);
		this.rbIndex.setOnCheckedChangeListener(this);

		this.rbSearch = (RadioButton) this
				.findViewById(R.id.main_footbar_search);
		this.rbSearch.setOnCheckedChangeListener(this);

		this.rbVIP = (RadioButton) this.findViewById(R.id.main_footbar_vip);
		this.rbVIP.setOnCheckedChangeListener(this);

		this.rbMore = (RadioButton) this.findViewById(R.id.main_footbar_more);
		this.rbMore.setOnCheckedChangeListener(this);
		
	}

	private void InitialTab() {
		this.tabHost = this.getTabHost();
		this.tabHost.addTab(this.buildTabSpec("index", "index",
				R.drawable.icon, this.intentIndex));
		// Tags here must match the strings in onCheckedChanged, which selects tabs by tag and not
		// by position.
		this.tabHost.addTab(this.buildTabSpec("vip", "vip", R.drawable.icon,
				this.intentVIP));
		this.tabHost.addTab(this.buildTabSpec("search", "search",
				R.drawable.icon, this.intentSearch));
		this.tabHost.addTab(this.buildTabSpec("more", "more", R.drawable.icon,
				this.intentMore));
	}

	private TabHost.TabSpec buildTabSpec(String tag, String resLabel, int resIcon,
			final Intent content) {
		return this.tabHost
				.newTabSpec(tag)
				.setIndicator(resLabel, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	private void InitialSelectedTab() {
		this.rbIndex.setChecked(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_exit) {
			UIHelper.Exit(this);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.main_footbar_index:
				this.whichTab = "index";
				this.tabHost.setCurrentTabByTag("index");
				break;
			case R.id.main_footbar_search:
				this.whichTab = "search";
				this.tabHost.setCurrentTabByTag("search");
				break;
			case R.id.main_footbar_vip:
				this.whichTab = "vip";
				this.tabHost.setCurrentTabByTag("vip");
				break;
			case R.id.main_footbar_more:
				this.whichTab = "more";
				this.tabHost.setCurrentTabByTag("more");
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Although default is listed first, the search key still matches its own case. That path
		// leaves handled true and checks rbSearch, which moves to the search tab.
		switch (keyCode) {
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_SEARCH:
			rbSearch.setChecked(true);
		}
		return handled;
	}

}
