/*
 * Home tab listing companies. onCreate binds the ListView to lvIndexData through
 * ListViewIndexAdapter, and then a worker thread fetches a CompanyList from AppContext and posts
 * it to lvIndexHandler on the UI thread. The handler appends the companies, notifies the adapter
 * and hides the loading animation; on failure it hides the animation and shows the AppException as
 * a toast. Tapping a row opens that company, and the search icon switches Main to its search tab.
 */
package net.daldavo.cbijst.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.adapter.ListViewIndexAdapter;
import net.daldavo.cbijst.bean.Company;
import net.daldavo.cbijst.bean.CompanyList;
import net.daldavo.cbijst.common.UIHelper;

public class Index extends BaseActivity {
	
	/**
	 * These codes drive headButtonSwitch. The worker only ever sends DATA_LOAD_COMPLETE on success
	 * and -1 on failure, never DATA_LOAD_ING or DATA_LOAD_FAIL.
	 */
	private static final int DATA_LOAD_ING = 0x001;
	private static final int DATA_LOAD_COMPLETE = 0x002;
	private static final int DATA_LOAD_FAIL = 0x003;
	
	private AppContext appContext;
	
	private ImageView imgSearch;
	
	private ListViewIndexAdapter lvIndexAdapter;
	/**
	 * Changed only on the UI thread by lvIndexHandler, which appends, so a load adds to whatever
	 * the list already holds.
	 */
	private List<Company> lvIndexData = new ArrayList<Company>();
	private Handler lvIndexHandler;
	private ListView lvIndex;
	private View loading;
	private AnimationDrawable loadingAnimation;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		appContext=(AppContext)this.getApplication();
		
		initView();		
		initData();
	}
	
	
	
	private void initView(){
		imgSearch=(ImageView)findViewById(R.id.index_search);
		imgSearch.setOnClickListener(this.searchClickListener);
		
		loading = findViewById(R.id.list_loading);
		// The loading view's background must be an AnimationDrawable, or this cast throws during
		// onCreate.
		loadingAnimation = (AnimationDrawable) loading.getBackground();
		
		this.lvIndex = (ListView) findViewById(R.id.index_list);
		this.lvIndex.setOnItemClickListener(itemClickListener);
		this.lvIndexAdapter = new ListViewIndexAdapter(this, lvIndexData, R.layout.index_listitem);				
		this.lvIndex.setAdapter(this.lvIndexAdapter);	
		
	}
	
	/**
	 * Starts the animation first and then fetches on a new thread so the UI thread is not blocked;
	 * results come back only through handler.
	 */
	private void loadLvIndexData(final Handler handler){
		headButtonSwitch(DATA_LOAD_ING);
		new Thread(){
			public void run() {
				Message msg = new Message();
				try {
					CompanyList list = appContext.getIndexList();
					
					msg.what = DATA_LOAD_COMPLETE;
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}					
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private void initData(){
		lvIndexHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					CompanyList list=(CompanyList)msg.obj;
					// Appends to the list that the adapter was constructed with.
					lvIndexData.addAll(list.getCompanylist());
					headButtonSwitch(DATA_LOAD_COMPLETE);
				}
				
				// Only a success (2) refreshes the adapter; -1 takes the failure branch.
				if (msg.what >= 0 && msg.what < DATA_LOAD_FAIL) {
					lvIndexAdapter.notifyDataSetChanged();
					headButtonSwitch(DATA_LOAD_COMPLETE);
				} else if (msg.what == -1) {
					headButtonSwitch(DATA_LOAD_FAIL);
					((AppException) msg.obj).makeToast(Index.this);
				}
			}
		};		
		this.loadLvIndexData(lvIndexHandler);
	}
	
	/**
	 * COMPLETE and FAIL look the same on screen: both stop the animation and set the loading view
	 * to GONE, which removes it from layout.
	 */
	private void headButtonSwitch(int what){
		switch (what) {
		case DATA_LOAD_ING:
			loadingAnimation.start();
			loading.setVisibility(View.VISIBLE);
			break;
		case DATA_LOAD_COMPLETE:
			loadingAnimation.stop();
			loading.setVisibility(View.GONE);
			break;
		case DATA_LOAD_FAIL:
			loadingAnimation.stop();
			loading.setVisibility(View.GONE);
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
		
	private View.OnClickListener searchClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Checking Main's static rbSearch fires Main.onCheckedChanged, which selects the
			// search tab; Main's InitialRadios must already have run.
			Main.rbSearch.setChecked(true);			
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The id and name come from the tapped row's views, not from lvIndexData, so they are
			// whatever the adapter bound into those two TextViews.
			TextView tvcId = (TextView) view.findViewById(R.id.index_listitem_cguid);
			TextView tvcname = (TextView) view.findViewById(R.id.index_listitem_cname);
			UIHelper.showCompany(view.getContext(), tvcId.getText().toString(), tvcname.getText().toString());
		}
	};
	
}
