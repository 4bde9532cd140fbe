/*
 * Measures a vertical grid of unfixed height by adding up its rows, measuring each item at an
 * equal share of the width; fixed heights and horizontal grids use the normal measure. Each item
 * view is taken from the recycler, measured and handed back before the next one.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 能嵌在别的列表里的GridLayoutManager：高度未定时按行量出全部条目的总高度，整个网格一次展开
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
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
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || getOrientation() != VERTICAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int spanCount = getSpanCount();
        // chooseSize takes the width from the spec, falling back to the padding or minimum width
        // when the parent sets no bound.
        int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        // Each cell gets an equal share of the width; a row is as tall as its tallest cell. For
        // example, 9 items in 4 columns make 3 rows.
        int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / spanCount);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            rowHeight = Math.max(rowHeight, measureItemHeight(recycler, i, cellWidth));
            // A row closes after its last column or at the final item; for example, heights 40, 60
            // and 50 in three columns add one row of 60.
            if (i % spanCount == spanCount - 1 || i == state.getItemCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) {
            // Under AT_MOST the sum is capped by the parent's limit, so 900 px of rows under a 600
            // px limit measures 600.
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, height);
    }

    private int measureItemHeight(RecyclerView.Recycler recycler, int position, int cellWidth) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The cell width bounds the item minus its side margins; with an unspecified height, a
        // wrap_content item reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                p.leftMargin + p.rightMargin, p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                p.topMargin + p.bottomMargin, p.height);
        view.measure(childWidthSpec, childHeightSpec);
        int height = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
        // Handing the view back lets layout reuse it instead of binding a new one.
        recycler.recycleView(view);
        return height;
    }
}
