/*
 * Shows a list of Red records in a ListView, one row per record with a title, a guid and a time.
 * The constructor keeps the caller's list and an inflater from the context. getView inflates the
 * resource layout only when no row is offered for reuse, caches the three text views in a
 * ListItemView tag, and then fills them from the element at that position.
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
import net.daldavo.cbijst.bean.Red;

/**
 * 说明：ListViewRed对应的ListView的适配器
 */

public class ListViewRedAdapter extends BaseAdapter {

	private Context appcontext;

	/**
	 * The caller's own list, not a copy; its current size sets the row count each time getCount is
	 * called.
	 */
	private List<Red> listItems;

	private LayoutInflater listContainer;

	private int itemViewResource;

	/**
	 * Caches the row's views so that a recycled row is rebound without new lookups.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView rtbTitle;
		public TextView rtbGuid;
		public TextView rtbTime;
		public LinearLayout layout;
	}
	
	public ListViewRedAdapter(Context context, List<Red> data, int resource) {

		appcontext = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}

	public int getCount() {

		return listItems.size();
	}

	/**
	 * Returns null for any position, and getItemId always returns 0.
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
		// Only a fresh row is inflated and tagged; a reused row already carries its holder in its
		// tag.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);

			listItemView = new ListItemView();

			// 获取控件对象
			listItemView.rtbTitle = (TextView) convertView
					.findViewById(R.id.red_listitem_rtbtitle);
			listItemView.rtbGuid = (TextView) convertView
					.findViewById(R.id.red_listitem_rtbguid);
			listItemView.rtbTime = (TextView) convertView
					.findViewById(R.id.red_listitem_rtbtime);
			listItemView.layout = (LinearLayout) convertView
					.findViewById(R.id.red_listitem_ll);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字
		Red tl = listItems.get(position);

		listItemView.rtbGuid.setText(tl.getRtbGuid());
		listItemView.rtbTitle.setText(tl.getRtbTitle());
		listItemView.rtbTime.setText(tl.getRtbTime());
		return convertView;
	}
}
