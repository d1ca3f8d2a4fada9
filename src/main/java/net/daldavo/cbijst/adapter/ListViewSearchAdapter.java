/*
 * Shows a list of Company records in a ListView, using the search_listitem layout ids. The
 * constructor stores the list and an inflater from the context. getCount returns the list size.
 * getView inflates the given resource once per new row, saves its views in a ListItemView set as
 * the row's tag, and then writes the name, the guid and three counts of the company at that
 * position. A recycled row keeps its holder and only its texts change.
 */
package net.daldavo.cbijst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.daldavo.cbijst.R;
import net.daldavo.cbijst.bean.Company;
import net.daldavo.cbijst.common.StringUtils;

/**
 * 说明：ListViewSearch对应的ListView的适配器
 */

public class ListViewSearchAdapter extends BaseAdapter {

	private Context appcontext;

	/**
	 * Stored as passed, so the adapter always shows the caller's list as it is now; an empty list
	 * shows no rows.
	 */
	private List<Company> listItems;

	private LayoutInflater listContainer;

	private int itemViewResource;

	/**
	 * A holder built once per inflated row, so that repeated binding skips findViewById.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView cguid;
		public TextView cname;
		public TextView tendercount;
		public TextView redcount;
		public TextView techcount;
		public LinearLayout layout;
	}
	
	public ListViewSearchAdapter(Context context, List<Company> data,
			int resource) {

		appcontext = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}

	public int getCount() {

		return listItems.size();
	}

	/**
	 * No item object or id is exposed: this gives null and getItemId gives 0 for each position.
	 */
	public Object getItem(int arg0) {

		return null;
	}

	public long getItemId(int arg0) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// 自定义视图
		ListItemView listItemView = null;
		// A row is inflated only when convertView is null; a recycled row already carries its
		// holder as its tag.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);

			listItemView = new ListItemView();

			// 获取控件对象
			listItemView.cguid = (TextView) convertView
					.findViewById(R.id.search_listitem_cguid);
			listItemView.cname = (TextView) convertView
					.findViewById(R.id.search_listitem_cname);
			listItemView.tendercount = (TextView) convertView
					.findViewById(R.id.search_listitem_tendercount);
			listItemView.redcount = (TextView) convertView
					.findViewById(R.id.search_listitem_redcount);
			listItemView.techcount = (TextView) convertView
					.findViewById(R.id.search_listitem_techcount);
			listItemView.layout = (LinearLayout) convertView
					.findViewById(R.id.search_listitem_ll);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字
		Company com = listItems.get(position);

		listItemView.cname.setText(com.getCName());
		listItemView.cguid.setText(com.getCGUID());
		// The int counts are turned into strings first, because TextView.setText with an int
		// argument looks up a string resource by that id.
		listItemView.tendercount.setText(StringUtils.intToString(com.getTenderCount()));
		listItemView.redcount.setText(StringUtils.intToString(com.getRedCount()));
		listItemView.techcount.setText(StringUtils.intToString(com.getTechCount()));
		return convertView;
	}
}
