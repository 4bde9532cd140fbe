/*
 * Closes open swipe rows in a RecyclerView. On a finger down, every open row except the one under
 * the finger closes, and when the user starts dragging the list, all open rows close; both paths
 * go through closeOpenedItems.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 放SwipeItemLayout条目的RecyclerView：手指按下时，收起除被按条目外所有已打开的条目，
 * 列表开始滚动时收起全部
 */
public class TouchableRecyclerView extends RecyclerView {

    public TouchableRecyclerView(Context context) {
        super(context);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // findChildViewUnder gives null when the touch hits no row, and then every open row
            // closes.
            View touched = findChildViewUnder(ev.getX(), ev.getY());
            closeOpenedItems(touched);
        }
        // The event is still dispatched as usual, so the touched row can handle its own swipe.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the start of a user drag closes rows; settling after a fling does not.
        if (state == SCROLL_STATE_DRAGGING) {
            closeOpenedItems(null);
        }
    }

    /**
     * Only rows whose root is a SwipeItemLayout are closed.
     */
    private void closeOpenedItems(View keep) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != keep && child instanceof SwipeItemLayout && ((SwipeItemLayout) child).isOpened()) {
                ((SwipeItemLayout) child).closeWithAnim();
            }
        }
    }
}
