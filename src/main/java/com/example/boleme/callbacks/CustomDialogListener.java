/*
 * Single-method callback through which a dialog reports a confirm click.
 */
package com.example.boleme.callbacks;

/**
 * 提示对话框的回调：用户点击确定时调用
 */
public interface CustomDialogListener {

    void onPositiveClick();
}
