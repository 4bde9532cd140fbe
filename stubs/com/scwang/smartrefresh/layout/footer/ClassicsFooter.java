// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh), which no registry serves.
// The text line under the content that says what a pull up does and when loading runs.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(0xFF666666);
        showPull(false);
    }

    /**
     * While pulling up: whether letting go now starts loading.
     */
    public void showPull(boolean release) {
        setText(release ? "释放立即加载" : "上拉加载更多");
    }

    public void showLoading() {
        setText("正在加载...");
    }

    public void showNoMore() {
        setText("没有更多数据了");
    }
}
