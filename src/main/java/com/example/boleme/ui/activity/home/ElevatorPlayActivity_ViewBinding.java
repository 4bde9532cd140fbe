/*
 * Connects ElevatorPlayActivity's annotated fields to the views in its layout and sends clicks on
 * the play button and on the container to onViewClicked. The constructor looks up each view by id
 * and throws if a required view is missing. It keeps the two clickable views so that unbind can
 * detach their listeners. unbind clears every field and listener and may run only once.
 */
package com.example.boleme.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;
import com.example.boleme.ui.widget.PlayScreenView;

public class ElevatorPlayActivity_ViewBinding implements Unbinder {
  private ElevatorPlayActivity target;

  /**
   * Kept so unbind can remove the listener set on play_img; view2131231322 does the same for
   * rl_elvator.
   */
  private View view2131231264;

  private View view2131231322;

  @UiThread
  public ElevatorPlayActivity_ViewBinding(ElevatorPlayActivity target) {
    // Uses the window's decor view as the root, so each id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElevatorPlayActivity_ViewBinding(final ElevatorPlayActivity target, View source) {
    this.target = target;

    View view;
    target.playScreenview = Utils.findRequiredViewAsType(source, R.id.playScreenview, "field 'playScreenview'", PlayScreenView.class);
    view = Utils.findRequiredView(source, R.id.play_img, "field 'playImg' and method 'onViewClicked'");
    target.playImg = Utils.castView(view, R.id.play_img, "field 'playImg'", ImageView.class);
    view2131231264 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_elvator, "field 'rlElvator' and method 'onViewClicked'");
    target.rlElvator = Utils.castView(view, R.id.rl_elvator, "field 'rlElvator'", RelativeLayout.class);
    view2131231322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.playInner = Utils.findRequiredViewAsType(source, R.id.play_inner, "field 'playInner'", PlayScreenView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElevatorPlayActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playScreenview = null;
    target.playImg = null;
    target.rlElvator = null;
    target.playInner = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131231264.setOnClickListener(null);
    view2131231264 = null;
    view2131231322.setOnClickListener(null);
    view2131231322 = null;
  }
}
