// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves.
// Holds one content view; pulling it down past the header height refreshes, pulling it up at its
// end past the footer height loads more. The listeners are told, and finishRefresh/finishLoadmore
// put the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int headerHeight;

    private TextView header;
    private ClassicsFooter footer;
    private View content;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;
    private boolean autoRefreshPending;

    private float downY;
    private int dragMode = DRAG_NONE;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are both 60 dp tall here, while the library's default header is 100 dp
        // tall.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        // Here the header is a plain text line; the library draws an animated header by default.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.setTextColor(0xFF666666);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    private View getContent() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    private ClassicsFooter getFooter() {
        if (footer == null) {
            // Without a footer set, a ClassicsFooter is made; the library's default footer is a
            // different, animated view.
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        return footer;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter newFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = newFooter;
        footer.setVisibility(INVISIBLE);
        addView(footer, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || autoRefreshPending) {
            return false;
        }
        autoRefreshPending = true;
        // The refresh starts on the next main-thread pass with the content moved at once; the
        // library animates the header open.
        handler.post(new Runnable() {
            @Override
            public void run() {
                autoRefreshPending = false;
                if (!refreshing && !loading) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (refreshing) {
            // The header hides and the content jumps back at once; the library animates it back.
            refreshing = false;
            header.setVisibility(INVISIBLE);
            moveContent(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (loading) {
            loading = false;
            getFooter().setVisibility(INVISIBLE);
            moveContent(0);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        moveContent(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadmore() {
        loading = true;
        getFooter().showLoading();
        getFooter().setVisibility(VISIBLE);
        moveContent(-headerHeight);
        loadmoreListener.onLoadmore(this);
    }

    private void moveContent(float translation) {
        offset = translation;
        View view = getContent();
        if (view != null) {
            view.setTranslationY(translation);
        }
    }

    private boolean canPullDown() {
        View view = getContent();
        return !refreshing && !loading && view != null && !view.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View view = getContent();
        // Loading more starts only from a pull here; by default the library also loads by itself
        // when the content reaches its end.
        return enableLoadmore && loadmoreListener != null && !refreshing && !loading
                && view != null && !view.canScrollVertically(1);
    }

    /**
     * Starts a drag once the finger has moved past the touch slop toward an end the content
     * can't scroll to.
     */
    private void checkDrag(float dy) {
        if (dragMode != DRAG_NONE) {
            return;
        }
        if (dy > touchSlop && canPullDown()) {
            dragMode = DRAG_DOWN;
        } else if (dy < -touchSlop && canPullUp()) {
            dragMode = DRAG_UP;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                checkDrag(dy);
                if (dragMode == DRAG_DOWN) {
                    // Half the travel past the slop, in a straight line; the library damps the
                    // pull as it lengthens.
                    moveContent(Math.max(0, dy - touchSlop) / 2);
                    header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
                    header.setVisibility(VISIBLE);
                } else if (dragMode == DRAG_UP) {
                    moveContent(Math.min(0, dy + touchSlop) / 2);
                    if (loadmoreFinished) {
                        getFooter().showNoMore();
                    } else {
                        getFooter().showPull(-offset >= headerHeight);
                    }
                    getFooter().setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = dragMode;
                dragMode = DRAG_NONE;
                if (mode == DRAG_DOWN && offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (mode == DRAG_UP && -offset >= headerHeight && !loadmoreFinished
                        && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadmore();
                } else if (mode != DRAG_NONE) {
                    header.setVisibility(INVISIBLE);
                    getFooter().setVisibility(INVISIBLE);
                    moveContent(0);
                }
                return true;
            default:
                return true;
        }
    }
}
