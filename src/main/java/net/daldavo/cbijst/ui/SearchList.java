/*
 * Shows paged company results for the "key" intent extra. initData loads the first page with page
 * index 0 and action 1. Scrolling to the footer while the list's tag is 1 loads the next page with
 * action 3. Each load calls AppContext.getSearchList on a worker thread and sends the page size in
 * what, the action in arg1 and the total count in arg2. The handler replaces or appends rows, then
 * sets the tag that gates further loads. Tapping a row opens the company through
 * UIHelper.showCompany.
 */
package net.daldavo.cbijst.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.adapter.ListViewSearchAdapter;
import net.daldavo.cbijst.bean.Company;
import net.daldavo.cbijst.bean.SearchCompanyList;
import net.daldavo.cbijst.common.StringUtils;
import net.daldavo.cbijst.common.UIHelper;

public class SearchList extends BaseActivity {
	private Button btncancel;
	private TextView search_key;

	/**
	 * Set from the intent extra; if it is missing this is null, and it is shown in the header and
	 * sent with every query.
	 */
	private String curSearchContent = "";
	private Handler mSearchHandler;
	/**
	 * Rows loaded so far, summed from page sizes; the next page index is computed from it.
	 */
	private int lvSumData;

	private TextView search_count;

	// tag状态：1 可加载更多，2 加载中，3 已全部加载，4 无数据
	private ListView mlvSearch;
	private View lvSearch_footer;
	private TextView lvSearch_foot_more;
	private ProgressBar lvSearch_foot_progress;
	/**
	 * Shared with the adapter, so the handler must mutate this list in place.
	 */
	private List<Company> lvSearchData = new ArrayList<Company>();// ListView数据集
	private ListViewSearchAdapter lvSearchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_list);

		curSearchContent = this.getIntent().getStringExtra("key");

		initView();
		initData();
	}

	private void initView() {
		search_key = (TextView) findViewById(R.id.search_list_key);
		search_key.setText(curSearchContent);

		search_count = (TextView) findViewById(R.id.search_list_count);

		btncancel = (Button) findViewById(R.id.search_btn_cancel);
		btncancel.setOnClickListener(UIHelper.finish(this));

		lvSearch_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvSearch_foot_more = (TextView) lvSearch_footer.findViewById(R.id.listview_foot_more);
		lvSearch_foot_progress = (ProgressBar) lvSearch_footer.findViewById(R.id.listview_foot_progress);
		lvSearchAdapter = new ListViewSearchAdapter(this, lvSearchData, R.layout.search_listitem);
		mlvSearch = (ListView) findViewById(R.id.search_list_listview);
		mlvSearch.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older Android versions require.
		mlvSearch.addFooterView(lvSearch_footer);
		mlvSearch.setAdapter(lvSearchAdapter);

		// 事件
		mlvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view == lvSearch_footer)// 如果是底部视图，则不处理点击事件
					return;

				// The company id and name are read back from the tapped row's text views.
				TextView textcguid = (TextView) view.findViewById(R.id.search_listitem_cguid);
				TextView textcname = (TextView) view.findViewById(R.id.search_listitem_cname);

				UIHelper.showCompany(SearchList.this, textcguid.getText().toString(), textcname.getText().toString());
			}
		});

		// 监听滚动到底部
		mlvSearch.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// With no rows, or after an empty result, scrolling never triggers a load.
				if (lvSearchData.size() == 0)
					return;

				// 数据是否已经加载完
				boolean scrollEnd = false;
				// Any exception while locating the footer is swallowed, leaving scrollEnd false so
				// no load starts.
				try {
					if (view.getPositionForView(lvSearch_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}
				// Only tag 1 allows a request. A load in progress (2), a finished list (3) or an
				// empty one (4) blocks it.
				int curLvDataState = StringUtils.toInt(mlvSearch.getTag());
				if (scrollEnd && curLvDataState == 1) {

					// The tag becomes 2 before the thread starts, so scroll events during the load
					// cannot start a second request.
					mlvSearch.setTag(2);
					lvSearch_foot_more.setText(R.string.load_ing);
					lvSearch_foot_progress.setVisibility(View.VISIBLE);

					// With 10 rows per page, two full pages give lvSumData 20, so pageIndex 2 asks
					// for the third page; the first load used 0.
					int pageIndex = lvSumData / 10;
					loadLvSearchData(pageIndex, mSearchHandler, 3);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	// 初始化数据
	private void initData() {
		mSearchHandler = new Handler() {
			public void handleMessage(Message msg) {
				// On success what is the page size; -1 means the load failed.
				if (msg.what >= 0) {
					// 设置结果条数
					search_count.setText(String.format("%d条", msg.arg2));
					// listview数据处理
					SearchCompanyList searchList = (SearchCompanyList) msg.obj;
					// arg1 is the action given to loadLvSearchData: 3 appends the page, and 1, 2
					// and 4 replace the rows.
					switch (msg.arg1) {
					case 1:
					case 2:
					case 4:

						lvSumData = msg.what;
						lvSearchData.clear();
						lvSearchData.addAll(searchList.getCompanylist());

						break;
					case 3:// 滚动加载更多
						lvSumData += msg.what;

						lvSearchData.addAll(searchList.getCompanylist());
						break;
					}
					// A page shorter than 10 is the last one, so tag 3 stops paging; exactly 10
					// keeps tag 1. For example, 23 results arrive as 10, 10 and 3, and the third
					// page sets tag 3.
					if (msg.what < 10) {
						mlvSearch.setTag(3);
						lvSearchAdapter.notifyDataSetChanged();
						lvSearch_foot_more.setText(R.string.load_full);
					} else if (msg.what == 10) {
						mlvSearch.setTag(1);
						lvSearchAdapter.notifyDataSetChanged();
						lvSearch_foot_more.setText(R.string.load_more);
					}

				} else if (msg.what == -1) {
					// 有异常--显示加载出错 & 弹出错误消息
					mlvSearch.setTag(1);
					lvSearch_foot_more.setText(R.string.load_error);
					((AppException) msg.obj).makeToast(SearchList.this);
				}
				// An empty list overrides any earlier tag, including after a failed first load.
				if (lvSearchData.size() == 0) {
					mlvSearch.setTag(4);
					lvSearch_foot_more.setText(R.string.load_empty);
				}
				lvSearch_foot_progress.setVisibility(View.GONE);
				// Only replaced lists jump to the top; appended pages keep the scroll position.
				if (msg.arg1 != 3)
					mlvSearch.setSelection(0);
			}
		};

		// The first page is requested at index 0 with action 1, which replaces the rows.
		loadLvSearchData(0, mSearchHandler, 1);

	}

	// 获取搜索结果信息
	private void loadLvSearchData(final int pageIndex, final Handler handler, final int action) {

		mlvSearch.setVisibility(View.VISIBLE);

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// Runs on the worker thread with the page index and the keyword captured when
					// the load started.
					SearchCompanyList searchList = ((AppContext) getApplication()).getSearchList(pageIndex,
							curSearchContent);
					msg.what = searchList.getPageSize();
					msg.obj = searchList;
					msg.arg2 = searchList.getCount();// return result count
				} catch (AppException e) {
					e.printStackTrace();

					msg.what = -1;
					msg.arg2 = 0;
					msg.obj = e;
				}
				// arg1 is set on both paths, so the handler knows whether to replace or append
				// even after an error.
				msg.arg1 = action;// 告知handler当前处于何种状态
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
