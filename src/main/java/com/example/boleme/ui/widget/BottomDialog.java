/*
 * Builds a bottom sheet in code, with no layout file. The builder collects tags and checked flags
 * in two parallel lists, and build turns them into a column of rows, thin dividers, a wide gap and
 * a cancel row inside a dialog pinned to the screen bottom. Row taps only call the listener, while
 * cancel dismisses directly.
 */
package com.example.boleme.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.boleme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选择列表，由BottomListSheetBuilder逐项添加，选中项高亮，最下面是取消
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static class BottomListSheetBuilder {

        private final Context context;
        /**
         * Kept in step with checks: addItem appends to both, so index i of each list describes the
         * same row.
         */
        private final List<String> tags = new ArrayList<>();
        private final List<Boolean> checks = new ArrayList<>();
        /**
         * Read when a row is tapped, not when build runs, so a listener set after build still
         * receives the taps.
         */
        private OnSheetSelectListener onSheetSelectListener;

        public interface OnSheetSelectListener {
            void onSelect(BottomDialog dialog, String tag);
        }

        public BottomListSheetBuilder(Context context) {
            this.context = context;
        }

        /**
         * The tag is both the shown text and the value handed to the listener.
         */
        public BottomListSheetBuilder addItem(String tag, boolean checked) {
            // Duplicate tags become separate rows, but the listener then cannot tell which of them
            // was tapped.
            tags.add(tag);
            checks.add(checked);
            return this;
        }

        public BottomListSheetBuilder setOnSheetSelectListener(OnSheetSelectListener onSheetSelectListener) {
            this.onSheetSelectListener = onSheetSelectListener;
            return this;
        }

        /**
         * Picking an item only calls the listener; the listener decides whether to dismiss.
         * Cancel dismisses.
         */
        public BottomDialog build() {
            final BottomDialog dialog = new BottomDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < tags.size(); i++) {
                final String tag = tags.get(i);
                // The checked flag only picks the text colour; more than one row may be marked
                // checked.
                TextView item = createItem(tag, checks.get(i) ? R.color.c_248 : R.color.c_333);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSheetSelectListener != null) {
                            onSheetSelectListener.onSelect(dialog, tag);
                        }
                    }
                });
                root.addView(item);
                // Every row, the last one too, is followed by a divider, so the wide gap sits
                // below a divider.
                root.addView(createLine(1));
            }
            // With no items added, the sheet is just this gap and the cancel row.
            root.addView(createLine(8));
            TextView cancel = createItem("取消", R.color.c_666);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(cancel);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // Bottom gravity with full width and wrapped height lays the sheet across the
                // whole width along the lower edge.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.AnimUp);
            }
            return dialog;
        }

        private TextView createItem(String text, int colorRes) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(ContextCompat.getColor(context, colorRes));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            return textView;
        }

        private View createLine(int heightDp) {
            View line = new View(context);
            // Any height above 1 is a gap in dp with bg_color; 1 means a single physical pixel in
            // the divider colour.
            line.setBackgroundColor(ContextCompat.getColor(context, heightDp > 1 ? R.color.bg_color : R.color.c_line));
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    heightDp > 1 ? dp(heightDp) : 1));
            return line;
        }

        private int dp(int value) {
            // Rounds dp to pixels: 50 dp at density 2.75 gives 137.5 + 0.5, cast to 138 px.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
