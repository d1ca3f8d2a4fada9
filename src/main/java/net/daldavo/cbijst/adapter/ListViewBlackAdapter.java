/*
 * Shows a list of Black records in a ListView, one row per record. The constructor keeps the
 * caller's list and builds an inflater from the context. getCount returns the list size. getView
 * inflates the resource layout for a new row, caches the row's text views in a ListItemView saved
 * as the row's tag, and then writes four texts from the Black at that position. A recycled row
 * skips inflation and lookups and only gets new text.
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
import net.daldavo.cbijst.bean.Black;

/**
 * 说明：ListViewBlack对应的ListView的适配器
 */

public class ListViewBlackAdapter extends BaseAdapter {

	private Context appcontext;

	/**
	 * Held by reference rather than copied, and read again on every getCount and getView call; an
	 * empty list gives no rows.
	 */
	private List<Black> listItems;

	private LayoutInflater listContainer;

	private int itemViewResource;

	/**
	 * Holds a row's child views, found once when the row is inflated, so that rebinding a recycled
	 * row needs no findViewById calls.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView rtbTitle;
		public TextView rtbGuid;
		public TextView sTitle;
		public TextView rtbTime;
		public LinearLayout layout;
	}
	
	public ListViewBlackAdapter(Context context, List<Black> data,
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
	 * This returns null for every position, and getItemId returns 0, so row data can only be
	 * reached through listItems.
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
		// A null convertView means there is no row to reuse; otherwise the tag set below already
		// holds that row's holder.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);

			listItemView = new ListItemView();

			// 获取控件对象
			listItemView.rtbTitle = (TextView) convertView
					.findViewById(R.id.black_listitem_rtbtitle);
			listItemView.rtbGuid = (TextView) convertView
					.findViewById(R.id.black_listitem_rtbguid);
			listItemView.sTitle = (TextView) convertView
					.findViewById(R.id.black_listitem_stitle);
			listItemView.rtbTime = (TextView) convertView
					.findViewById(R.id.black_listitem_rtbtime);
			listItemView.layout = (LinearLayout) convertView
					.findViewById(R.id.black_listitem_ll);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字
		Black tl = listItems.get(position);

		listItemView.rtbGuid.setText(tl.getRtbGuid());
		listItemView.rtbTitle.setText(tl.getRtbTitle());
		listItemView.sTitle.setText(tl.getsTitle());
		listItemView.rtbTime.setText(tl.getRtbTime());
		return convertView;
	}
}
