/*
 * Shows the details of one BlackInfo, found by the RTBGUID intent extra, with the CName extra
 * shown as its company name. onCreate binds the views and then starts a worker thread that asks
 * AppContext for the record while a progress dialog is up. The thread posts either the result as
 * what 1, or the AppException as what -1 with its code in arg2, to mHandler. The handler dismisses
 * the dialog and then either fills the text views or shows the error as a toast.
 */
package net.daldavo.cbijst.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.bean.BlackInfo;
import net.daldavo.cbijst.common.UIHelper;

public class BlackDetail extends BaseActivity {

	private String rtbGUID;
	private String cname;
	/**
	 * Set in initData before the worker thread starts; the thread posts to this screen's own handler.
	 */
	private Handler mHandler;
	private ProgressDialog mProDialog;
	private TextView tvrtbTitle;
	private TextView tvsTitle;
	private TextView tvrtbTime;
	private TextView tvrtbCName;
	private BlackInfo black;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_detail);
		Intent intent = getIntent();
		this.rtbGUID = intent.getStringExtra("RTBGUID");
		this.cname = intent.getStringExtra("CName");

		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
		tvrtbTitle = (TextView) findViewById(R.id.black_rtbtitle);
		tvsTitle=(TextView)findViewById(R.id.black_detail_stitle);
		tvrtbTime=(TextView)findViewById(R.id.black_detail_blacktime);
		tvrtbCName=(TextView)findViewById(R.id.black_detail_cname);
		
		Button btncancel = (Button) findViewById(R.id.black_btn_cancel);
		btncancel.setOnClickListener(UIHelper.finish(this));
	}
	
	private void initData() {
		mHandler = getBlackHandler();
		loadData(rtbGUID, false);
	}
	
	private void loadData(final String catalog, final boolean isRefresh) {
		// The two true flags make the dialog indeterminate and cancelable, so back can dismiss it
		// while the thread keeps loading.
		this.mProDialog = ProgressDialog.show(this, null, "正在加载，请稍后...",true, true);
		mProDialog.show();

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					
					BlackInfo black = ((AppContext) getApplication()).getBlackInfo(
							BlackDetail.this, catalog, isRefresh);
					msg.what = 1;
					msg.obj = black;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.arg2 = e.getCode();
					msg.obj = e;
				}
				// The worker never touches views; the handler was created on the UI thread in
				// initData and applies the result there.
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	private Handler getBlackHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				
				if(mProDialog != null)
					mProDialog.dismiss();
				 
				// A success whose result is null falls into the else branch, where msg.obj is
				// null, so nothing is shown and the fields stay empty.
				if (msg.what == 1 && msg.obj != null) {					
					black=(BlackInfo)msg.obj;
					tvrtbTitle.setText(black.getrTBTitle());
					
					tvrtbTime.setText(black.getBlackTime());
					tvrtbCName.setText(cname);
					tvsTitle.setText(black.getStitle());
				} else {
					if (msg.obj != null) {
						// An error code of -1 finishes the screen, but the toast is still shown
						// after the finish call.
						if (msg.arg2 == -1) {
							finish();
						}
						((AppException) msg.obj).makeToast(BlackDetail.this);
					}
				}
			}
		};
	}
	
}
