/*
 * Asks the server for the latest version on a background thread and shows the outcome on the
 * thread that created the Handler. The worker calls ApiClient.checkVersion and posts either the
 * JSON (what 1) or the AppException (what -1). handleMessage compares VersionCode with the
 * installed versionCode and offers the update dialog, which opens DownloadUrl. isShowMsg decides
 * whether "already up to date" and errors are shown, so a silent startup check can pass false.
 */
package net.daldavo.cbijst.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.api.ApiClient;

import org.json.JSONObject;

/**
 * 应用程序更新工具包
 */
public class UpdateManager {

	/**
	 * Created on first use and kept for the life of the process.
	 */
	private static UpdateManager updateManager;

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查App更新：有新版本时显示更新日志，确认后打开下载地址
	 * 
	 * @param isShowMsg 是否提示已是最新版本及检查失败
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg) {
		// The application context is cast because ApiClient needs AppContext; the passed context
		// is kept for dialogs and starting activities.
		final AppContext appContext = (AppContext) context.getApplicationContext();
		// Bound to the calling thread's Looper, so checkAppUpdate must run on a thread with one,
		// normally the main thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					JSONObject update = (JSONObject) msg.obj;
					int curVersionCode = appContext.getPackageInfo().versionCode;
					// optInt gives 0 for a missing VersionCode, which is never newer. A server
					// value of 5 against installed 4 shows the dialog; 4 against 4 counts as
					// current.
					if (update.optInt("VersionCode") > curVersionCode) {
						showNoticeDialog(context, update.optString("UpdateLog"), update.optString("DownloadUrl"));
					} else if (isShowMsg) {
						new AlertDialog.Builder(context).setTitle("系统提示").setMessage("您当前已经是最新版本")
								.setPositiveButton("确定", null).show();
					}
				} else if (isShowMsg) {
					((AppException) msg.obj).makeToast(context);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = ApiClient.checkVersion(appContext);
					// what is set only after checkVersion returns, so a failure goes wholly to the
					// catch branch.
					msg.what = 1;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 显示版本更新通知对话框
	 */
	private void showNoticeDialog(final Context context, String updateLog, final String downloadUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateLog);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_VIEW lets the system choose an app for the download address.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
			}
		});
		builder.setNegativeButton("以后再说", null);
		builder.show();
	}
}
