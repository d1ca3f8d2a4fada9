/*
 * A list view whose row 0 is a pull header, kept hidden by a negative top padding equal to the
 * header's measured height. The scroll callbacks record the first visible position, and touch
 * handling only tracks a drag while that position is 0. Each move maps half the finger's travel
 * onto the header's padding and switches between the pull and release states. Lifting in the
 * release state enters refreshing and calls the listener. The owner must then call
 * onRefreshComplete, which is the only way out of the refreshing state.
 */
package net.daldavo.cbijst.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.daldavo.cbijst.R;

/**
 * 下拉刷新控件：自带的下拉头部是第0行，从顶部下拉超过头部高度松开即刷新
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The values held in state. While state is REFRESHING, drags are ignored until
	 * onRefreshComplete runs.
	 */
	private final static int DONE = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int RELEASE_TO_REFRESH = 2;
	private final static int REFRESHING = 3;

	// 手指移动距离与头部下移距离之比
	private final static int RATIO = 2;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;

	/**
	 * Measured once in the constructor. It serves both as the padding that hides the header and as
	 * the pull distance that arms a release.
	 */
	private int headContentHeight;
	private int firstItemIndex;
	/**
	 * isRecording runs from the first event seen while row 0 is visible until up or cancel. startY
	 * is the y where recording began, so a pull is measured from there and not from the original
	 * down.
	 */
	private boolean isRecording;
	private int startY;
	private int state = DONE;

	private OnRefreshListener refreshListener;

	/**
	 * 下拉刷新监听
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// Measuring with UNSPECIFIED before the header is attached gives its natural height.
		// Without this, getMeasuredHeight would be 0 and the header would never hide.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// Applies the DONE padding of -headContentHeight, so the header starts hidden.
		changeHeaderViewByState(DONE);
		// Added as a non-selectable header with no data, so it sits at position 0 and pushes the
		// adapter's rows down by one.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		firstItemIndex = view.getFirstVisiblePosition();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int tempY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只在第0行可见时开始记录下拉
			if (firstItemIndex == 0) {
				isRecording = true;
				startY = tempY;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower in the list starts recording once it scrolls back to row 0,
			// taking the current y as its start.
			if (!isRecording && firstItemIndex == 0) {
				isRecording = true;
				startY = tempY;
			}
			if (isRecording && state != REFRESHING) {
				// Integer division truncates. Example: with a 60-pixel header, a 100-pixel drag
				// gives pull 50, padding -10 and the pull state. A 130-pixel drag gives pull 65,
				// padding 5 and the release state.
				int pull = (tempY - startY) / RATIO;
				if (pull > 0) {
					changeHeaderViewByState(pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, pull - headContentHeight, 0, 0);
				} else if (state != DONE) {
					changeHeaderViewByState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is handled like a lift, so a gesture cancelled in the release state still
			// refreshes.
			if (state == RELEASE_TO_REFRESH) {
				changeHeaderViewByState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				changeHeaderViewByState(DONE);
			}
			// Recording ends here, so the next gesture must again start with row 0 visible.
			isRecording = false;
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks continue during a
		// pull.
		return super.onTouchEvent(event);
	}

	/**
	 * 根据状态改变头部的显示
	 */
	private void changeHeaderViewByState(int newState) {
		// Set before the switch, because the branches read state to choose the arrow and text.
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			// The arrow turns 180 degrees in the release state to show that lifting will refresh.
			arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			tipsTextview.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			break;
		case REFRESHING:
			// Zero padding shows the header at its full height while refreshing.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextview.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}

	/**
	 * 刷新完成，显示最近更新时间
	 */
	public void onRefreshComplete(String update) {
		lastUpdatedTextView.setText(update);
		onRefreshComplete();
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void onRefreshComplete() {
		changeHeaderViewByState(DONE);
	}
}
