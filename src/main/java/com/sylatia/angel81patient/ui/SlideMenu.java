/*
 * Two-child container: the primary menu is laid out at the left edge and the content view lies on
 * top of it, shifted right by mOffset pixels, so revealing the menu means moving the content.
 * Touch handling intercepts horizontal drags that begin at the left edge or while the menu is
 * open, follows the finger with clamping, and on release picks open or closed from fling speed or
 * position. moveTo sets the target state and either jumps or animates through a Scroller driven by
 * a reposted Runnable. setOffset is the one place that moves content and toggles menu visibility,
 * and onLayout recomputes the offset from mOpen whenever no drag or animation is running.
 */
package com.sylatia.angel81patient.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.sylatia.angel81patient.utils.ScrollDetectors;

/**
 * 侧滑菜单：内容视图在上，主菜单在左侧内容下面；内容右移即打开菜单
 */
public class SlideMenu extends ViewGroup {

    /**
     * Role values carried in LayoutParams; anything other than ROLE_PRIMARY_MENU is treated as
     * content.
     */
    public static final int ROLE_CONTENT = 0;
    public static final int ROLE_PRIMARY_MENU = 1;

    /**
     * Animation length in milliseconds passed to Scroller.startScroll.
     */
    private static final int DURATION = 250;

    private View mContent;
    private View mPrimaryMenu;
    /** 内容视图当前的左移量（0=关闭，菜单宽度=打开） */
    private int mOffset;
    /**
     * Target state, set when a move starts rather than when its animation ends.
     */
    private boolean mOpen;
    private final Scroller mScroller;
    /**
     * Gradient drawn just left of the content edge when a shadow width is set.
     */
    private final GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x00000000, 0x55000000});
    private int mShadowWidth;

    /**
     * mMinFling is four times the platform minimum fling speed, and mEdgeWidth is 30dp, e.g. 60 px
     * at density 2.
     */
    private final int mTouchSlop, mMinFling, mEdgeWidth;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private VelocityTracker mVelocity;

    /**
     * Each frame advances the scroller, applies its x as the offset and reposts itself until the
     * scroll finishes.
     */
    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                setOffset(mScroller.getCurrX());
                postOnAnimation(this);
            }
        }
    };

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity() * 4;
        mEdgeWidth = (int) (30 * context.getResources().getDisplayMetrics().density);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int role;

        public LayoutParams(int width, int height, int role) {
            super(width, height);
            this.role = role;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            // Views inflated from XML default to content; only explicit params can make a view the
            // menu.
            super(c, attrs);
            role = ROLE_CONTENT;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            role = source instanceof LayoutParams ? ((LayoutParams) source).role : ROLE_CONTENT;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, ROLE_CONTENT);
    }

    /** 按LayoutParams的role放入内容或主菜单（同一角色的旧视图被替换）；菜单总在内容下面 */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Foreign params are converted, and the role is kept only when they already were SlideMenu
        // params.
        LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params : new LayoutParams(params);
        if (lp.role == ROLE_PRIMARY_MENU) {
            if (mPrimaryMenu != null) {
                removeView(mPrimaryMenu);
            }
            mPrimaryMenu = child;
            // The menu is hidden while the content fully covers it, so it gets no touches when
            // closed.
            child.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
            // Index 0 draws the menu first, beneath everything; content is appended with index -1,
            // so it draws and hit-tests on top.
            index = 0;
        } else {
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = child;
            index = -1;
        }
        super.addView(child, index, lp);
    }

    public void setPrimaryShadowWidth(int width) {
        mShadowWidth = width;
        invalidate();
    }

    public boolean isOpen() {
        return mOpen;
    }

    /**
     * @param isSlideLeft true为内容左移（右侧菜单，这里没有），false为内容右移打开主菜单
     */
    public void open(boolean isSlideLeft, boolean isAnimated) {
        // Right-side menus are not supported, so sliding left does nothing, and so does a call
        // with no menu attached.
        if (!isSlideLeft && mPrimaryMenu != null) {
            moveTo(true, isAnimated);
        }
    }

    public void close(boolean isAnimated) {
        moveTo(false, isAnimated);
    }

    private int menuWidth() {
        // This is the measured width, so it is 0 until the first measure pass.
        return mPrimaryMenu == null ? 0 : mPrimaryMenu.getMeasuredWidth();
    }

    private void moveTo(boolean open, boolean animated) {
        mOpen = open;
        int target = open ? menuWidth() : 0;
        // Any running animation is cancelled so that two scrolls never compete for the offset.
        removeCallbacks(mAnimator);
        mScroller.forceFinished(true);
        // Without animation, or before layout while the width is 0, the offset jumps straight to
        // the target.
        if (!animated || getWidth() == 0) {
            setOffset(target);
            return;
        }
        // Scrolls by the remaining distance: from offset 100, opening a 400 px menu scrolls 300 px
        // over DURATION.
        mScroller.startScroll(mOffset, 0, target - mOffset, 0, DURATION);
        postOnAnimation(mAnimator);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (mContent != null) {
            // Shifts by the difference from the current left, so the content's left lands on
            // offset without a layout pass.
            mContent.offsetLeftAndRight(offset - mContent.getLeft());
        }
        if (mPrimaryMenu != null) {
            // The menu is visible only while some of it is uncovered.
            mPrimaryMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        }
        if (mPrimaryMenu != null) {
            // 菜单宽度：布局给出的固定宽度，否则为屏宽的4/5
            int lw = mPrimaryMenu.getLayoutParams().width;
            // Negative layout widths (match or wrap) give four fifths: on a 1080 px screen the
            // menu is 864 px, a fixed 300 stays 300, and a fixed 2000 is capped at 1080.
            int mw = lw >= 0 ? Math.min(lw, width) : width * 4 / 5;
            mPrimaryMenu.measure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Reset only when idle: a layout during a drag or animation keeps the live offset,
        // otherwise the content would jump.
        if (!mDragging && mScroller.isFinished()) {
            mOffset = mOpen ? menuWidth() : 0;
            if (mPrimaryMenu != null) {
                mPrimaryMenu.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
            }
        }
        if (mPrimaryMenu != null) {
            mPrimaryMenu.layout(0, 0, mPrimaryMenu.getMeasuredWidth(), mPrimaryMenu.getMeasuredHeight());
        }
        if (mContent != null) {
            // The content is placed at the offset, so a relayout keeps the open position.
            mContent.layout(mOffset, 0, mOffset + mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the shadow lies over the menu right beside the content's
        // left edge.
        if (mShadowWidth > 0 && mContent != null && mOffset > 0) {
            int left = mContent.getLeft();
            mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
            mShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // 菜单打开时内容区的触摸由自己处理（点击关闭、拖动）
                return mOpen && mDownX >= mOffset;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
        }
        // For the remaining actions, intercept only once a drag has started.
        return mDragging;
    }

    private void onDown(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
    }

    /** 水平拖动超过阈值且触点下的子视图不能水平滑动时开始拖动；关闭时只能从左边缘拉出 */
    private boolean startDrag(MotionEvent ev) {
        if (mDragging) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Ignores moves when there is no menu, when they are under the touch slop, or when they
        // are more vertical than horizontal.
        if (mPrimaryMenu == null || Math.abs(dx) < mTouchSlop || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        // When closed, only a rightward move that began within mEdgeWidth of the left edge can
        // start a drag.
        if (!mOpen && (dx < 0 || mDownX > mEdgeWidth)) {
            return false;
        }
        boolean onContent = mDownX >= mOffset;
        // A scrollable child under the finger keeps the gesture, unless the menu is open and the
        // touch began on content, which always drags; a rightward move checks scrolling in
        // direction -1.
        if ((!mOpen || !onContent) && canScroll(this, dx > 0 ? -1 : 1, (int) mDownX, (int) mDownY)) {
            return false;
        }
        mDragging = true;
        mLastX = ev.getX();
        removeCallbacks(mAnimator);
        mScroller.forceFinished(true);
        // Stops ancestors such as scroll containers from taking over the rest of the drag.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** 触点(x,y)下最上层的子视图链中是否有能朝direction水平滑动的 */
    private boolean canScroll(View v, int direction, int x, int y) {
        // The SlideMenu itself is skipped, so only descendants count.
        if (v != this && ScrollDetectors.canScrollHorizontal(v, direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Walks children from last to first, topmost first, converting the point into each
            // child's coordinates with scroll and position; only the first child hit is searched
            // further.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + v.getScrollX() - child.getLeft();
                int cy = y + v.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScroll(child, direction, cx, cy);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocity == null) {
            // The tracker is obtained lazily and released in endTouch.
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDrag(ev)) {
                    float x = ev.getX();
                    // Moves by the finger's change since the last event, clamped to 0..menuWidth;
                    // e.g. offset 380 plus 50 with a 400 px menu gives 400.
                    int offset = mOffset + (int) (x - mLastX);
                    setOffset(Math.max(0, Math.min(menuWidth(), offset)));
                    mLastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocity.computeCurrentVelocity(1000);
                    float v = mVelocity.getXVelocity();
                    // A rightward fling faster than mMinFling opens and a leftward one closes;
                    // otherwise the halfway point decides, so with a 400 px menu a slow release at
                    // 250 opens and at 150 closes.
                    moveTo(v > mMinFling || (v > -mMinFling && mOffset > menuWidth() / 2), true);
                } else if (mOpen && ev.getX() >= mOffset) {
                    // A tap on the visible content while the menu is open closes it.
                    close(true);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Cancel has no usable velocity, so only the halfway rule applies.
                    moveTo(mOffset > menuWidth() / 2, true);
                }
                endTouch();
                break;
        }
        // Always consumes the event, so the later moves and the up arrive here.
        return true;
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocity != null) {
            // Recycled back to the pool; a new tracker is obtained on the next touch.
            mVelocity.recycle();
            mVelocity = null;
        }
    }
}
