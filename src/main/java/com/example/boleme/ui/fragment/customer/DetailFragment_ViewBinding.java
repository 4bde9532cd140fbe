/*
 * Binds DetailFragment's view fields to views found by id in the given root view, and wires the
 * edit button's click to onViewClicked; unbind reverses both. Each lookup throws if its id is
 * absent or the view has another type, and the quoted description names the field in that error.
 * The edit view is also kept in its own field so unbind can detach its listener. Both the
 * constructor and unbind are meant for the UI thread, and unbind may run only once.
 */
package com.example.boleme.ui.fragment.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;
import com.example.boleme.ui.widget.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a second unbind finds null and throws.
   */
  private DetailFragment target;

  /**
   * Keeps a reference to the edit view so that unbind can remove the click listener attached
   * below.
   */
  private View view2131231569;

  @UiThread
  public DetailFragment_ViewBinding(final DetailFragment target, View source) {
    this.target = target;

    // A plain View local holds the edit view between the lookup and the cast, because the same
    // object also receives the listener.
    View view;
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    // The edit view is found untyped first, then cast, so that one lookup serves both the tvEdit
    // field and the click binding.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    view2131231569 = view;
    // DebouncingOnClickListener ignores further clicks until its reset posts back to the main
    // thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The order of these lookups matters only for which missing or mistyped id is reported first.
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.tvCustomerContent = Utils.findRequiredViewAsType(source, R.id.tv_customer_content, "field 'tvCustomerContent'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvFollowStatus = Utils.findRequiredViewAsType(source, R.id.tv_follow_status, "field 'tvFollowStatus'", TextView.class);
    target.tvChildCompany = Utils.findRequiredViewAsType(source, R.id.tv_child_company, "field 'tvChildCompany'", TextView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvMeet = Utils.findRequiredViewAsType(source, R.id.tv_meet, "field 'tvMeet'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvDinner = Utils.findRequiredViewAsType(source, R.id.tv_dinner, "field 'tvDinner'", TextView.class);
    target.tvSendFlower = Utils.findRequiredViewAsType(source, R.id.tv_send_flower, "field 'tvSendFlower'", TextView.class);
    target.tvOffice = Utils.findRequiredViewAsType(source, R.id.tv_office, "field 'tvOffice'", TextView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.tvSubmitPlan = Utils.findRequiredViewAsType(source, R.id.tv_submit_plan, "field 'tvSubmitPlan'", TextView.class);
    target.tvDeal = Utils.findRequiredViewAsType(source, R.id.tv_deal, "field 'tvDeal'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvAdvertise = Utils.findRequiredViewAsType(source, R.id.tv_advertise, "field 'tvAdvertise'", TextView.class);
    target.rvCustomer = Utils.findRequiredViewAsType(source, R.id.rv_customer, "field 'rvCustomer'", RecyclerView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_executor_tel, "field 'tvTel'", TextView.class);
    target.tvAttitude = Utils.findRequiredViewAsType(source, R.id.tv_attitude, "field 'tvAttitude'", TextView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.tvDutyPerson = Utils.findRequiredViewAsType(source, R.id.tv_duty_person, "field 'tvDutyPerson'", TextView.class);
    target.tvDutyDepartment = Utils.findRequiredViewAsType(source, R.id.tv_duty_department, "field 'tvDutyDepartment'", TextView.class);
    target.llTel = Utils.findRequiredViewAsType(source, R.id.ll_tel, "field 'llTel'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call fails fast at the check
    // above.
    this.target = null;

    // After these fields are nulled, DetailFragment callbacks that touch views, such as
    // refreshData, onError or the EventBus handler, must not run or they hit a
    // NullPointerException.
    target.tvBrandName = null;
    target.tvEdit = null;
    target.tvFullName = null;
    target.tvIndustry = null;
    target.tvCustomerContent = null;
    target.tvAddress = null;
    target.tvSource = null;
    target.tvLevel = null;
    target.tvMoney = null;
    target.tvFollowStatus = null;
    target.tvChildCompany = null;
    target.tvUpdateTime = null;
    target.tvCreateTime = null;
    target.tvMeet = null;
    target.tvWx = null;
    target.tvDinner = null;
    target.tvSendFlower = null;
    target.tvOffice = null;
    target.tvHome = null;
    target.tvSubmitPlan = null;
    target.tvDeal = null;
    target.tvIntroduce = null;
    target.tvAdvertise = null;
    target.rvCustomer = null;
    target.tvTel = null;
    target.tvAttitude = null;
    target.srlRefresh = null;
    target.tvDutyPerson = null;
    target.tvDutyDepartment = null;
    target.llTel = null;
    target.llLoading = null;

    // Detaching the listener drops the edit view's reference to the fragment through the anonymous
    // click handler.
    view2131231569.setOnClickListener(null);
    view2131231569 = null;
  }
}
