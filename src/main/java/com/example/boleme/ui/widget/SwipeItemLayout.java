/*
 * Lays out a row whose first child fills the width and whose second child sits just past the right
 * edge; opening means scrolling the row right by the menu's width. onInterceptTouchEvent takes a
 * gesture from the children once a move turns mostly horizontal past the touch slop, or when it
 * starts on the content of an open row. onTouchEvent then drags and on release settles open or
 * closed by fling speed or by half the menu width. Settling runs through smoothScrollTo, the
 * Scroller and computeScroll, and setOpened tells the delegate only when the open state changes;
 * the delegate also hears when a closed row starts being dragged.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可左滑出菜单的条目布局：第一个子View是条目内容，第二个子View是藏在右侧的菜单（如删除按钮）。
 * 向左滑动超过菜单一半宽度或快速左滑时打开，否则收回；打开后点内容区只会收起菜单
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Settle animation length in milliseconds.
     */
    private static final int DURATION = 250;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Four times the system minimum, in pixels per second, so only fast swipes count as flings.
     */
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY, lastX;
    private boolean dragging;
    /**
     * Set when a touch lands on the content of an open row; its release only closes the row.
     */
    private boolean closeOnUp;
    /**
     * Changed only through setOpened, so it flips when a settle ends, not while dragging.
     */
    private boolean opened;
    private boolean swipeAble = true;
    private SwipeItemLayoutDelegate delegate;

    public interface SwipeItemLayoutDelegate {
        void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout);
    }

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Turning swiping off closes the row at once.
     */
    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
        if (!swipeAble) {
            scroller.forceFinished(true);
            scrollTo(0, 0);
            setOpened(false);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void openWithAnim() {
        smoothScrollTo(getMenuWidth());
    }

    public void closeWithAnim() {
        smoothScrollTo(0);
    }

    private View getMenuView() {
        // Children past the second are neither measured nor laid out.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // A missing or GONE menu gives 0, which turns swiping off in both touch methods.
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : content.getMeasuredHeight();
        // The content fills the row; the menu gets its own width and the row's height.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        View menu = getMenuView();
        if (menu != null) {
            LayoutParams lp = menu.getLayoutParams();
            // A fixed menu width is kept; MATCH_PARENT or WRAP_CONTENT lets the menu wrap, up to
            // the row's width.
            int menuWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getChildAt(0);
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        View menu = getMenuView();
        if (menu != null) {
            // Placed beyond the right edge, the menu comes into view as scrollX grows toward its
            // width.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAble || getMenuWidth() == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // On an open row the content part only closes it; the menu keeps its clicks.
                closeOnUp = opened && ev.getX() < getWidth() - getScrollX();
                // Returning true on the down sends the whole gesture here, so the open row's
                // content gets no click.
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A mostly vertical move is left alone so the parent list can still scroll.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                    // Resetting lastX here keeps the first drag step from jumping by the slop
                    // distance.
                    lastX = ev.getX();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeAble || getMenuWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            // Obtained on the first event of a gesture and recycled at its end.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // The row's own press and click handling still sees a plain tap.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Unlike interception, this check looks only at horizontal distance.
                    if (Math.abs(ev.getX() - downX) > touchSlop) {
                        startDrag();
                        cancelPress(ev);
                    } else {
                        super.onTouchEvent(ev);
                        break;
                    }
                }
                // Dragging left scrolls the row open, limited to the menu's width.
                int target = (int) (getScrollX() + lastX - ev.getX());
                // For example, scrollX 0, lastX 300 and x 260 give target 40, then clamped between
                // 0 and the menu width.
                scrollTo(Math.max(0, Math.min(getMenuWidth(), target)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // Negative velocity is leftward: a fast left fling opens, a fast right one
                    // closes, otherwise the halfway rule decides, e.g. menu 200 and scrollX 120
                    // opens.
                    if (velocity < -minFlingVelocity) {
                        openWithAnim();
                    } else if (velocity > minFlingVelocity) {
                        closeWithAnim();
                    } else if (getScrollX() > getMenuWidth() / 2) {
                        openWithAnim();
                    } else {
                        closeWithAnim();
                    }
                } else if (closeOnUp) {
                    // The press is cancelled first so the content sees no click from this tap.
                    cancelPress(ev);
                    closeWithAnim();
                } else {
                    super.onTouchEvent(ev);
                }
                dragging = false;
                closeOnUp = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * Ends the row's own press without a click, once the touch has become a swipe or a close.
     */
    private void cancelPress(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void startDrag() {
        dragging = true;
        closeOnUp = false;
        // Keeps the parent list from taking over the gesture once the row is being swiped.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Fires only when a closed row starts a drag, not when an open one is dragged.
        if (!opened && delegate != null) {
            delegate.onSwipeItemLayoutStartOpen(this);
        }
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        int dx = x - getScrollX();
        if (dx == 0) {
            // Reported after this call returns, like an animated move, so a caller looping over
            // its open rows is not changed under it.
            final boolean open = x > 0;
            post(new Runnable() {
                @Override
                public void run() {
                    setOpened(open);
                }
            });
            return;
        }
        scroller.startScroll(getScrollX(), 0, dx, 0, DURATION);
        // computeScroll then runs on each frame until the Scroller finishes.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (scroller.isFinished()) {
                // The final position decides the state, so a settle at 0 reports closed and any
                // other position reports open.
                setOpened(getScrollX() > 0);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * A row leaving the window, e.g. when the list recycles or removes it, comes back closed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
        scrollTo(0, 0);
        setOpened(false);
    }

    private void setOpened(boolean open) {
        // Repeat calls with the same state are ignored, so the delegate hears each change once.
        if (opened == open) {
            return;
        }
        opened = open;
        if (delegate != null) {
            if (open) {
                delegate.onSwipeItemLayoutOpened(this);
            } else {
                delegate.onSwipeItemLayoutClosed(this);
            }
        }
    }
}
