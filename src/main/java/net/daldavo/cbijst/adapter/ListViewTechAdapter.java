/*
 * Shows a list of Tech records in a ListView, one row per record. The constructor keeps the
 * caller's list and an inflater from the context. getCount returns the list size. getView inflates
 * the resource layout for a new row, looks up its four text views once, keeps them in a
 * ListItemView tag, and then writes the class id, type, name and grade name of the record at that
 * position.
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
import net.daldavo.cbijst.bean.Tech;

/**
 * 说明：ListViewTech对应的ListView的适配器
 */

public class ListViewTechAdapter extends BaseAdapter {

	private Context appcontext;

	/**
	 * Held by reference and read on every call, so the rows follow the list's current contents; an
	 * empty list gives no rows.
	 */
	private List<Tech> listItems;

	private LayoutInflater listContainer;

	private int itemViewResource;

	/**
	 * Caches each inflated row's text views, so rebinding needs no new lookups.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView tgclassid;
		public TextView ttype;
		public TextView techName;
		public TextView tgname;
		public LinearLayout layout;
	}
	
	public ListViewTechAdapter(Context context, List<Tech> data, int resource) {

		appcontext = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}

	public int getCount() {
		return listItems.size();
	}

	/**
	 * Gives null for every position, and getItemId gives 0.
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
		// Null means there is no row to recycle, so one is inflated and tagged; otherwise the
		// holder comes from the tag.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);

			listItemView = new ListItemView();

			// 获取控件对象
			listItemView.tgclassid = (TextView) convertView
					.findViewById(R.id.tech_listitem_tgclassid);
			listItemView.ttype = (TextView) convertView
					.findViewById(R.id.tech_listitem_ttype);
			listItemView.techName = (TextView) convertView
					.findViewById(R.id.tech_listitem_techname);
			listItemView.tgname = (TextView) convertView
					.findViewById(R.id.tech_listitem_tgname);
			
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字
		Tech tl = listItems.get(position);

		// String.valueOf makes text from the id and the type; passing an int straight to setText
		// would make it look up a resource id.
		listItemView.tgclassid.setText(String.valueOf(tl.getTgclassID()));
		listItemView.ttype.setText(String.valueOf(tl.getTtype()));
		listItemView.techName.setText(tl.getTechName());
		listItemView.tgname.setText(tl.getTgradeName());
		return convertView;
	}
}
