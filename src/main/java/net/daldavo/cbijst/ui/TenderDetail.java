/*
 * Shows one tender record, identified by the "RTBGUID" intent extra, in a form of text views.
 * onCreate binds the views, then initData creates the handler before loadData starts a worker
 * thread that fetches the record through the application object. The result comes back as a
 * Message, and the handler, created on the main thread, dismisses the progress dialog and either
 * fills the views or shows the error.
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
import net.daldavo.cbijst.bean.TenderInfo;
import net.daldavo.cbijst.common.UIHelper;

public class TenderDetail extends BaseActivity{
	private String rtbGUID;
	private TextView tenderRTBItem;
	private Button btnreturn;
	private ProgressDialog mProDialog;
	private Handler mHandler;
	private TextView tenderCName;// 项目名称
	private TextView tenderBCertificate;// 来源号
	private TextView tenderCPerson;// 负责人
	private TextView tenderSTitle;// 招标信息；
	private TextView tenderTime;//跟新时间
	private TextView tenderTMoney;//招标金额
	private TextView tenderYZname;//原始来源
	private TenderInfo tender;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tender_detail);
		rtbGUID = getIntent().getStringExtra("RTBGUID");
		initView();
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
		tenderRTBItem=(TextView)findViewById(R.id.tender_rtbitem);
		
		//返回按钮
		btnreturn = (Button) findViewById(R.id.tender_btn_cancel);
		btnreturn.setOnClickListener(UIHelper.finish(TenderDetail.this));
		
		tenderCName=(TextView)findViewById(R.id.tender_detail_cname);
		
		tenderBCertificate=(TextView)findViewById(R.id.tender_detail_bcertificate);
		tenderCPerson=(TextView)findViewById(R.id.tender_detail_bperson);
		tenderSTitle=(TextView)findViewById(R.id.tender_detail_stitle);
		tenderTime=(TextView)findViewById(R.id.tender_detail_tendertime);
		tenderTMoney=(TextView)findViewById(R.id.tender_detail_tmoney);
		tenderYZname=(TextView)findViewById(R.id.tender_detail_yzname);
		
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The handler must exist before loadData runs, because the worker thread calls
		// mHandler.sendMessage as soon as the fetch ends.
		mHandler = getTenderHandler();
		loadData(rtbGUID, false);
	}
	
	/**
	 * catalog carries the record GUID, and isRefresh is passed unchanged to getTenderInfo.
	 */
	private void loadData(final String catalog, final boolean isRefresh) {
		
		// The last argument makes the dialog cancelable, so the user can close it before the data
		// arrives.
		mProDialog = ProgressDialog.show(TenderDetail.this, null, "正在加载，请稍后...",true, true);
		mProDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) getApplication();
					TenderInfo tender = ac.getTenderInfo(TenderDetail.this, catalog, isRefresh);
					// A what of 1 marks success, but obj may still be null, and the handler then
					// does nothing beyond dismissing the dialog.
					msg.what = 1;
					msg.obj = tender;
				} catch (AppException e) {
					e.printStackTrace();
					// On failure, what is -1, arg2 holds the error code and obj holds the
					// exception so the handler can show it as a toast.
					msg.what = -1;
					msg.arg2 = e.getCode();
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	private Handler getTenderHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				if (mProDialog != null) { 
					mProDialog.dismiss();
				}
				if (msg.what == 1 && msg.obj != null) {
					tender = (TenderInfo) msg.obj;
				    
					tenderRTBItem.setText(tender.getRTBItem());
					tenderBCertificate.setText(tender.getBcertificate());
					tenderCName.setText(tender.getCname());
					tenderCPerson.setText(tender.getBperson());
					tenderSTitle.setText(tender.getStitle());
				    tenderTime.setText(tender.getTenderTime());
					// A zero amount shows as empty; otherwise the value gets the "万元" unit, so a
					// value printing as 12.5 shows "12.5万元".
					tenderTMoney.setText(tender.getTmoney().doubleValue()==0? "" : tender.getTmoney().toString()+ "万元");
				    tenderYZname.setText(tender.getYzname());
				}else {
					if(msg.obj!=null){
						// An error code of -1 closes the screen, and the exception's toast is
						// still shown afterwards.
						if (msg.arg2 == -1)
							TenderDetail.this.finish();

						((AppException) msg.obj).makeToast(TenderDetail.this);
					}
				}
			}
		};
	} 
}
