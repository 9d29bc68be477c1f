/*
 * A vertical picker that keeps only the current item and a few neighbours as child views. It
 * rebuilds and positions them from mCurrentItem and mScrollOffset on every scroll step, reusing
 * detached views through mRecycle. Drags feed pixel deltas into doScroll, which moves the current
 * item whenever the offset passes half a row and notifies the listeners. On release, a tap
 * animates to the tapped row, a fast swipe flings through the Scroller-driven mAnimator, and
 * anything else settles. Settling animates the remaining offset back to zero so a row lines up
 * between the two divider lines.
 */
package com.sylatia.angel81patient.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.sylatia.angel81patient.ui.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：显示适配器中当前项上下共visibleItems行，可拖动和快速滑动，停下时对齐到一项
 */
public class WheelView extends ViewGroup {

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    /**
     * Starts at 1 rather than 0 because the tap-to-row math divides by it, and that division can
     * run before the first measure.
     */
    private int mItemHeight = 1;
    /** 内容相对当前项的垂直偏移，正数为向下 */
    private int mScrollOffset;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Views detached by buildItems wait here until the adapter reuses them as convertView.
     */
    private final LinkedList<View> mRecycle = new LinkedList<View>();

    private final Scroller mScroller;
    /**
     * The Scroller reports absolute positions starting from 0, so each frame passes only the
     * difference from this value to doScroll.
     */
    private int mLastScrollY;
    /** true：对齐/点击滚动；false：快速滑动 */
    private boolean mSettling;
    private VelocityTracker mVelocity;
    private float mDownY, mLastTouchY;
    private boolean mMoved;
    private final int mTouchSlop, mMinFling, mDefaultItemHeight;
    private final Paint mLinePaint = new Paint();

