/*
 * Static helpers for toasts, screen navigation, the exit dialog and the login broadcast. Each show
 * method builds an explicit Intent carrying the extras its target screen reads, so extra names
 * here must match those screens exactly. Exit hands off to AppManager to finish every registered
 * activity, and sendBroadCastLogin notifies receivers registered for ACTION_APP_LOGINPUB.
 */
package net.daldavo.cbijst.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import net.daldavo.cbijst.AppManager;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.ui.About;
import net.daldavo.cbijst.ui.CompanyDetail;
import net.daldavo.cbijst.ui.Contact;
import net.daldavo.cbijst.ui.Login;
import net.daldavo.cbijst.ui.RedDetail;
import net.daldavo.cbijst.ui.SearchList;
import net.daldavo.cbijst.ui.TechDetail;
import net.daldavo.cbijst.ui.TenderDetail;

/**
 * 应用程序UI工具包：封装UI相关的一些操作
 */
public class UIHelper {

	/** 登录状态广播 */
	public final static String ACTION_APP_LOGINPUB = "net.daldavo.cbijst.action.APP_LOGINPUB";

	/**
	 * msg is a string resource id, not text.
	 */
	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * time is passed straight through as the Toast duration, Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void ToastMessage(Context cont, String msg, int time) {
		Toast.makeText(cont, msg, time).show();
	}

	/**
	 * 点击返回监听事件
	 */
	public static View.OnClickListener finish(final Activity activity) {
		// Login uses this for its cancel button.
		return new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	/**
	 * 显示搜索结果列表
	 */
	public static void showSearchList(Context context, String key) {
		Intent intent = new Intent(context, SearchList.class);
		// SearchList reads the query from the "key" extra.
		intent.putExtra("key", key);
		context.startActivity(intent);
	}

	/**
	 * 显示企业详情
	 */
	public static void showCompany(Context context, String cguid, String cname) {
		Intent intent = new Intent(context, CompanyDetail.class);
		intent.putExtra("cguid", cguid);
		intent.putExtra("cname", cname);
		context.startActivity(intent);
	}

	/**
	 * 显示招标详情
	 */
	public static void showTenderRedirect(Context context, String rtbGuid) {
		Intent intent = new Intent(context, TenderDetail.class);
		// The extra name is the uppercase "RTBGUID", unlike the lowercase "cguid" used for
		// companies; keys are case-sensitive.
		intent.putExtra("RTBGUID", rtbGuid);
		context.startActivity(intent);
	}

	/**
	 * 显示红榜详情
	 */
	public static void showRedRedirect(Context context, String rtbGuid) {
		Intent intent = new Intent(context, RedDetail.class);
		intent.putExtra("RTBGUID", rtbGuid);
		context.startActivity(intent);
	}

	/**
	 * 显示资质详情
	 */
	public static void showTechRedirect(Context context, int tgclassID, int ttype, String techName) {
		Intent intent = new Intent(context, TechDetail.class);
		// Both ids travel as ints under "TGClassID" and "TType", so the receiver must read them
		// with int getters.
		intent.putExtra("TGClassID", tgclassID);
		intent.putExtra("TType", ttype);
		intent.putExtra("TechName", techName);
		context.startActivity(intent);
	}

	/**
	 * 显示登录页面
	 */
	public static void showLoginRedirect(Context context) {
		context.startActivity(new Intent(context, Login.class));
	}

	/**
	 * 拨打电话(打开拨号界面)
	 */
	public static void showPhone(Context context, String tel) {
		// ACTION_DIAL only fills in the dialer and places no call; tel is appended as given.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	public static void showAbout(Context context) {
		context.startActivity(new Intent(context, About.class));
	}

	public static void showContact(Context context) {
		context.startActivity(new Intent(context, Contact.class));
	}

	/**
	 * 退出程序，先确认
	 */
	public static void Exit(final Context cont) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_menu_surelogout);
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Finishes every activity registered with AppManager and leaves the process
				// running.
				AppManager.getAppManager().AppExit(cont);
			}
		});
		builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 发送登录状态广播：1 登录，2 注销
	 */
	public static void sendBroadCastLogin(Context context, int what) {
		Intent intent = new Intent(ACTION_APP_LOGINPUB);
		// Receivers read the login or logout code from the "MSG_WHAT" int extra.
		intent.putExtra("MSG_WHAT", what);
		context.sendBroadcast(intent);
	}
}
