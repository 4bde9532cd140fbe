package com.example.boleme.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 能放进ScrollView里的LinearLayoutManager：高度未定时量出全部条目的总高度，整个列表一次展开
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * The measuring is done here in onMeasure, so RecyclerView's own auto-measure is turned off.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // An exact height, or a horizontal list, is measured the usual way.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || getOrientation() != VERTICAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < state.getItemCount(); i++) {
            height += measureItemHeight(recycler, i, widthSpec);
        }
        // Under AT_MOST the list may not grow past its parent, and then it scrolls.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        setMeasuredDimension(width, height);
    }

    private int measureItemHeight(RecyclerView.Recycler recycler, int position, int widthSpec) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The item decorations' insets (dividers and the like) take room beside the margins.
        Rect decor = new Rect();
        calculateItemDecorationsForChild(view, decor);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin + decor.left + decor.right, p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                p.topMargin + p.bottomMargin + decor.top + decor.bottom, p.height);
        view.measure(childWidthSpec, childHeightSpec);
        int height = view.getMeasuredHeight() + p.topMargin + p.bottomMargin + decor.top + decor.bottom;
        recycler.recycleView(view);
        return height;
    }
}
