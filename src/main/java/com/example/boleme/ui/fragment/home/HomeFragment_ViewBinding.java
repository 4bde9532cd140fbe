/*
 * Connects HomeFragment's annotated fields and click handler to the views inside an inflated
 * layout, and later disconnects them. The constructor looks up each required id in the source
 * view, casts it to the field's type and assigns it to the fragment. It also routes the five
 * clickable views to onViewClicked and remembers them so that unbind can remove their listeners.
 * unbind clears every assigned field and listener, and it may run only once.
 */
package com.example.boleme.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.boleme.R;
import com.example.boleme.ui.widget.NumberRollingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the fragment between binding and unbind, so unbind can tell whether the bindings have
 * already been cleared.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Remembers the clickable views separately from the fragment fields, so their listeners can
   * still be removed after those fields are set to null.
   */
  private View viewLlPoint;

  private View viewRlMedia;

  private View viewRlMediainfo;

  private View viewRlSource;

  private View viewRlPrice;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Fields with no click handler are looked up and cast in one step.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'convenientBanner'", ConvenientBanner.class);
    target.tvElevatorTV = Utils.findRequiredViewAsType(source, R.id.tv_ElevatorTV, "field 'tvElevatorTV'", NumberRollingView.class);
    target.tvElevatorAdvertising = Utils.findRequiredViewAsType(source, R.id.tv_ElevatorAdvertising, "field 'tvElevatorAdvertising'", NumberRollingView.class);
    // Clickable views are first fetched as plain View, so the same object can be stored for unbind
    // and given a listener before it is cast to the field's type.
    view = Utils.findRequiredView(source, R.id.ll_point, "field 'llPoint' and method 'onViewClicked'");
    target.llPoint = Utils.castView(view, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    viewLlPoint = view;
    // A debouncing listener drops repeated taps that arrive in quick succession, then forwards the
    // tapped view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_media, "field 'media' and method 'onViewClicked'");
    target.media = Utils.castView(view, R.id.rl_media, "field 'media'", RelativeLayout.class);
    viewRlMedia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mediainfo, "field 'custom' and method 'onViewClicked'");
    target.custom = Utils.castView(view, R.id.rl_mediainfo, "field 'custom'", RelativeLayout.class);
    viewRlMediainfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_source, "field 'delivery' and method 'onViewClicked'");
    target.delivery = Utils.castView(view, R.id.rl_source, "field 'delivery'", RelativeLayout.class);
    viewRlSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_price, "field 'help' and method 'onViewClicked'");
    target.help = Utils.castView(view, R.id.rl_price, "field 'help'", RelativeLayout.class);
    viewRlPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These last three lookups have no listeners, so unbind only needs to clear their fields.
    target.ll_advernumber = Utils.findRequiredViewAsType(source, R.id.ll_advernumber, "field 'll_advernumber'", LinearLayout.class);
    target.llnumber = Utils.findRequiredViewAsType(source, R.id.ll_number, "field 'llnumber'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws, instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the fragment reference before clearing its fields, which marks the binding as released
    // even if a later step fails.
    this.target = null;

    target.convenientBanner = null;
    target.tvElevatorTV = null;
    target.tvElevatorAdvertising = null;
    target.llPoint = null;
    target.media = null;
    target.custom = null;
    target.delivery = null;
    target.help = null;
    target.ll_advernumber = null;
    target.llnumber = null;
    target.smartRefreshLayout = null;

    // Detaches each click listener so the views no longer reach back into the fragment, then
    // forgets the views themselves.
    viewLlPoint.setOnClickListener(null);
    viewLlPoint = null;
    viewRlMedia.setOnClickListener(null);
    viewRlMedia = null;
    viewRlMediainfo.setOnClickListener(null);
    viewRlMediainfo = null;
    viewRlSource.setOnClickListener(null);
    viewRlSource = null;
    viewRlPrice.setOnClickListener(null);
    viewRlPrice = null;
  }
}
