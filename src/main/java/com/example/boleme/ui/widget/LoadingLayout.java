/*
 * Wraps page content in a frame and, for the states 1 to 4, lays a cover over it with a spinner,
 * an optional image and a message. setStatus is the entry point: it records the state, hides the
 * cover for any other value, or builds the cover on first use, picks which of its parts show and
 * raises it above the content. setEmptyText and setEmptyImage store values that the next setStatus
 * reads, and they update the cover at once while the empty state is on. The cover draws and takes
 * touches only while some other child is visible. Its click calls the reload listener only in the
 * error and no-network states.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.boleme.R;

/**
 * 页面状态布局：包住页面内容，按状态在内容上盖一层提示（内容都隐藏时不盖）。
 * 0 内容，1 空数据，2 加载失败，3 无网络，4 加载中；2和3点击提示层时回调重新加载
 */
public class LoadingLayout extends FrameLayout {

    public static final int SUCCESS = 0;
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int NO_NETWORK = 3;
    public static final int LOADING = 4;

    /**
     * The last value passed to setStatus, read by the cover's click handler and by the empty
     * setters; it starts at SUCCESS, so no cover exists until a state from 1 to 4 is set.
     */
    private int status = SUCCESS;
    private String emptyText = "暂无数据";
    /**
     * Drawable resource id; 0 means no image, so the empty state shows text only.
     */
    private int emptyImage;
    private OnReloadListener onReloadListener;

    /**
     * These four stay null until ensureStateView first runs, which is why the setters check for
     * null before touching them.
     */
    private LinearLayout stateView;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;

    public interface OnReloadListener {
        void onReload(View v);
    }

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    /**
     * Any value other than 1 to 4 shows the content.
     */
    public void setStatus(int status) {
        this.status = status;
        // The status is stored before this check, so after an out-of-range value a click or
        // setEmptyText sees no matching state and does nothing.
        if (status < EMPTY || status > LOADING) {
            if (stateView != null) {
                stateView.setVisibility(GONE);
            }
            return;
        }
        ensureStateView();
        progressBar.setVisibility(status == LOADING ? VISIBLE : GONE);
        // For example, EMPTY with emptyImage still 0 shows only the text, and every other state
        // hides the image.
        imageView.setVisibility(status == EMPTY && emptyImage != 0 ? VISIBLE : GONE);
        if (status == EMPTY && emptyImage != 0) {
            imageView.setImageResource(emptyImage);
        }
        switch (status) {
            case EMPTY:
                textView.setText(emptyText);
                break;
            case ERROR:
                textView.setText("加载失败，点击重试");
                break;
            case NO_NETWORK:
                textView.setText("网络不可用，点击重试");
                break;
            // Only LOADING reaches here, since only 1 to 4 pass the range check above.
            default:
                textView.setText("加载中...");
                break;
        }
        stateView.setVisibility(VISIBLE);
        // Moving the cover to the end of the child order keeps it above content children added
        // after it was built.
        stateView.bringToFront();
    }

    /**
     * The text is shown at once when the empty state is already on screen.
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        if (status == EMPTY && textView != null) {
            textView.setText(emptyText);
        }
    }

    public void setEmptyImage(int emptyImage) {
        this.emptyImage = emptyImage;
        if (status == EMPTY && imageView != null) {
            imageView.setImageResource(emptyImage);
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * True when any child other than the cover is VISIBLE; with no other children, or all of them
     * INVISIBLE or GONE, it is false.
     */
    private boolean isContentShown() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView && child.getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cover is added after the layout's own children, so it lies on top of the content.
     */
    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        Context context = getContext();
        // With no content showing, e.g. a list hidden behind a map, there is nothing to cover, so
        // the cover neither draws nor takes touches.
        stateView = new LinearLayout(context) {
            @Override
            public void draw(Canvas canvas) {
                if (isContentShown()) {
                    super.draw(canvas);
                }
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Returning false keeps the cover from consuming the touch, so the frame can offer
                // it elsewhere.
                return isContentShown() && super.dispatchTouchEvent(ev);
            }
        };
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(Color.WHITE);
        // Clickable so touches never reach the content underneath.
        stateView.setClickable(true);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the empty and loading states a click is absorbed with no callback.
                if ((status == ERROR || status == NO_NETWORK) && onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });

        progressBar = new ProgressBar(context);
        stateView.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        stateView.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.c_999));
        textView.setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. 24 px at density 2.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        stateView.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // MATCH_PARENT makes the cover span the whole frame.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
