/*
 * Looks up the message screen's views in a root view, stores them in the activity's fields, and
 * sends clicks on the back button and the three row layouts to the activity's onViewClicked. The
 * constructor does all of the binding at once, so it must run after the activity's content view
 * exists. unbind reverses it by nulling every activity field and detaching the four click
 * listeners. The four view fields keep the clickable views so unbind can still reach them after
 * the activity's own references are cleared. unbind may be called only once per binding.
 */
package com.example.boleme.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private MyMessageActivity target;

  /**
   * Keeps the back button so unbind can remove its click listener. The next three view fields do
   * the same for the message, work and daily rows.
   */
  private View view2131230782;

  private View view2131231328;

  private View view2131231340;

  private View view2131231317;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageButton before it is assigned to the field.
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    view2131230782 = view;
    // A DebouncingOnClickListener passes a click to doClick and drops further clicks that arrive
    // before it is re-enabled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this one handler, which must tell them apart by the view
        // passed in.
        target.onViewClicked(p0);
      }
    });
    // Fields without a click handler are looked up and type-checked in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgMessge = Utils.findRequiredViewAsType(source, R.id.img_messge, "field 'imgMessge'", ImageView.class);
    target.tvMessagetitle = Utils.findRequiredViewAsType(source, R.id.tv_messagetitle, "field 'tvMessagetitle'", TextView.class);
    target.tvMessagetime = Utils.findRequiredViewAsType(source, R.id.tv_messagetime, "field 'tvMessagetime'", TextView.class);
    target.tvMesscontent = Utils.findRequiredViewAsType(source, R.id.tv_messcontent, "field 'tvMesscontent'", TextView.class);
    target.tvMessagenumber = Utils.findRequiredViewAsType(source, R.id.tv_messagenumber, "field 'tvMessagenumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onViewClicked'");
    target.rlMessage = Utils.castView(view, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
    view2131231328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgWork = Utils.findRequiredViewAsType(source, R.id.img_work, "field 'imgWork'", ImageView.class);
    target.tvWorktitle = Utils.findRequiredViewAsType(source, R.id.tv_worktitle, "field 'tvWorktitle'", TextView.class);
    target.tvWorktime = Utils.findRequiredViewAsType(source, R.id.tv_worktime, "field 'tvWorktime'", TextView.class);
    target.tvWorkcontent = Utils.findRequiredViewAsType(source, R.id.tv_workcontent, "field 'tvWorkcontent'", TextView.class);
    target.tvWorknumber = Utils.findRequiredViewAsType(source, R.id.tv_worknumber, "field 'tvWorknumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_work, "field 'rlWork' and method 'onViewClicked'");
    target.rlWork = Utils.castView(view, R.id.rl_work, "field 'rlWork'", RelativeLayout.class);
    view2131231340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgDaily = Utils.findRequiredViewAsType(source, R.id.img_daily, "field 'imgDaily'", ImageView.class);
    target.tvDailytitle = Utils.findRequiredViewAsType(source, R.id.tv_dailytitle, "field 'tvDailytitle'", TextView.class);
    target.tvDailytime = Utils.findRequiredViewAsType(source, R.id.tv_dailytime, "field 'tvDailytime'", TextView.class);
    target.tvDailycontent = Utils.findRequiredViewAsType(source, R.id.tv_dailycontent, "field 'tvDailycontent'", TextView.class);
    target.tvDailynumber = Utils.findRequiredViewAsType(source, R.id.tv_dailynumber, "field 'tvDailynumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_daily, "field 'rlDaily' and method 'onViewClicked'");
    target.rlDaily = Utils.castView(view, R.id.rl_daily, "field 'rlDaily'", RelativeLayout.class);
    view2131231317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    // A second unbind fails here instead of working on state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that afterwards the binding holds no reference to the
    // activity.
    this.target = null;

    // Every bound field is nulled, so the activity holds no views after unbind and any later read
    // of these fields gives null.
    target.btnBack = null;
    target.tvTitle = null;
    target.imgMessge = null;
    target.tvMessagetitle = null;
    target.tvMessagetime = null;
    target.tvMesscontent = null;
    target.tvMessagenumber = null;
    target.rlMessage = null;
    target.imgWork = null;
    target.tvWorktitle = null;
    target.tvWorktime = null;
    target.tvWorkcontent = null;
    target.tvWorknumber = null;
    target.rlWork = null;
    target.imgDaily = null;
    target.tvDailytitle = null;
    target.tvDailytime = null;
    target.tvDailycontent = null;
    target.tvDailynumber = null;
    target.rlDaily = null;

    // Listeners are removed through the saved views, because the activity's own fields were nulled
    // just above.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131231328.setOnClickListener(null);
    view2131231328 = null;
    view2131231340.setOnClickListener(null);
    view2131231340 = null;
    view2131231317.setOnClickListener(null);
    view2131231317 = null;
  }
}
