/*
 * Connects CreateOrderSucessActivity's annotated fields and its back-button handler to views found
 * under a root view. The constructor looks up each required id, casts it, stores it on the target
 * and attaches a debounced click listener that calls onViewClicked(). unbind() reverses this
 * exactly once, nulling the fields and removing the listener.
 */
package com.example.boleme.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;

public class CreateOrderSucessActivity_ViewBinding implements Unbinder {
  private CreateOrderSucessActivity target;

  /**
   * The back button is kept so that unbind() can detach the listener from the same view it was
   * attached to.
   */
  private View btnBackView;

  @UiThread
  public CreateOrderSucessActivity_ViewBinding(CreateOrderSucessActivity target) {
    // With no root given, lookups run against the window's decor view, so the content layout must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderSucessActivity_ViewBinding(final CreateOrderSucessActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, and the message names both the field and the method that
    // depend on it.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so finish() is not
    // triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvOrdername = Utils.findRequiredViewAsType(source, R.id.tv_ordername, "field 'tvOrdername'", TextView.class);
    target.tvOrdernumber = Utils.findRequiredViewAsType(source, R.id.tv_ordernumber, "field 'tvOrdernumber'", TextView.class);
    target.tvOrdertime = Utils.findRequiredViewAsType(source, R.id.tv_ordertime, "field 'tvOrdertime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrderSucessActivity target = this.target;
    // A second unbind() fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvOrdername = null;
    target.tvOrdernumber = null;
    target.tvOrdertime = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
