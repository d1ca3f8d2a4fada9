/*
 * Shows a list of Tender records in a ListView, one row per record with an item, a guid, a person
 * and a time. The constructor keeps the caller's list and an inflater from the context. getCount
 * returns the list size. getView inflates the resource layout for a new row, caches its views in a
 * ListItemView set as the row's tag, and then writes the four texts from the Tender at that
 * position. Recycled rows reuse the tag and only get new text.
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
import net.daldavo.cbijst.bean.Tender;

/**
 * 说明：ListViewTender对应的ListView的适配器
 */

public class ListViewTenderAdapter extends BaseAdapter {

	private Context appcontext;

	/**
	 * Stored by reference, not copied, and read on every getCount and getView call; an empty list
	 * shows no rows.
	 */
	private List<Tender> listItems;

	private LayoutInflater listContainer;

	private int itemViewResource;

	/**
	 * Per-row holder, filled once when the row is inflated, so binding a recycled row makes no
	 * findViewById calls.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView rtbItem;
		public TextView rtbGuid;
		public TextView bPerson;
		public TextView rtbTime;
		public LinearLayout layout;
	}
	
	public ListViewTenderAdapter(Context context, List<Tender> data,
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
	 * Returns null for every position, and getItemId returns 0, so the Tender data is reached only
	 * through listItems.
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
		// A new row is inflated only when none is offered for reuse; a reused row already holds
		// its ListItemView in its tag.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);

			listItemView = new ListItemView();

			// 获取控件对象
			listItemView.rtbItem = (TextView) convertView
					.findViewById(R.id.tender_listitem_rtbitem);
			listItemView.rtbGuid = (TextView) convertView
					.findViewById(R.id.tender_listitem_rtbguid);
			listItemView.bPerson = (TextView) convertView
					.findViewById(R.id.tender_listitem_bperson);
			listItemView.rtbTime = (TextView) convertView
					.findViewById(R.id.tender_listitem_rtbtime);
			listItemView.layout = (LinearLayout) convertView
					.findViewById(R.id.tender_listitem_ll);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字
		Tender tl = listItems.get(position);

		listItemView.rtbGuid.setText(tl.getRtbGuid());
		listItemView.rtbItem.setText(tl.getRtbItem());
		listItemView.bPerson.setText(tl.getbPerson());
		listItemView.rtbTime.setText(tl.getRtbTime());
		return convertView;
	}
}
