/*
 * Uses ButterKnife to bind the views of the AddInfoActivity form to the activity's fields, and
 * sends taps to its three click handlers. The constructor looks up each layout id under a root
 * view, casts the result and assigns it to the matching field on the target. For each tappable
 * view it also keeps a reference here and attaches a debounced click listener. Eight views go to
 * onViewClicked, the six gender, duty and birth views of the two contact blocks go to
 * onContactClicked, and the save button goes to onBtnClicked. unbind can run once: it clears the
 * target's fields, detaches every listener and drops the stored references.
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

public class AddInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding writes. It is set to null by unbind, and that null is how a
   * second unbind call is detected.
   */
  private AddInfoActivity target;

  /**
   * Only views that get a click listener are kept in fields like this one, so that unbind can
   * detach the listener. EditText-only bindings keep no reference here because nothing is attached
   * to them.
   */
  private View brandNameView;
  private View areaView;
  private View attributeView;
  private View fullNameView;
  private View industryView;
  private View sourceView;
  private View gender1View;
  private View duty1View;
  private View birth1View;
  private View gender2View;
  private View duty2View;
  private View birth2View;
  private View nationalLaunchView;
  private View locationView;
  private View saveView;

  @UiThread
  public AddInfoActivity_ViewBinding(AddInfoActivity target) {
    // The search root is the window's decor view, so the whole activity layout is searched. The
    // content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddInfoActivity_ViewBinding(final AddInfoActivity target, View source) {
    this.target = target;

    // A scratch variable that is reused for each lookup that also needs a listener.
    View view;
    // findRequiredView throws if the id is not under source, and the message includes the
    // description string. castView then checks that the found view really is a TextView before it
    // is assigned.
    view = Utils.findRequiredView(source, R.id.tv_brand_name, "field 'tvBrandName' and method 'onViewClicked'");
    target.tvBrandName = Utils.castView(view, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    // The view is kept so that unbind can later call setOnClickListener(null) on it.
    brandNameView = view;
    // DebouncingOnClickListener ignores clicks until a re-enable posted to the main thread has
    // run. Rapid repeated taps, even across different bound views, therefore reach the handler
    // only once per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is the only argument the shared handler receives, so it is the only way
        // the handler can tell its eight sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attribute, "field 'tvAttribute' and method 'onViewClicked'");
    target.tvAttribute = Utils.castView(view, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
    attributeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_full_name, "field 'tvFullName' and method 'onViewClicked'");
    target.tvFullName = Utils.castView(view, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    fullNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry' and method 'onViewClicked'");
    target.tvIndustry = Utils.castView(view, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    industryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // EditTexts get no listener, so findRequiredViewAsType does the lookup and the cast in one
    // call, and no view reference is kept.
    target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_source, "field 'tvSource' and method 'onViewClicked'");
    target.tvSource = Utils.castView(view, R.id.tv_source, "field 'tvSource'", TextView.class);
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etContact1 = Utils.findRequiredViewAsType(source, R.id.et_contact1, "field 'etContact1'", EditText.class);
    target.etPhone1 = Utils.findRequiredViewAsType(source, R.id.et_phone1, "field 'etPhone1'", EditText.class);
    // From here on, the gender, duty and birth views of both contact blocks are routed to
    // onContactClicked instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_gender1, "field 'tvGender1' and method 'onContactClicked'");
    target.tvGender1 = Utils.castView(view, R.id.tv_gender1, "field 'tvGender1'", TextView.class);
    gender1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    target.etDepartment1 = Utils.findRequiredViewAsType(source, R.id.et_department1, "field 'etDepartment1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_duty1, "field 'tvDuty1' and method 'onContactClicked'");
    target.tvDuty1 = Utils.castView(view, R.id.tv_duty1, "field 'tvDuty1'", TextView.class);
    duty1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    target.etWechat1 = Utils.findRequiredViewAsType(source, R.id.et_wechat1, "field 'etWechat1'", EditText.class);
    target.etMail1 = Utils.findRequiredViewAsType(source, R.id.et_mail1, "field 'etMail1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_birth1, "field 'tvBirth1' and method 'onContactClicked'");
    target.tvBirth1 = Utils.castView(view, R.id.tv_birth1, "field 'tvBirth1'", TextView.class);
    birth1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    target.etInteresting1 = Utils.findRequiredViewAsType(source, R.id.et_interesting1, "field 'etInteresting1'", EditText.class);
    target.etHomeAddress1 = Utils.findRequiredViewAsType(source, R.id.et_home_address1, "field 'etHomeAddress1'", EditText.class);
    target.etContact2 = Utils.findRequiredViewAsType(source, R.id.et_contact2, "field 'etContact2'", EditText.class);
    target.etPhone2 = Utils.findRequiredViewAsType(source, R.id.et_phone2, "field 'etPhone2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_gender2, "field 'tvGender2' and method 'onContactClicked'");
    target.tvGender2 = Utils.castView(view, R.id.tv_gender2, "field 'tvGender2'", TextView.class);
    gender2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    target.etDepartment2 = Utils.findRequiredViewAsType(source, R.id.et_department2, "field 'etDepartment2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_duty2, "field 'tvDuty2' and method 'onContactClicked'");
    target.tvDuty2 = Utils.castView(view, R.id.tv_duty2, "field 'tvDuty2'", TextView.class);
    duty2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    target.etWechat2 = Utils.findRequiredViewAsType(source, R.id.et_wechat2, "field 'etWechat2'", EditText.class);
    target.etMail2 = Utils.findRequiredViewAsType(source, R.id.et_mail2, "field 'etMail2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_birth2, "field 'tvBirth2' and method 'onContactClicked'");
    target.tvBirth2 = Utils.castView(view, R.id.tv_birth2, "field 'tvBirth2'", TextView.class);
    birth2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    target.etInteresting2 = Utils.findRequiredViewAsType(source, R.id.et_interesting2, "field 'etInteresting2'", EditText.class);
    target.etHomeAddress2 = Utils.findRequiredViewAsType(source, R.id.et_home_address2, "field 'etHomeAddress2'", EditText.class);
    // The id's mixed case has to match the layout resource exactly, or the required lookup throws.
    view = Utils.findRequiredView(source, R.id.tv_NationalLaunch, "field 'tvNationalLaunch' and method 'onViewClicked'");
    target.tvNationalLaunch = Utils.castView(view, R.id.tv_NationalLaunch, "field 'tvNationalLaunch'", TextView.class);
    nationalLaunchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field on the target is bound to this view. The description names only the method, and the
    // only thing kept is the reference needed to detach the listener.
    view = Utils.findRequiredView(source, R.id.fl_location, "method 'onViewClicked'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save button is bound the same way. It has no target field and is wired only to
    // onBtnClicked.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is nulled before any clearing. A second
    // unbind call then throws "Bindings already cleared." instead of silently clearing again.
    AddInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so after unbinding the activity's
    // code sees null in all of them.
    target.tvBrandName = null;
    target.tvArea = null;
    target.tvAttribute = null;
    target.tvFullName = null;
    target.tvIndustry = null;
    target.etDescribe = null;
    target.etAddress = null;
    target.tvSource = null;
    target.etTel = null;
    target.etContact1 = null;
    target.etPhone1 = null;
    target.tvGender1 = null;
    target.etDepartment1 = null;
    target.tvDuty1 = null;
    target.etWechat1 = null;
    target.etMail1 = null;
    target.tvBirth1 = null;
    target.etInteresting1 = null;
    target.etHomeAddress1 = null;
    target.etContact2 = null;
    target.etPhone2 = null;
    target.tvGender2 = null;
    target.etDepartment2 = null;
    target.tvDuty2 = null;
    target.etWechat2 = null;
    target.etMail2 = null;
    target.tvBirth2 = null;
    target.etInteresting2 = null;
    target.etHomeAddress2 = null;
    target.tvNationalLaunch = null;

    // Listeners are detached before the references are dropped. Each anonymous listener captures
    // the final target, so while a listener stays on a view it keeps the activity reachable.
    brandNameView.setOnClickListener(null);
    brandNameView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    attributeView.setOnClickListener(null);
    attributeView = null;
    fullNameView.setOnClickListener(null);
    fullNameView = null;
    industryView.setOnClickListener(null);
    industryView = null;
    sourceView.setOnClickListener(null);
    sourceView = null;
    gender1View.setOnClickListener(null);
    gender1View = null;
    duty1View.setOnClickListener(null);
    duty1View = null;
    birth1View.setOnClickListener(null);
    birth1View = null;
    gender2View.setOnClickListener(null);
    gender2View = null;
    duty2View.setOnClickListener(null);
    duty2View = null;
    birth2View.setOnClickListener(null);
    birth2View = null;
    nationalLaunchView.setOnClickListener(null);
    nationalLaunchView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
