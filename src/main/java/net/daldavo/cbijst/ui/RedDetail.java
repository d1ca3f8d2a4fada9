/*
 * Shows one record's detail, looked up by the "RTBGUID" intent extra. onCreate binds the views and
 * then calls initData, which creates the handler before loadData starts a worker thread. That
 * thread asks AppContext.getRedInfo for the record and posts a Message back: what 1 with the
 * RedInfo, or -1 with the AppException. The handler dismisses the progress dialog, then fills six
 * text views or shows the exception's toast.
 */
package net.daldavo.cbijst.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.bean.RedInfo;
import net.daldavo.cbijst.common.UIHelper;

public class RedDetail extends BaseActivity {
	private TextView redRTBTitle;
	private TextView redRTBItem;
	private TextView redCName;
	private TextView redBPerson;
	private TextView redSTitle;
	private TextView redTime;
	private Button mCancel;
	private ProgressDialog mProDialog;
	private Handler mHandler;
	/**
	 * Set only on the UI thread, inside the handler, once a load succeeds.
	 */
	private RedInfo red;
	private String rtbGUID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.red_detail);
		// If the extra is absent this is null, and the null is passed unchanged to getRedInfo as
		// the catalog.
		rtbGUID = this.getIntent().getStringExtra("RTBGUID");
		// 初始化控件
		initView();
		// 初始化数据
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		redRTBTitle = (TextView) findViewById(R.id.red_rtbtitle);
		redRTBItem = (TextView) findViewById(R.id.red_detail_rtbitem);
		redCName = (TextView) findViewById(R.id.red_detail_cname);
		redBPerson = (TextView) findViewById(R.id.red_detail_bperson);
		redSTitle = (TextView) findViewById(R.id.red_detail_stitle);
		redTime = (TextView) findViewById(R.id.red_detail_redtime);

		mCancel = (Button) findViewById(R.id.btn_cancel);
		mCancel.setOnClickListener(UIHelper.finish(this));
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The handler must be assigned before loadData runs, because the worker thread sends to
		// mHandler; in the other order the send could hit a null field.
		mHandler = getRedHandler();
		loadData(this.rtbGUID, false);
	}

	/**
	 * 读取数据
	 * 
	 * @param catalog
	 * @param isRefresh
	 */
	private void loadData(String catalog, boolean isRefresh) {
		// The dialog is indeterminate and cancelable, so Back can close it while the load goes on;
		// this is why the handler null-checks the dialog before dismissing it.
		mProDialog = ProgressDialog.show(this, null, "正在加载，请稍后...", true, true);

		mProDialog.show();
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// Runs off the UI thread. From initData, isRefresh is false. This local
					// shadows the field, so the field changes only in the handler.
					RedInfo red = ((AppContext) getApplication()).getRedInfo(catalog, isRefresh);
					msg.what = 1;
					msg.obj = red;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// The handler was built on the main thread in onCreate, so handleMessage runs
				// there and may touch the views.
				mHandler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * 读取数据消息处理
	 */
	private Handler getRedHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mProDialog != null) {
					mProDialog.dismiss();
				}
				// A success message whose obj is null falls into the else branch, where nothing is
				// shown beyond dismissing the dialog.
				if (msg.what == 1 && msg.obj != null) {
					// 成功获取数据
					red = (RedInfo) msg.obj;
					redRTBTitle.setText(red.getRTBTitle());
					redRTBItem.setText(red.getRTBItem());
					redCName.setText(red.getCname());
					redBPerson.setText(red.getBperson());
					redSTitle.setText(red.getStitle());
					redTime.setText(red.getRedTime());
				} else {
					// 提示错误
					if (msg.obj != null) {
						((AppException) msg.obj).makeToast(RedDetail.this);
					}
				}
			}
		};
	}

}
