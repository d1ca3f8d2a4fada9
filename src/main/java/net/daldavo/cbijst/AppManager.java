/*
 * Process-wide registry of live activities so the app can close them all at once. BaseActivity
 * adds each activity in onCreate and removes it in onDestroy, and AppExit finishes whatever is
 * still listed.
 */
package net.daldavo.cbijst;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		// Created on first use and kept for the life of the process.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除已销毁的Activity
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 退出应用程序：结束所有Activity(不调用System.exit，以免结束宿主进程)
	 */
	public void AppExit(Context context) {
		// Iterates over a copy because finishing can lead to onDestroy calling removeActivity,
		// which would change the stack during the loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing())
				activity.finish();
		}
		// Cleared here because finished activities may not have reached onDestroy yet.
		activityStack.clear();
	}
}
