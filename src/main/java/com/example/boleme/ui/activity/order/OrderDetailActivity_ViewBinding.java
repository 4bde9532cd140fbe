/*
 * Binds each view field of OrderDetailActivity to its layout id and routes clicks on four views
 * (back, new plan, delete and tv_suppl) to the activity's onViewClicked. The constructor looks up
 * every id under the source view, and the binding fails if a view is missing. The four clickable
 * views are also kept in fields of this class so that unbind can detach their listeners. Construct
 * once with the activity's views in place and call unbind once; a second unbind throws.
 */
package com.example.boleme.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private OrderDetailActivity target;

  /**
   * Held only so unbind can remove the click listener set on this view; the same applies to the
   * three view fields below.
   */
  private View btnBackView;

  private View itemOrderNewplanView;

  private View tvDeleteView;

  private View tvSupplView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns fields in layout-id order, and each lookup reports the field name in its error if the
   * view is missing. For the clickable views, the view is found once and then cast, stored for
   * unbind and given a DebouncingOnClickListener. That listener suppresses rapid repeat taps
   * before forwarding the view to onViewClicked, which then switches on its id.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message and names both the field and the click
    // method tied to this id.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llOrdername = Utils.findRequiredViewAsType(source, R.id.ll_ordername, "field 'llOrdername'", TextView.class);
    target.llOrdernumber = Utils.findRequiredViewAsType(source, R.id.ll_ordernumber, "field 'llOrdernumber'", TextView.class);
    target.llOrdertime = Utils.findRequiredViewAsType(source, R.id.ll_ordertime, "field 'llOrdertime'", TextView.class);
    target.llOrdertimeend = Utils.findRequiredViewAsType(source, R.id.ll_ordertimeend, "field 'llOrdertimeend'", TextView.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.llNoprogramme = Utils.findRequiredViewAsType(source, R.id.ll_noprogramme, "field 'llNoprogramme'", LinearLayout.class);
    // Bound as a plain View, so no type check or cast is applied, unlike the other fields.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    // Same pattern as btnBack: one lookup serves both the field assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.item_order_newplan, "field 'itemOrderNewplan' and method 'onViewClicked'");
    target.itemOrderNewplan = Utils.castView(view, R.id.item_order_newplan, "field 'itemOrderNewplan'", TextView.class);
    itemOrderNewplanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScheme = Utils.findRequiredViewAsType(source, R.id.tv_scheme, "field 'tvScheme'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvContractinfo = Utils.findRequiredViewAsType(source, R.id.tv_contractinfo, "field 'tvContractinfo'", TextView.class);
    target.tvContractNumber = Utils.findRequiredViewAsType(source, R.id.tv_contract_number, "field 'tvContractNumber'", TextView.class);
    target.tvContractCity = Utils.findRequiredViewAsType(source, R.id.tv_contract_city, "field 'tvContractCity'", TextView.class);
    target.tvContractTime = Utils.findRequiredViewAsType(source, R.id.tv_contract_time, "field 'tvContractTime'", TextView.class);
    target.tvContractPinci = Utils.findRequiredViewAsType(source, R.id.tv_contract_pinci, "field 'tvContractPinci'", TextView.class);
    target.tvContractPrice = Utils.findRequiredViewAsType(source, R.id.tv_contract_price, "field 'tvContractPrice'", TextView.class);
    target.tvContractShul = Utils.findRequiredViewAsType(source, R.id.tv_contract_shul, "field 'tvContractShul'", TextView.class);
    target.rldelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rldelete'", LinearLayout.class);
    target.tvContractAllprice = Utils.findRequiredViewAsType(source, R.id.tv_contract_allprice, "field 'tvContractAllprice'", TextView.class);
    target.llContract = Utils.findRequiredViewAsType(source, R.id.ll_contract, "field 'llContract'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNumberscheme = Utils.findRequiredViewAsType(source, R.id.tv_numberscheme, "field 'tvNumberscheme'", TextView.class);
    target.tvNumberpoint = Utils.findRequiredViewAsType(source, R.id.tv_numberpoint, "field 'tvNumberpoint'", TextView.class);
    target.tvAllprice = Utils.findRequiredViewAsType(source, R.id.tv_allprice, "field 'tvAllprice'", TextView.class);
    // tv_suppl gets a listener too, so its taps reach onViewClicked with this view's id like the
    // other three.
    view = Utils.findRequiredView(source, R.id.tv_suppl, "field 'tvSuppl' and method 'onViewClicked'");
    target.tvSuppl = Utils.castView(view, R.id.tv_suppl, "field 'tvSuppl'", TextView.class);
    tvSupplView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAllpricehos = Utils.findRequiredViewAsType(source, R.id.tv_allpricehos, "field 'tvAllpricehos'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'imgStatus'", ImageView.class);
  }

  /**
   * Clears target before anything else, so a second call hits the null check and throws instead of
   * nulling fields twice. Every bound field on the activity is then set to null so it holds no
   * view references, and the four stored views lose their click listeners so they no longer call
   * back into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.llOrdername = null;
    target.llOrdernumber = null;
    target.llOrdertime = null;
    target.llOrdertimeend = null;
    target.llOrder = null;
    target.llNoprogramme = null;
    target.line1 = null;
    target.itemOrderNewplan = null;
    target.tvScheme = null;
    target.recyclerview = null;
    target.tvContractinfo = null;
    target.tvContractNumber = null;
    target.tvContractCity = null;
    target.tvContractTime = null;
    target.tvContractPinci = null;
    target.tvContractPrice = null;
    target.tvContractShul = null;
    target.rldelete = null;
    target.tvContractAllprice = null;
    target.llContract = null;
    target.refresh = null;
    target.llBottom = null;
    target.tvDelete = null;
    target.tvNumberscheme = null;
    target.tvNumberpoint = null;
    target.tvAllprice = null;
    target.tvSuppl = null;
    target.tvAllpricehos = null;
    target.imgStatus = null;

    // Removing the listener first matters: it holds the activity through the target captured in
    // the constructor, and the stored view is then dropped.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    itemOrderNewplanView.setOnClickListener(null);
    itemOrderNewplanView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvSupplView.setOnClickListener(null);
    tvSupplView = null;
  }
}
