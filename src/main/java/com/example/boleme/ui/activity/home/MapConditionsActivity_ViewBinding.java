/*
 * Binds the views of a map-conditions screen into fields of MapConditionsActivity and routes
 * clicks on nine of them to its onViewClicked method. The constructor looks up each id under a
 * root view, casts it to the field's declared type and stores it on the target. Clickable views
 * are also kept in private fields here, so that unbind can later detach their listeners. unbind
 * must run after the constructor and at most once: it nulls the target's view fields, removes the
 * listeners, and throws on any later call.
 */
package com.example.boleme.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;

public class MapConditionsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MapConditionsActivity target;

  /**
   * Keeps the btnBack view found in the constructor so unbind can remove its click listener. The
   * eight fields below do the same, in order, for btnOther, rlTimestart, rlTimeend, llScreentype,
   * llIndustry, llTimelong, llDeliveryfrequency and btnYes.
   */
  private View view2131230782;

  private View view2131230786;

  private View view2131231337;

  private View view2131231336;

  private View view2131231145;

  private View view2131231092;

  private View view2131231161;

  private View view2131231081;

  private View view2131230807;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise every required lookup below fails.
   */
  @UiThread
  public MapConditionsActivity_ViewBinding(MapConditionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is not found under source, and each cast throws if the
   * view is not of the field's class. A layout change to any of these ids therefore fails here, at
   * binding time, rather than later on first use.
   */
  @UiThread
  public MapConditionsActivity_ViewBinding(final MapConditionsActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are done in two steps for clickable views because the same View object must
    // both be assigned to the target field and receive a listener. The quoted description only
    // appears in the failure message.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    view2131230782 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap reaches onViewClicked once. Every clickable view below
    // forwards the same way, and the target tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnOther, "field 'btnOther' and method 'onViewClicked'");
    target.btnOther = Utils.castView(view, R.id.btnOther, "field 'btnOther'", TextView.class);
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStarttimeinfo = Utils.findRequiredViewAsType(source, R.id.tv_starttimeinfo, "field 'tvStarttimeinfo'", TextView.class);
    target.tvStarttimeweek = Utils.findRequiredViewAsType(source, R.id.tv_starttimeweek, "field 'tvStarttimeweek'", TextView.class);
    target.tvTimestart = Utils.findRequiredViewAsType(source, R.id.tv_timestart, "field 'tvTimestart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_timestart, "field 'rlTimestart' and method 'onViewClicked'");
    target.rlTimestart = Utils.castView(view, R.id.rl_timestart, "field 'rlTimestart'", RelativeLayout.class);
    view2131231337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    // Bound as a plain View with no cast, so any view class at this id is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvAlldata = Utils.findRequiredViewAsType(source, R.id.tv_alldata, "field 'tvAlldata'", TextView.class);
    target.tvEndtimeinfo = Utils.findRequiredViewAsType(source, R.id.tv_endtimeinfo, "field 'tvEndtimeinfo'", TextView.class);
    target.tvEndtimeweek = Utils.findRequiredViewAsType(source, R.id.tv_endtimeweek, "field 'tvEndtimeweek'", TextView.class);
    target.tvTimeend = Utils.findRequiredViewAsType(source, R.id.tv_timeend, "field 'tvTimeend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_timeend, "field 'rlTimeend' and method 'onViewClicked'");
    target.rlTimeend = Utils.castView(view, R.id.rl_timeend, "field 'rlTimeend'", RelativeLayout.class);
    view2131231336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScreentype = Utils.findRequiredViewAsType(source, R.id.tv_screentype, "field 'tvScreentype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_screentype, "field 'llScreentype' and method 'onViewClicked'");
    target.llScreentype = Utils.castView(view, R.id.ll_screentype, "field 'llScreentype'", LinearLayout.class);
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_industry, "field 'llIndustry' and method 'onViewClicked'");
    target.llIndustry = Utils.castView(view, R.id.ll_industry, "field 'llIndustry'", LinearLayout.class);
    view2131231092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTimelong = Utils.findRequiredViewAsType(source, R.id.tv_timelong, "field 'tvTimelong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_timelong, "field 'llTimelong' and method 'onViewClicked'");
    target.llTimelong = Utils.castView(view, R.id.ll_timelong, "field 'llTimelong'", LinearLayout.class);
    view2131231161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeliveryfrequency = Utils.findRequiredViewAsType(source, R.id.tv_deliveryfrequency, "field 'tvDeliveryfrequency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_deliveryfrequency, "field 'llDeliveryfrequency' and method 'onViewClicked'");
    target.llDeliveryfrequency = Utils.castView(view, R.id.ll_deliveryfrequency, "field 'llDeliveryfrequency'", LinearLayout.class);
    view2131231081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "field 'btnYes' and method 'onViewClicked'");
    target.btnYes = Utils.castView(view, R.id.btn_yes, "field 'btnYes'", Button.class);
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears this.target before touching anything else. A repeated call then throws
   * IllegalStateException instead of calling setOnClickListener on view fields that the first call
   * already set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MapConditionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's references to views of the layout being
    // released.
    target.btnBack = null;
    target.tvTitle = null;
    target.btnOther = null;
    target.tvStarttimeinfo = null;
    target.tvStarttimeweek = null;
    target.tvTimestart = null;
    target.rlTimestart = null;
    target.tvDays = null;
    target.line = null;
    target.tvAlldata = null;
    target.tvEndtimeinfo = null;
    target.tvEndtimeweek = null;
    target.tvTimeend = null;
    target.rlTimeend = null;
    target.tvScreentype = null;
    target.llScreentype = null;
    target.tvIndustry = null;
    target.llIndustry = null;
    target.tvTimelong = null;
    target.llTimelong = null;
    target.tvDeliveryfrequency = null;
    target.llDeliveryfrequency = null;
    target.btnYes = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture the target activity, and a view still holding one would keep that activity
    // reachable.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131231337.setOnClickListener(null);
    view2131231337 = null;
    view2131231336.setOnClickListener(null);
    view2131231336 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
    view2131231092.setOnClickListener(null);
    view2131231092 = null;
    view2131231161.setOnClickListener(null);
    view2131231161 = null;
    view2131231081.setOnClickListener(null);
    view2131231081 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
  }
}
