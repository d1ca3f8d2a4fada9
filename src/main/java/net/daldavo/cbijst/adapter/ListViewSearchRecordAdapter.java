/*
 * Adapter that shows a caller-owned list of search-record strings, one TextView per row. Each
 * row's TextView is kept in the view tag so recycled rows skip findViewById. Changes to the list
 * appear after notifyDataSetChanged.
 */
package net.daldavo.cbijst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.daldavo.cbijst.R;

/**
 * 说明：搜索记录对应的ListView的适配器
 */

public class ListViewSearchRecordAdapter extends BaseAdapter {

	private List<String> listItems;

	private LayoutInflater listContainer;

	private int itemViewResource;

	public ListViewSearchRecordAdapter(Context context, List<String> data, int resource) {
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int arg0) {
		// Item and id are always null and 0, so click handlers must index the list they passed in.
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView key;
		// Inflates only when there is no recycled view; the layout passed as resource must contain
		// a view with id searchRecord_listitem_cname.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);
			key = (TextView) convertView.findViewById(R.id.searchRecord_listitem_cname);
			convertView.setTag(key);
		} else {
			key = (TextView) convertView.getTag();
		}
		// 设置文字
		key.setText(listItems.get(position));
		return convertView;
	}
}
