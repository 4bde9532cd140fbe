/*
 * Uses ButterKnife to bind AddRemindActivity's brand label, word counter, time label and content
 * field. It also wires the save button to onViewClicked and the remind-time row to chooseTime,
 * with debounced click listeners. The two clickable views are kept here so that unbind can detach
 * their listeners, after it has nulled the activity's fields. unbind throws if it is called a
 * second time.
 */
package com.example.boleme.ui.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;

public class AddRemindActivity_ViewBinding implements Unbinder {
  private AddRemindActivity target;

  private View saveView;
  private View remindTimeView;

  @UiThread
  public AddRemindActivity_ViewBinding(AddRemindActivity target) {
    // The decor view is used as the root, so the content view must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRemindActivity_ViewBinding(final AddRemindActivity target, View source) {
    this.target = target;

    View view;
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvWordNum = Utils.findRequiredViewAsType(source, R.id.tv_word_num, "field 'tvWordNum'", TextView.class);
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the tapped view is dropped.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remind_time, "method 'chooseTime'");
    remindTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRemindActivity target = this.target;
    // this.target is nulled right after this check, so only the first unbind call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrand = null;
    target.tvWordNum = null;
    target.tvRemindTime = null;
    target.etContent = null;

    // Detaching the listeners removes the views' references to the closures that capture the
    // activity.
    saveView.setOnClickListener(null);
    saveView = null;
    remindTimeView.setOnClickListener(null);
    remindTimeView = null;
  }
}
