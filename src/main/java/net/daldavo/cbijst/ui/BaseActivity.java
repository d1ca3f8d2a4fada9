/*
 * Base for activities that must be registered with AppManager so that AppExit can finish them:
 * each one is added in onCreate and removed in onDestroy.
 */
package net.daldavo.cbijst.ui;

import android.app.Activity;
import android.os.Bundle;

import net.daldavo.cbijst.AppManager;

/**
 * 应用程序Activity的基类：加入和移出AppManager的堆栈
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal keeps destroyed activities out of the stack that AppExit walks.
		AppManager.getAppManager().removeActivity(this);
	}
}