    /**
     * Any change from the adapter clamps the current item and rebuilds the visible rows.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    /**
     * Runs one animation frame, moves the content by the Scroller's progress since the last frame,
     * and reposts itself until the Scroller finishes.
     */
    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            // 快速滑动到了两端就停下
            if (!mSettling && Math.abs(mScrollOffset) >= mItemHeight) {
                mScroller.forceFinished(true);
            }
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (!mSettling) {
                settle();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        float density = context.getResources().getDisplayMetrics().density;
        // This height of 30dp is used when no sample item gives a measured height.
        mDefaultItemHeight = (int) (30 * density);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1, density));
    }

    public void setVisibleItems(int count) {
        // Forced to at least 1 because onMeasure divides by it.
        mVisibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // Recycled views belong to the previous adapter, so they are dropped instead of being
        // handed to the new one.
        mRecycle.clear();
        removeAllViewsInLayout();
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        dataChanged();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** 选中某一项（越界的忽略），当前项改变时通知监听器 */
    public void setCurrentItem(int index) {
        // Indices out of range are ignored; with no adapter the count is 0, so every index is
        // ignored.
        if (index < 0 || index >= itemsCount()) {
            return;
        }
        // Cancels any running fling or settle so it cannot move the wheel away from the chosen
        // item.
        removeCallbacks(mAnimator);
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        if (index != mCurrentItem) {
            changeCurrent(index);
        }
        buildItems();
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void changeCurrent(int item) {
        int old = mCurrentItem;
        mCurrentItem = item;
        // Iterates over a copy so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            l.onChanged(this, old, item);
        }
    }

    private void dataChanged() {
        int n = itemsCount();
        // Clamps the current item to the new last index without notifying listeners. For example,
        // item 7 with 5 items becomes 4, and an empty adapter gives 0.
        if (mCurrentItem >= n) {
            mCurrentItem = Math.max(0, n - 1);
        }
        requestLayout();
        buildItems();
    }

    private int centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec), width = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        View sample = null;
        // Item 0 is measured only when a dimension is not exact. Its view then goes back into
        // mRecycle so buildItems can reuse it.
        if ((wMode != MeasureSpec.EXACTLY || hMode != MeasureSpec.EXACTLY) && itemsCount() > 0) {
            sample = mAdapter.getItem(0, mRecycle.poll(), this);
            if (sample != null) {
                sample.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                mRecycle.add(sample);
            }
        }
        int padV = getPaddingTop() + getPaddingBottom();
        if (hMode == MeasureSpec.EXACTLY) {
            // The exact height is split evenly among the rows. For example, a height of 310 with
            // 10px of vertical padding and 5 visible rows gives (310-10)/5 = 60px per row.
            mItemHeight = (height - padV) / mVisibleItems;
        } else {
            mItemHeight = sample != null && sample.getMeasuredHeight() > 0 ? sample.getMeasuredHeight() : mDefaultItemHeight;
            int h = mItemHeight * mVisibleItems + padV;
            // With AT_MOST the natural height is capped at the parent's limit; with UNSPECIFIED
            // the natural height is used as is.
            height = hMode == MeasureSpec.AT_MOST ? Math.min(h, height) : h;
        }
        mItemHeight = Math.max(1, mItemHeight);
        if (wMode != MeasureSpec.EXACTLY) {
            // Without a sample the content width counts as 0, so only the padding remains.
            int w = (sample != null ? sample.getMeasuredWidth() : 0) + getPaddingLeft() + getPaddingRight();
            width = wMode == MeasureSpec.AT_MOST ? Math.min(w, width) : w;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        buildItems();
    }

    /** 取当前项上下各visibleItems/2+1项的视图，按偏移摆好 */
    private void buildItems() {
        // Every child goes to the recycle list before rebuilding, so scrolling creates no new
        // views once the list is warm.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            mRecycle.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int n = itemsCount();
        // Before the first layout the width is 0 and nothing is built.
        if (n > 0 && getWidth() > 0) {
            int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
            // This is the top edge of the current row: vertically centred in the padded area, then
            // shifted by the scroll offset.
            int top = centerY() - mItemHeight / 2 + mScrollOffset;
            // One extra row is built on each side so that partly scrolled rows fill the edges. For
            // example, 5 visible rows gives half = 3, so up to 7 views are built for current-3
            // through current+3.
            int half = mVisibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = mCurrentItem + i;
                if (index < 0 || index >= n) {
                    continue;
                }
                View v = mAdapter.getItem(index, mRecycle.poll(), this);
                if (v == null) {
                    continue;
                }
                LayoutParams lp = v.getLayoutParams();
                // addViewInLayout does not request a new layout. Otherwise every rebuild would
                // trigger onLayout, which calls buildItems again.
                addViewInLayout(v, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
                v.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
                int itemTop = top + i * mItemHeight;
                v.layout(left, itemTop, right, itemTop + mItemHeight);
            }
        }
        invalidate();
    }

    /** 内容移动delta像素，越过半项就换当前项；两端最多越界一项 */
    private void doScroll(int delta) {
        int n = itemsCount();
        if (n == 0 || delta == 0) {
            return;
        }
        mScrollOffset += delta;
        int item = mCurrentItem;
        // Whole rows are moved from the offset into the index. For example, with a 60px row, an
        // offset of 0 and a delta of +100: 100 is more than 30, so the offset becomes 40 and the
        // item goes back one; 40 is still more than 30, so the offset becomes -20 and the item
        // goes back two. At item 0 the loop stops and the offset keeps growing.
        while (mScrollOffset > mItemHeight / 2 && item > 0) {
            mScrollOffset -= mItemHeight;
            item--;
        }
        while (mScrollOffset < -mItemHeight / 2 && item < n - 1) {
            mScrollOffset += mItemHeight;
            item++;
        }
        // This clamp limits the overshoot past either end to one row.
        mScrollOffset = Math.max(-mItemHeight, Math.min(mItemHeight, mScrollOffset));
        if (item != mCurrentItem) {
            changeCurrent(item);
        }
        buildItems();
    }

    private void animateBy(int distance) {
        mLastScrollY = 0;
        // The animation lasts 250ms and starts at y=0 so that it matches the mLastScrollY reset
        // above.
        mScroller.startScroll(0, 0, 0, distance, 250);
        postOnAnimation(mAnimator);
    }

    /** 对齐到当前项 */
    private void settle() {
        mSettling = true;
        // Scrolling by the negative offset brings the current row exactly to the centre.
        if (mScrollOffset != 0) {
            animateBy(-mScrollOffset);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The two lines mark the top and bottom of the centre row slot and are drawn over the
        // children.
        float top = centerY() - mItemHeight / 2, bottom = top + mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event means item views never receive touches; the wheel handles them
        // all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are consumed even when ignored, so they do not fall through to views behind the
        // wheel.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mAnimator);
                mScroller.forceFinished(true);
                mDownY = mLastTouchY = ev.getY();
                mMoved = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The touch slop applies only before the first movement; after that every move
                // scrolls.
                if (mMoved || Math.abs(ev.getY() - mDownY) >= mTouchSlop) {
                    mMoved = true;
                    int dy = (int) (ev.getY() - mLastTouchY);
                    // mLastTouchY advances by the truncated whole-pixel dy, so leftover fractions
                    // carry into the next move instead of being lost.
                    mLastTouchY += dy;
                    doScroll(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocity.computeCurrentVelocity(1000);
                float vy = mVelocity.getYVelocity();
                if (!mMoved) {
                    // 点击某一行：滚到那一行
                    int row = Math.round((ev.getY() - centerY()) / (float) mItemHeight);
                    int target = Math.max(0, Math.min(itemsCount() - 1, mCurrentItem + row));
                    mSettling = true;
                    // A positive scroll moves to lower indices, so going down two rows from item 5
                    // to item 7 with offset 0 scrolls by (5-7)*60 = -120.
                    animateBy((mCurrentItem - target) * mItemHeight - mScrollOffset);
                } else if (Math.abs(vy) > mMinFling) {
                    mSettling = false;
                    mLastScrollY = 0;
                    // The fling range is effectively unbounded; mAnimator stops it when the list
                    // end is reached.
                    mScroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(mAnimator);
                } else {
                    settle();
                }
                mVelocity.recycle();
                mVelocity = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // mVelocity is non-null here because it was obtained at the top of this method.
                settle();
                mVelocity.recycle();
                mVelocity = null;
                break;
        }
        return true;
    }
}
