/*
 * Builds a dialog from the dialog_custom layout: the builder stores texts, listeners and an
 * optional view, and create fills the layout, hiding any title, message or button whose text is
 * empty. Button clicks are passed on as DialogInterface clicks carrying the matching button
 * constant.
 */
package com.example.boleme.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.boleme.R;

/**
 * 提示对话框：标题、内容、确定和取消按钮；取消按钮无监听时关闭对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * 改变加载框的文字
     */
    public void setLoadingMassage(String message) {
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text) {
            // With no listener, the negative button falls back in create to dismissing the dialog.
            return setNegativeButton(text, null);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * 自定义内容，显示在按钮上方，代替文字内容
         */
        public Builder setContentView(View view) {
            // The view must have no parent, since create adds it to dialog_content; the same view
            // therefore cannot serve two creates.
            this.contentView = view;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The layout goes in first because every findViewById below looks inside it.
            dialog.setContentView(R.layout.dialog_custom);
            show(dialog, R.id.dialog_title, title, null);
            show(dialog, R.id.dialog_message, message, null);
            if (contentView != null) {
                ((ViewGroup) dialog.findViewById(R.id.dialog_content)).addView(contentView);
            }
            // A positive button without a listener gets no click handler, and a positive listener
            // must dismiss the dialog itself if it should close.
            show(dialog, R.id.dialog_positive, positiveText, positiveListener);
            show(dialog, R.id.dialog_negative, negativeText,
                    negativeListener != null ? negativeListener : new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                        }
                    });
            return dialog;
        }

        private void show(final CustomDialog dialog, int id, String text, final DialogInterface.OnClickListener listener) {
            TextView view = dialog.findViewById(id);
            // Visibility follows the text: null or empty text hides the view, so a dialog without
            // a title has no title row.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            view.setText(text);
            if (listener != null) {
                // The reported constant depends only on the view id; any id other than
                // dialog_positive reports BUTTON_NEGATIVE.
                final int which = id == R.id.dialog_positive ? BUTTON_POSITIVE : BUTTON_NEGATIVE;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
