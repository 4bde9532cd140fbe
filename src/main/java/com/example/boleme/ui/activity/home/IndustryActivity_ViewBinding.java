/*
 * Connects IndustryActivity's four view fields to views found by id, and routes back-button clicks
 * to onViewClicked through a debouncing listener. unbind nulls the fields, detaches the listener
 * and can run only once.
 */
package com.example.boleme.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;

public class IndustryActivity_ViewBinding implements Unbinder {
  private IndustryActivity target;

  private View btnBackView;

  @UiThread
  public IndustryActivity_ViewBinding(IndustryActivity target) {
    // With no explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndustryActivity_ViewBinding(final IndustryActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is absent, so every listed view must exist in the
    // layout.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    // Kept only so that unbind can detach the click listener.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.industryLeft = Utils.findRequiredViewAsType(source, R.id.industry_left, "field 'industryLeft'", RecyclerView.class);
    target.industryRight = Utils.findRequiredViewAsType(source, R.id.industry_right, "field 'industryRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustryActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.industryLeft = null;
    target.industryRight = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
