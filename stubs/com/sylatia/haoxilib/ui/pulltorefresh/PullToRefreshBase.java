// Stand-in for the maker's haoxilib PullToRefreshBase: written from its callers in this app.
package com.sylatia.haoxilib.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header label, the refreshable view and a footer label. Dragging
 * down while the view is at its top (or up while at its bottom, as the mode allows) past a
 * threshold starts a refresh and calls the listener; onRefreshComplete hides the label again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final int mThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private boolean mRefreshing;
	private boolean mFromStart = true;
	private float mDownY;
	private int mPull; // 1 pulling down, -1 pulling up, 0 none
	private int mDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeader = addLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mFooter = addLabel(context);
	}

	private TextView addLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(14);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	/** true when the current (or last) refresh came from pulling down */
	public boolean isHeaderShown() {
		return mFromStart;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		setLabel(mHeader, 0, null);
		setLabel(mFooter, 0, null);
	}

	private void setLabel(TextView label, int height, String text) {
		label.setText(text);
		label.getLayoutParams().height = height;
		label.requestLayout();
	}

	/** which pull a drag of dy may start: 1 down, -1 up, 0 none */
	private int pullFor(float dy) {
		if (dy > mTouchSlop && mMode != Mode.PULL_FROM_END && !mRefreshableView.canScrollVertically(-1)) {
			return 1;
		}
		if (dy < -mTouchSlop && mMode != Mode.PULL_FROM_START && !mRefreshableView.canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			mPull = pullFor(ev.getY() - mDownY);
		}
		return mPull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPull == 0) {
				mPull = pullFor(dy);
			}
			if (mPull != 0) {
				mDistance = (int) Math.max(0, dy * mPull / 2);
				boolean ready = mDistance >= mThreshold;
				if (mPull > 0) {
					setLabel(mHeader, mDistance, ready ? "松开刷新" : "下拉刷新");
				} else {
					setLabel(mFooter, mDistance, ready ? "松开加载更多" : "上拉加载更多");
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPull != 0 && mDistance >= mThreshold && ev.getAction() == MotionEvent.ACTION_UP) {
				startRefresh(mPull > 0);
			} else {
				onRefreshComplete();
			}
			mPull = 0;
			mDistance = 0;
			return true;
		}
		return false;
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		mFromStart = fromStart;
		if (fromStart) {
			setLabel(mHeader, mThreshold, "正在刷新…");
		} else {
			setLabel(mFooter, mThreshold, "正在加载…");
		}
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}
}
