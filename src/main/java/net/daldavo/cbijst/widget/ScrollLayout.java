/*
 * Lays its children side by side as pages, each measured to exactly this view's size, and scrolls
 * horizontally between them. onInterceptTouchEvent takes over a gesture once it moves sideways
 * past the touch slop and further than it moves vertically. onTouchEvent then drags the content
 * and, on lift, picks the target page by fling speed or by the nearest page. scrollToScreen clamps
 * the index, jumps there and reports it, and onLayout re-applies the current page after every
 * layout.
 */
package net.daldavo.cbijst.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左右滑动切换屏幕的控件：子视图并排，每个一屏宽，开始显示第0屏
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Horizontal speed, in pixels per second, above which a lift turns the page in the fling's
	 * direction whatever the scroll position.
	 */
	private static final int SNAP_VELOCITY = 600;

	/**
	 * Index of the shown page. It starts at 0 and scrollToScreen keeps it within 0 to
	 * childCount-1.
	 */
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;
	private VelocityTracker mVelocityTracker;
	private OnViewChangeListener mOnViewChangeListener;

	/**
	 * 屏幕切换监听
	 */
	public interface OnViewChangeListener {
		void OnViewChange(int view);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child gets exactly this view's measured size, so each page fills it.
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans x from i*width to (i+1)*width. With width 480, child 2 sits at 960 to
			// 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Restores the offset of the current page, so the same page stays visible after a size
		// change.
		scrollTo(mCurScreen * width, 0);
	}

	/**
	 * 切换到指定屏，并通知监听者
	 */
	public void scrollToScreen(int whichScreen) {
		// Clamped: -1 becomes 0, and with 3 children 5 becomes 2. With no children the min gives
		// -1 and the max raises it to 0. The jump is immediate, and the listener fires even when
		// the page is unchanged.
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(mCurScreen * getWidth(), 0);
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向滑动超过阈值时由本控件处理
			float dx = Math.abs(ev.getX() - mLastMotionX);
			// A move that is mostly vertical returns false, which leaves it to the children.
			return dx > mTouchSlop && dx > Math.abs(ev.getY() - mLastMotionY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger: moving it 20 pixels left scrolls 20 pixels right.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, which goes back one page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				scrollToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				scrollToScreen(mCurScreen + 1);
			} else {
				// The width is guarded against zero to avoid dividing by zero before layout. For
				// the nearest page with width 480 and scrollX 700, (700+240)/480 gives 1.
				int width = Math.max(getWidth(), 1);
				scrollToScreen((getScrollX() + width / 2) / width);
			}
			// The tracker is recycled on every lift, and the next event obtains a new one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}
}
