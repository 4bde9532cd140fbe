/*
 * Connects AKeyPointActivity's views to its fields by resource ID and routes clicks on ten of them
 * to onViewClicked. The two-argument constructor performs the lookups inside a given source view,
 * and the one-argument form uses the activity's decor view. unbind reverses everything by nulling
 * the activity fields and detaching the listeners; it can succeed only once per binding.
 */
package com.example.boleme.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;

public class AKeyPointActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; the null check there turns a second unbind call into an
   * IllegalStateException.
   */
  private AKeyPointActivity target;

  /**
   * The clickable views are kept here as well as in the activity, because unbind clears the
   * activity fields first and still needs these references to remove the listeners.
   */
  private View btnBackView;

  private View llAreaView;

  private View llScreentypeView;

  private View llAverageView;

  private View llOccupancyView;

  private View llBuildingageView;

  private View llCarnumberView;

  private View llPropertyfeeView;

  private View imgSelectedView;

  private View tvSumbitView;

  @UiThread
  public AKeyPointActivity_ViewBinding(AKeyPointActivity target) {
    // Searches the whole window, so it must run after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AKeyPointActivity_ViewBinding(final AKeyPointActivity target, View source) {
    this.target = target;

    // view is reused for every clickable lookup: each view is found as a plain View, cast to its
    // field's type, stored for unbind and then given a listener.
    View view;
    // findRequiredView throws an IllegalStateException if the ID is absent from the source view;
    // the description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener ignores a click that arrives too soon after the previous one and
    // forwards the rest to onViewClicked, which tells the views apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and type-checked in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onViewClicked'");
    target.llArea = Utils.castView(view, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    llAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScreentype = Utils.findRequiredViewAsType(source, R.id.tv_screentype, "field 'tvScreentype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_screentype, "field 'llScreentype' and method 'onViewClicked'");
    target.llScreentype = Utils.castView(view, R.id.ll_screentype, "field 'llScreentype'", LinearLayout.class);
    llScreentypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAverage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_average, "field 'llAverage' and method 'onViewClicked'");
    target.llAverage = Utils.castView(view, R.id.ll_average, "field 'llAverage'", LinearLayout.class);
    llAverageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOccupancy = Utils.findRequiredViewAsType(source, R.id.tv_occupancy, "field 'tvOccupancy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_occupancy, "field 'llOccupancy' and method 'onViewClicked'");
    target.llOccupancy = Utils.castView(view, R.id.ll_occupancy, "field 'llOccupancy'", LinearLayout.class);
    llOccupancyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBuildingage = Utils.findRequiredViewAsType(source, R.id.tv_buildingage, "field 'tvBuildingage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_buildingage, "field 'llBuildingage' and method 'onViewClicked'");
    target.llBuildingage = Utils.castView(view, R.id.ll_buildingage, "field 'llBuildingage'", LinearLayout.class);
    llBuildingageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCarnumber = Utils.findRequiredViewAsType(source, R.id.tv_carnumber, "field 'tvCarnumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_carnumber, "field 'llCarnumber' and method 'onViewClicked'");
    target.llCarnumber = Utils.castView(view, R.id.ll_carnumber, "field 'llCarnumber'", LinearLayout.class);
    llCarnumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPropertyfee = Utils.findRequiredViewAsType(source, R.id.tv_propertyfee, "field 'tvPropertyfee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_propertyfee, "field 'llPropertyfee' and method 'onViewClicked'");
    target.llPropertyfee = Utils.castView(view, R.id.ll_propertyfee, "field 'llPropertyfee'", LinearLayout.class);
    llPropertyfeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both inputs are fetched as EditText to match the field types declared in the activity; a
    // different view type under these IDs would fail the cast check.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", EditText.class);
    target.editOnenumber = Utils.findRequiredViewAsType(source, R.id.edit_onenumber, "field 'editOnenumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_Selected, "field 'imgSelected' and method 'onViewClicked'");
    target.imgSelected = Utils.castView(view, R.id.img_Selected, "field 'imgSelected'", ImageView.class);
    imgSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit' and method 'onViewClicked'");
    target.tvSumbit = Utils.castView(view, R.id.tv_sumbit, "field 'tvSumbit'", TextView.class);
    tvSumbitView = view;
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
    AKeyPointActivity target = this.target;
    // Guards against a repeated unbind, which would otherwise reach the listener-clearing calls
    // below with null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so the guard above fires on every later call.
    this.target = null;

    // Nulling the activity's fields means any code that touches a view after unbind meets a null
    // reference.
    target.btnBack = null;
    target.tvTitle = null;
    target.tvCity = null;
    target.tvArea = null;
    target.llArea = null;
    target.tvScreentype = null;
    target.llScreentype = null;
    target.tvAverage = null;
    target.llAverage = null;
    target.tvOccupancy = null;
    target.llOccupancy = null;
    target.tvBuildingage = null;
    target.llBuildingage = null;
    target.tvCarnumber = null;
    target.llCarnumber = null;
    target.tvPropertyfee = null;
    target.llPropertyfee = null;
    target.tvNumber = null;
    target.editOnenumber = null;
    target.imgSelected = null;
    target.tvSumbit = null;

    // Removing each listener drops the anonymous objects that still hold the final target
    // parameter, so the detached views no longer reach the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    llAreaView.setOnClickListener(null);
    llAreaView = null;
    llScreentypeView.setOnClickListener(null);
    llScreentypeView = null;
    llAverageView.setOnClickListener(null);
    llAverageView = null;
    llOccupancyView.setOnClickListener(null);
    llOccupancyView = null;
    llBuildingageView.setOnClickListener(null);
    llBuildingageView = null;
    llCarnumberView.setOnClickListener(null);
    llCarnumberView = null;
    llPropertyfeeView.setOnClickListener(null);
    llPropertyfeeView = null;
    imgSelectedView.setOnClickListener(null);
    imgSelectedView = null;
    tvSumbitView.setOnClickListener(null);
    tvSumbitView = null;
  }
}
