/*
 * Search entry screen. It takes a keyword, filters and checks it, saves it through
 * SearchRecordHelper, and opens the result list with UIHelper.showSearchList. It also lists saved
 * keywords, read on a worker thread by loadLvSearchData on every onResume and delivered to
 * mSearchHandler. The handler replaces lvSearchData in place, refreshes the adapter, and adds or
 * removes the "clear all" footer. dbHelper and mSearchHandler are both set in onCreate, which
 * comes before the first onResume load that needs them.
 */
package net.daldavo.cbijst.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.adapter.ListViewSearchRecordAdapter;
import net.daldavo.cbijst.common.StringUtils;
import net.daldavo.cbijst.common.UIHelper;
import net.daldavo.cbijst.dal.SearchRecordHelper;

public class Search extends BaseActivity {
	/**
	 * States for headButtonSwitch; any other value leaves the button and progress bar as they are.
	 */
	private static final int DATA_LOAD_ING = 1;
	private static final int DATA_LOAD_COMPLETE = 2;

	/**
	 * Holds the last keyword searched or tapped; it is reassigned before each use.
	 */
	private String curSearchContent = "";
	private SearchRecordHelper dbHelper;
	// Head
	private ProgressBar mProgressbar;
	private Button mSearchBtn;
	private EditText mSearchEditer;

	// Search ListView
	private ListView mlvSearch;
	private View lvSearch_footer;
	private TextView lvSearch_foot_txt;

	private Handler mSearchHandler;

	private int lvSumData = 0;

	/**
	 * Shared with the adapter, so the handler must clear and refill this same list rather than
	 * assign a new one.
	 */
	private List<String> lvSearchData = new ArrayList<String>();// ListView数据集
	private ListViewSearchRecordAdapter lvSearchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);

		initView();
		// Created after the views but before onResume, and the listeners read it only when they
		// fire.
		dbHelper = new SearchRecordHelper(this);
		initData();
	}

	/**
	 * Runs after onCreate and on every return from the result screen, so a keyword saved before
	 * leaving shows up here.
	 */
	public void onResume() {
		super.onResume();
		loadLvSearchData(mSearchHandler);
	}

	// HeadButton按钮切换
	private void headButtonSwitch(int type) {
		switch (type) {
		case DATA_LOAD_ING:
			mSearchBtn.setClickable(false);
			mProgressbar.setVisibility(View.VISIBLE);
			break;
		case DATA_LOAD_COMPLETE:
			mSearchBtn.setClickable(true);
			mProgressbar.setVisibility(View.GONE);
			break;
		}
	}

	// 初始化控件
	private void initView() {

		// Head
		mSearchBtn = (Button) findViewById(R.id.search_btn);
		mSearchEditer = (EditText) findViewById(R.id.search_editer);
		mProgressbar = (ProgressBar) findViewById(R.id.search_progress);

		mSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mSearchEditer.clearFocus();

				// The length check runs on the filtered text. For example, a keyword with 16
				// characters left after StringFilter gets search_key_long, while one with 15 is
				// searched.
				curSearchContent = StringUtils.StringFilter(mSearchEditer.getText().toString());

				if (StringUtils.isEmpty(curSearchContent)) {
					UIHelper.ToastMessage(Search.this, R.string.search_key_pul);
				} else if (curSearchContent.length() > 15) {// 字数太多
					UIHelper.ToastMessage(Search.this, R.string.search_key_long);
				} else {
					// 写入数据库
					dbHelper.SynchronyData2DB(curSearchContent);
					UIHelper.showSearchList(Search.this, curSearchContent);
				}

			}
		});

		mSearchEditer.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
					// 按下与抬起都会触发，用tag只处理一次
					if (v.getTag() == null) {
						v.setTag(1);
						mSearchEditer.clearFocus();
						curSearchContent = StringUtils.StringFilter(mSearchEditer.getText().toString());
						if (StringUtils.isEmpty(curSearchContent)) {
							UIHelper.ToastMessage(Search.this, R.string.search_key_pul);
							return false;
						} else if (curSearchContent.length() > 15) {// 字数太多
							UIHelper.ToastMessage(Search.this, R.string.search_key_long);
							return false;
						} else {
							// 写入数据库
							dbHelper.SynchronyData2DB(curSearchContent);
							UIHelper.showSearchList(Search.this, curSearchContent);

						}
					} else {
						v.setTag(null);
					}
					// Returning true consumes both events of the pair, so the editor's own Enter
					// handling does not run.
					return true;
				}
				return false;
			}
		});

		// Search ListView
		lvSearch_footer = getLayoutInflater().inflate(R.layout.search_record_footer, null);
		lvSearch_foot_txt = (TextView) lvSearch_footer.findViewById(R.id.search_clean_txt);

		lvSearchAdapter = new ListViewSearchRecordAdapter(this, lvSearchData, R.layout.search_record_listitem);
		mlvSearch = (ListView) findViewById(R.id.searchRecord_listview);
		mlvSearch.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older Android versions require.
		mlvSearch.addFooterView(lvSearch_footer);
		mlvSearch.setAdapter(lvSearchAdapter);
		mlvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is matched by identity, so a tap on it deletes every record and
				// reloads the now empty history.
				if (view == lvSearch_footer) {// 点击了底部的删除所有搜索记录
					dbHelper.DeleteAll();
					loadLvSearchData(mSearchHandler);
				} else {
					TextView tv = (TextView) view.findViewById(R.id.searchRecord_listitem_cname);
					curSearchContent = tv.getText().toString();
					// A tapped history entry goes through UpdateData instead of SynchronyData2DB,
					// and the editor is cleared before the results open.
					dbHelper.UpdateData(curSearchContent);
					mSearchEditer.setText("");
					
					UIHelper.showSearchList(Search.this, curSearchContent);
				}
			}
		});
	}

	// 初始化数据
	private void initData() {
		// Created on the main thread from onCreate, so its messages are handled where the views
		// may be touched.
		mSearchHandler = new Handler() {
			public void handleMessage(Message msg) {

				// Runs for both success and error messages.
				headButtonSwitch(DATA_LOAD_COMPLETE);
				// A what of 0 or more is the list size, so an empty history still takes this
				// branch; -1 carries an AppException.
				if (msg.what >= 0) {
					List<String> list = (List<String>) msg.obj;
					lvSumData = msg.what;
					lvSearchData.clear();
					lvSearchData.addAll(list);

					// Adds the footer back when no view with id search_clean is found in the list,
					// as happens after an empty load removed it.
					if (mlvSearch.findViewById(R.id.search_clean) == null) {
						mlvSearch.addFooterView(lvSearch_footer);
					}
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(Search.this);
				}

				// With no records there is nothing to clear, so the footer goes; this also runs
				// after an error if the list was already empty.
				if (lvSearchData.size() == 0) {// 没有数据了
					mlvSearch.removeFooterView(lvSearch_footer);
				}

				// 通知listview刷新数据
				mlvSearch.refreshDrawableState();
				lvSearchAdapter.notifyDataSetChanged();
				// 设置listview选中位置
				mlvSearch.setSelection(0);
			}
		};
	}

	// 获取搜索记录信息
	private void loadLvSearchData(final Handler handler) {

		mlvSearch.setVisibility(View.VISIBLE);

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// Runs on the worker thread, so the database read does not block the UI. A
					// size of 0 or more in what tells the handler the read succeeded.
					List<String> keyList = dbHelper.GetSearchRecordListByPage(10);
					msg.what = keyList.size();
					msg.obj = keyList;

				} catch (AppException e) {
					e.printStackTrace();

					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
