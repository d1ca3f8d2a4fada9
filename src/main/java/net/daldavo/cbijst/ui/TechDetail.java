/*
 * Shows one entry's detail from three intent extras: a class id, a name and a type code. initData
 * sets the handler and then loadData fetches a TechInfo through AppContext.getTechInfo on a worker
 * thread. It posts what 1 with the result, or -1 with the AppException. The handler dismisses the
 * dialog and fills the title, the grade, the type label, and the operate and intro texts, or shows
 * the exception's toast.
 */
package net.daldavo.cbijst.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.bean.TechInfo;

public class TechDetail extends BaseActivity {

	private TextView tgradeName;
	private TextView txtTtype;
	private TextView toperate;
	private TextView tintro;

	private TextView txtTechName;
	private Button mCancel;
	private int tgclassid;
	private String techName;
	private int ttype;

	private ProgressDialog mProDialog;
	private Handler mHandler;
	private TechInfo tech;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tech_detail);
		Intent intent = getIntent();
		// Missing int extras default to 0; a type code of 0 gives an empty type label.
		tgclassid = intent.getIntExtra("TGClassID", 0);
		techName = intent.getStringExtra("TechName");
		ttype = intent.getIntExtra("TType", 0);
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
		txtTechName = (TextView) findViewById(R.id.tech_techname);
		tgradeName = (TextView) findViewById(R.id.tech_detail_tgradename);
		txtTtype = (TextView) findViewById(R.id.tech_detail_ttype);
		toperate = (TextView) findViewById(R.id.tech_detail_toperate);
		tintro = (TextView) findViewById(R.id.tech_detail_intro);

		mCancel = (Button) findViewById(R.id.btn_cancel);
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TechDetail.this.finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The handler must exist before the worker thread sends to mHandler.
		mHandler = getTechHandler();
		loadData(tgclassid, false);
	}

	/**
	 * 读取数据
	 * 
	 * @param catalog
	 * @param isRefresh
	 */
	private void loadData(int catalog, boolean isRefresh) {
		// Indeterminate and cancelable, so the handler null-checks the dialog before dismissing
		// it.
		mProDialog = ProgressDialog.show(this, null, "正在加载，请稍后...", true, true);

		mProDialog.show();
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// isRefresh is false when called from initData; the call runs off the UI
					// thread.
					TechInfo tech = ((AppContext) getApplication()).getTechInfo(tgclassid, isRefresh);
					msg.what = 1;
					msg.obj = tech;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * 读取数据消息处理
	 */
	private Handler getTechHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mProDialog != null) {
					mProDialog.dismiss();
				}
				if (msg.what == 1 && msg.obj != null) {
					// 成功获取数据
					tech = (TechInfo) msg.obj;
					// Combines the name from the intent with the loaded grade: name A and grade B
					// display as "A[B]".
					txtTechName.setText(techName + "[" + tech.getTgradeName() + "]");
					tgradeName.setText(tech.getTgradeName());
					// The type label comes from the intent's code, not from the loaded TechInfo.
					txtTtype.setText(convertTType(ttype));
					toperate.setText(tech.getToperate());
					tintro.setText(tech.getTintro());

				} else {
					// 提示错误
					if (msg.obj != null) {
						((AppException) msg.obj).makeToast(TechDetail.this);
					}
				}
			}
		};
	}

	/**
	 * 转换承包类型
	 * 
	 * @param ttype
	 * @return
	 */
	private String convertTType(int ttype) {
		String type = "";
		// Codes 1 to 4 map to four contracting-type labels: general construction contracting,
		// specialized contracting, labor subcontracting, and design-build. Any other code leaves
		// the empty string.
		switch (ttype) {
		case 1:
			type = "施工总承包";
			break;
		case 2:
			type = "专业承包";
			break;
		case 3:
			type = "劳务分包";
			break;
		case 4:
			type = "设计施工一体化";
			break;
		}
		return type;
	}

}
