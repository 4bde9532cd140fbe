/*
 * Connects an AddCustomerActivity to its layout: the constructor looks up every required view
 * under a root view, stores each one in the activity's fields, and attaches click listeners that
 * forward taps to the activity's handler methods. Clicks go to one of four handlers,
 * onViewClicked, onContactClicked, onBtnClicked or clickOcean, so one handler serves many views
 * and must tell them apart by the view it receives. The binding also keeps its own reference to
 * every clickable view, which lets unbind detach each listener after the activity's fields are
 * cleared. Construction has to happen once the layout is inflated, and unbind may be called only
 * once.
 */
package com.example.boleme.ui.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;

/**
 * Holds two kinds of state: the activity being bound, and a private reference to each of the 35
 * views that had a listener attached, so that unbind does not depend on the activity's fields.
 */
public class AddCustomerActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind; unbind uses a null value here to detect a
     * second call.
     */
    private AddCustomerActivity target;

    /**
     * Each of these fields is set once in the constructor to a view that received a click
     * listener, and is read only by unbind to remove that listener. Their names are used as they
     * stand and encode nothing the code relies on.
     */
    private View view2131231501;
    private View view2131231485;
    private View view2131231488;
    private View view2131231589;
    private View view2131231604;
    private View view2131231732;
    private View view2131231618;
    private View view2131231582;
    private View view2131231507;
    private View view2131231632;
    private View view2131231767;
    private View view2131231560;
    private View view2131231594;
    private View view2131231661;
    private View view2131231598;
    private View view2131231476;
    private View view2131231738;
    private View view2131231548;
    private View view2131231610;
    private View view2131231487;
    private View view2131231591;
    private View view2131231564;
    private View view2131231494;
    private View view2131231592;
    private View view2131231565;
    private View view2131231495;
    private View view2131231590;
    private View view2131231563;
    private View view2131231568;
    private View view2131231566;
    private View view2131231469;
    private View view2131231310;
    /**
     * The last three fields are the only record of their views: btn_add_customer, btn_save and
     * fl_location get a listener but no field on the activity.
     */
    private View view2131230789;
    private View view2131230802;
    private View view2131230916;

    /**
     * Binds against the window's decor view, so lookups search the whole window content. Calling
     * this before the activity's content view is set makes the first required lookup fail with an
     * exception.
     */
    @UiThread
    public AddCustomerActivity_ViewBinding(AddCustomerActivity target) {
        // getWindow().getDecorView() creates the decor view if it does not exist yet, so the root
        // is never null, but it will hold none of the ids until the layout is set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view that contains all the listed ids; the one-argument constructor
     * passes the decor view. Every lookup below is "required", so a single missing id or wrong
     * view type aborts binding partway, leaving earlier fields set and later ones untouched.
     */
    @UiThread
    public AddCustomerActivity_ViewBinding(final AddCustomerActivity target, View source) {
        // Assigned before any lookup so that the binding refers to its target even if a later
        // lookup throws.
        this.target = target;

        // A scratch variable reused for each clickable view: it is filled by findRequiredView,
        // cast into the activity field, copied into this binding's own field and then given its
        // listener.
        View view;
        // findRequiredViewAsType fails with an exception if the id is absent or the view is not a
        // RecyclerView; the quoted text only names the field in that error message.
        target.rvNewCustomer = Utils.findRequiredViewAsType(source, R.id.rv_new_customer, "field 'rvNewCustomer'", RecyclerView.class);
        // The lookup and the cast are separate steps because the same view is needed both as a
        // typed field on the activity and as a plain View for the listener and for this binding's
        // field.
        view = Utils.findRequiredView(source, R.id.tv_brand_name, "field 'tvBrandName' and method 'onViewClicked'");
        target.tvBrandName = Utils.castView(view, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
        // Kept here because unbind sets target.tvBrandName to null before it removes the listener,
        // so it could not reach the view through the activity.
        view2131231501 = view;
        // DebouncingOnClickListener ignores a tap that comes in right after another one, so a
        // quick double tap usually reaches the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view itself; onViewClicked receives taps from 22 different
                // views in this class and has to branch on the view or its id.
                target.onViewClicked(p0);
            }
        });
        // Each block below repeats the same four steps: find, cast into the activity field,
        // remember in this binding, attach a listener that calls onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        view2131231485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_attribute, "field 'tvAttribute' and method 'onViewClicked'");
        target.tvAttribute = Utils.castView(view, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
        view2131231488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_full_name, "field 'tvFullName' and method 'onViewClicked'");
        target.tvFullName = Utils.castView(view, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
        view2131231589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry' and method 'onViewClicked'");
        target.tvIndustry = Utils.castView(view, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
        view2131231604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These two EditText fields are only looked up and typed; they get no listener and so have
        // no matching field in this binding.
        target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_source, "field 'tvSource' and method 'onViewClicked'");
        target.tvSource = Utils.castView(view, R.id.tv_source, "field 'tvSource'", TextView.class);
        view2131231732 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_level, "field 'tvLevel' and method 'onViewClicked'");
        target.tvLevel = Utils.castView(view, R.id.tv_level, "field 'tvLevel'", TextView.class);
        view2131231618 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Text-entry fields such as etMoney and etTel are bound without listeners; reading their
        // contents is left to the activity.
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
        // The description mentions both the field and the handler, so an error message for a
        // missing tv_follow_status names both.
        view = Utils.findRequiredView(source, R.id.tv_follow_status, "field 'tvFollowStatus' and method 'onViewClicked'");
        target.tvFollowStatus = Utils.castView(view, R.id.tv_follow_status, "field 'tvFollowStatus'", TextView.class);
        view2131231582 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_child_company, "field 'tvChildCompany' and method 'onViewClicked'");
        target.tvChildCompany = Utils.castView(view, R.id.tv_child_company, "field 'tvChildCompany'", TextView.class);
        view2131231507 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A plain typed lookup like etMoney: no listener, so unbind only nulls the activity field.
        target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_meet, "field 'tvMeet' and method 'onViewClicked'");
        target.tvMeet = Utils.castView(view, R.id.tv_meet, "field 'tvMeet'", TextView.class);
        view2131231632 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'tvWeChat' and method 'onViewClicked'");
        target.tvWeChat = Utils.castView(view, R.id.tv_wechat, "field 'tvWeChat'", TextView.class);
        view2131231767 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dinner, "field 'tvDinner' and method 'onViewClicked'");
        target.tvDinner = Utils.castView(view, R.id.tv_dinner, "field 'tvDinner'", TextView.class);
        view2131231560 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gift, "field 'tvGift' and method 'onViewClicked'");
        target.tvGift = Utils.castView(view, R.id.tv_gift, "field 'tvGift'", TextView.class);
        view2131231594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_office, "field 'tvOffice' and method 'onViewClicked'");
        target.tvOffice = Utils.castView(view, R.id.tv_office, "field 'tvOffice'", TextView.class);
        view2131231661 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'onViewClicked'");
        target.tvHome = Utils.castView(view, R.id.tv_home, "field 'tvHome'", TextView.class);
        view2131231598 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_advertise, "field 'tvAdvertise' and method 'onViewClicked'");
        target.tvAdvertise = Utils.castView(view, R.id.tv_advertise, "field 'tvAdvertise'", TextView.class);
        view2131231476 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvSubmitPlan is bound in the same way as the other text views and sends its clicks to
        // onViewClicked, not to onBtnClicked.
        view = Utils.findRequiredView(source, R.id.tv_submit_plan, "field 'tvSubmitPlan' and method 'onViewClicked'");
        target.tvSubmitPlan = Utils.castView(view, R.id.tv_submit_plan, "field 'tvSubmitPlan'", TextView.class);
        view2131231738 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_deal, "field 'tvDeal' and method 'onViewClicked'");
        target.tvDeal = Utils.castView(view, R.id.tv_deal, "field 'tvDeal'", TextView.class);
        view2131231548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These last two text views in the first group also go to onViewClicked; the next section
        // changes to a different handler.
        view = Utils.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce' and method 'onViewClicked'");
        target.tvIntroduce = Utils.castView(view, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
        view2131231610 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_attitude, "field 'tvAttitude' and method 'onViewClicked'");
        target.tvAttitude = Utils.castView(view, R.id.tv_attitude, "field 'tvAttitude'", TextView.class);
        view2131231487 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here the contact fields come in three groups with the same shape: suffix 1, suffix
        // 2 and no suffix. Each group has editable text fields plus gender, duty and (for the
        // first two groups) birth views that respond to clicks.
        target.etContact1 = Utils.findRequiredViewAsType(source, R.id.et_contact1, "field 'etContact1'", EditText.class);
        target.etPhone1 = Utils.findRequiredViewAsType(source, R.id.et_phone1, "field 'etPhone1'", EditText.class);
        // Clickable views in the contact groups call onContactClicked instead of onViewClicked, so
        // a change to one handler does not affect the other group of views.
        view = Utils.findRequiredView(source, R.id.tv_gender1, "field 'tvGender1' and method 'onContactClicked'");
        target.tvGender1 = Utils.castView(view, R.id.tv_gender1, "field 'tvGender1'", TextView.class);
        view2131231591 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Like onViewClicked, onContactClicked gets the clicked view and is shared by 10
                // views: three per numbered group plus gender, duty, tvDutyPerson and
                // tvDutyDepartment.
                target.onContactClicked(p0);
            }
        });
        target.etDepartment1 = Utils.findRequiredViewAsType(source, R.id.et_department1, "field 'etDepartment1'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_duty1, "field 'tvDuty1' and method 'onContactClicked'");
        target.tvDuty1 = Utils.castView(view, R.id.tv_duty1, "field 'tvDuty1'", TextView.class);
        view2131231564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked(p0);
            }
        });
        target.etWeChat1 = Utils.findRequiredViewAsType(source, R.id.et_wechat1, "field 'etWeChat1'", EditText.class);
        target.etMail1 = Utils.findRequiredViewAsType(source, R.id.et_mail1, "field 'etMail1'", EditText.class);
        // tvBirth1 responds to clicks and is not an EditText, so any value it shows has to be set
        // by the activity in onContactClicked.
        view = Utils.findRequiredView(source, R.id.tv_birth1, "field 'tvBirth1' and method 'onContactClicked'");
        target.tvBirth1 = Utils.castView(view, R.id.tv_birth1, "field 'tvBirth1'", TextView.class);
        view2131231494 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked(p0);
            }
        });
        target.etInteresting1 = Utils.findRequiredViewAsType(source, R.id.et_interesting1, "field 'etInteresting1'", EditText.class);
        target.etHomeAddress1 = Utils.findRequiredViewAsType(source, R.id.et_home_address1, "field 'etHomeAddress1'", EditText.class);
        // The second contact group starts here and mirrors the first id by id, with suffix 2 in
        // place of 1.
        target.etContact2 = Utils.findRequiredViewAsType(source, R.id.et_contact2, "field 'etContact2'", EditText.class);
        target.etPhone2 = Utils.findRequiredViewAsType(source, R.id.et_phone2, "field 'etPhone2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_gender2, "field 'tvGender2' and method 'onContactClicked'");
        target.tvGender2 = Utils.castView(view, R.id.tv_gender2, "field 'tvGender2'", TextView.class);
        view2131231592 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked(p0);
            }
        });
        target.etDepartment2 = Utils.findRequiredViewAsType(source, R.id.et_department2, "field 'etDepartment2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_duty2, "field 'tvDuty2' and method 'onContactClicked'");
        target.tvDuty2 = Utils.castView(view, R.id.tv_duty2, "field 'tvDuty2'", TextView.class);
        view2131231565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked(p0);
            }
        });
        target.etWeChat2 = Utils.findRequiredViewAsType(source, R.id.et_wechat2, "field 'etWeChat2'", EditText.class);
        target.etMail2 = Utils.findRequiredViewAsType(source, R.id.et_mail2, "field 'etMail2'", EditText.class);
        // tvBirth2 belongs with tvGender2 and tvDuty2: all three call onContactClicked with their
        // own view.
        view = Utils.findRequiredView(source, R.id.tv_birth2, "field 'tvBirth2' and method 'onContactClicked'");
        target.tvBirth2 = Utils.castView(view, R.id.tv_birth2, "field 'tvBirth2'", TextView.class);
        view2131231495 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked(p0);
            }
        });
        target.etInteresting2 = Utils.findRequiredViewAsType(source, R.id.et_interesting2, "field 'etInteresting2'", EditText.class);
        target.etHomeAddress2 = Utils.findRequiredViewAsType(source, R.id.et_home_address2, "field 'etHomeAddress2'", EditText.class);
        // The third group has no numeric suffix and no birth, interest or home-address views; it
        // has tvDutyPerson and tvDutyDepartment in their place.
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'onContactClicked'");
        target.tvGender = Utils.castView(view, R.id.tv_gender, "field 'tvGender'", TextView.class);
        view2131231590 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked(p0);
            }
        });
        target.etDepartment = Utils.findRequiredViewAsType(source, R.id.et_department, "field 'etDepartment'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_duty, "field 'tvDuty' and method 'onContactClicked'");
        target.tvDuty = Utils.castView(view, R.id.tv_duty, "field 'tvDuty'", TextView.class);
        view2131231563 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked(p0);
            }
        });
        target.etWeChat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'etWeChat'", EditText.class);
        target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
        // tvDutyPerson and tvDutyDepartment both go to onContactClicked; their RelativeLayout rows
        // are bound further down without listeners.
        view = Utils.findRequiredView(source, R.id.tv_duty_person, "field 'tvDutyPerson' and method 'onContactClicked'");
        target.tvDutyPerson = Utils.castView(view, R.id.tv_duty_person, "field 'tvDutyPerson'", TextView.class);
        view2131231568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_duty_department, "field 'tvDutyDepartment' and method 'onContactClicked'");
        target.tvDutyDepartment = Utils.castView(view, R.id.tv_duty_department, "field 'tvDutyDepartment'", TextView.class);
        view2131231566 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked(p0);
            }
        });
        // tvNationalLaunch is listed after the contact groups but sends its clicks back to
        // onViewClicked, not onContactClicked.
        view = Utils.findRequiredView(source, R.id.tv_NationalLaunch, "field 'tvNationalLaunch' and method 'onViewClicked'");
        target.tvNationalLaunch = Utils.castView(view, R.id.tv_NationalLaunch, "field 'tvNationalLaunch'", TextView.class);
        view2131231469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvBelongOcean is only typed and stored; taps in this area are handled through
        // rlBelongOcean below.
        target.tvBelongOcean = Utils.findRequiredViewAsType(source, R.id.tv_belong_ocean, "field 'tvBelongOcean'", TextView.class);
        // The click target here is a RelativeLayout, cast with RelativeLayout.class, so a
        // different view type at this id makes castView throw.
        view = Utils.findRequiredView(source, R.id.rl_belong_ocean, "field 'rlBelongOcean' and method 'clickOcean'");
        target.rlBelongOcean = Utils.castView(view, R.id.rl_belong_ocean, "field 'rlBelongOcean'", RelativeLayout.class);
        view2131231310 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // clickOcean takes no argument and the clicked view p0 is dropped; it is the only
                // handler here that is tied to a single view.
                target.clickOcean();
            }
        });
        // Both rows are stored without listeners, so unbind only has to null the activity fields
        // for them.
        target.rlDutyPerson = Utils.findRequiredViewAsType(source, R.id.rl_duty_person, "field 'rlDutyPerson'", RelativeLayout.class);
        target.rlDutyDepartment = Utils.findRequiredViewAsType(source, R.id.rl_duty_department, "field 'rlDutyDepartment'", RelativeLayout.class);
        // The description names only the method, because the activity has no field for this
        // button; view2131230789 is its sole stored reference.
        view = Utils.findRequiredView(source, R.id.btn_add_customer, "method 'onBtnClicked'");
        view2131230789 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // btn_add_customer and btn_save share onBtnClicked, which receives the clicked
                // button and has to tell the two apart.
                target.onBtnClicked(p0);
            }
        });
        // Also bound without an activity field; apart from its listener, only this binding keeps
        // hold of it.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnClicked'");
        view2131230802 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClicked(p0);
            }
        });
        // fl_location is the last view sent to onViewClicked, so that handler must also cope with
        // this id even though the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.fl_location, "method 'onViewClicked'");
        view2131230916 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same forwarding as the text views above: a debounced tap on fl_location
                // reaches onViewClicked with the tapped view.
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is needed because the field is cleared before the activity's view fields
        // are set to null through this reference.
        AddCustomerActivity target = this.target;
        // A second call throws IllegalStateException instead of passing silently, because the
        // field set to null on the first call is the only record that unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a call that fails partway through the rest of the method still counts
        // as unbound and cannot be repeated.
        this.target = null;

        // Setting all 59 activity view fields to null drops the activity's references to the
        // layout; after this, any activity code that reads one of these fields gets null.
        target.rvNewCustomer = null;
        target.tvBrandName = null;
        target.tvArea = null;
        target.tvAttribute = null;
        target.tvFullName = null;
        target.tvIndustry = null;
        target.etDescribe = null;
        target.etAddress = null;
        target.tvSource = null;
        target.tvLevel = null;
        target.etMoney = null;
        target.tvFollowStatus = null;
        target.tvChildCompany = null;
        target.etTel = null;
        target.tvMeet = null;
        target.tvWeChat = null;
        target.tvDinner = null;
        target.tvGift = null;
        target.tvOffice = null;
        target.tvHome = null;
        target.tvAdvertise = null;
        target.tvSubmitPlan = null;
        target.tvDeal = null;
        target.tvIntroduce = null;
        target.tvAttitude = null;
        // The contact-group fields are cleared in the same order in which the constructor bound
        // them, including the EditTexts that never had listeners.
        target.etContact1 = null;
        target.etPhone1 = null;
        target.tvGender1 = null;
        target.etDepartment1 = null;
        target.tvDuty1 = null;
        target.etWeChat1 = null;
        target.etMail1 = null;
        target.tvBirth1 = null;
        target.etInteresting1 = null;
        target.etHomeAddress1 = null;
        target.etContact2 = null;
        target.etPhone2 = null;
        target.tvGender2 = null;
        target.etDepartment2 = null;
        target.tvDuty2 = null;
        target.etWeChat2 = null;
        target.etMail2 = null;
        target.tvBirth2 = null;
        target.etInteresting2 = null;
        target.etHomeAddress2 = null;
        target.etContact = null;
        target.etPhone = null;
        target.tvGender = null;
        target.etDepartment = null;
        target.tvDuty = null;
        target.etWeChat = null;
        target.etMail = null;
        target.tvDutyPerson = null;
        target.tvDutyDepartment = null;
        target.tvNationalLaunch = null;
        // tvBelongOcean, rlDutyPerson and rlDutyDepartment are cleared here too although they had
        // no listeners, because the constructor assigned them on the activity.
        target.tvBelongOcean = null;
        target.rlBelongOcean = null;
        target.rlDutyPerson = null;
        target.rlDutyDepartment = null;

        // Each view that got a listener has it replaced with null, and the binding field is then
        // cleared. The views themselves are untouched, and taps on them do nothing afterwards.
        view2131231501.setOnClickListener(null);
        view2131231501 = null;
        view2131231485.setOnClickListener(null);
        view2131231485 = null;
        view2131231488.setOnClickListener(null);
        view2131231488 = null;
        view2131231589.setOnClickListener(null);
        view2131231589 = null;
        view2131231604.setOnClickListener(null);
        view2131231604 = null;
        view2131231732.setOnClickListener(null);
        view2131231732 = null;
        view2131231618.setOnClickListener(null);
        view2131231618 = null;
        view2131231582.setOnClickListener(null);
        view2131231582 = null;
        view2131231507.setOnClickListener(null);
        view2131231507 = null;
        view2131231632.setOnClickListener(null);
        view2131231632 = null;
        view2131231767.setOnClickListener(null);
        view2131231767 = null;
        view2131231560.setOnClickListener(null);
        view2131231560 = null;
        view2131231594.setOnClickListener(null);
        view2131231594 = null;
        view2131231661.setOnClickListener(null);
        view2131231661 = null;
        view2131231598.setOnClickListener(null);
        view2131231598 = null;
        view2131231476.setOnClickListener(null);
        view2131231476 = null;
        view2131231738.setOnClickListener(null);
        view2131231738 = null;
        view2131231548.setOnClickListener(null);
        view2131231548 = null;
        view2131231610.setOnClickListener(null);
        view2131231610 = null;
        view2131231487.setOnClickListener(null);
        view2131231487 = null;
        // The contact views lose their onContactClicked listeners in the same way, one field pair
        // after another.
        view2131231591.setOnClickListener(null);
        view2131231591 = null;
        view2131231564.setOnClickListener(null);
        view2131231564 = null;
        view2131231494.setOnClickListener(null);
        view2131231494 = null;
        view2131231592.setOnClickListener(null);
        view2131231592 = null;
        view2131231565.setOnClickListener(null);
        view2131231565 = null;
        view2131231495.setOnClickListener(null);
        view2131231495 = null;
        view2131231590.setOnClickListener(null);
        view2131231590 = null;
        view2131231563.setOnClickListener(null);
        view2131231563 = null;
        view2131231568.setOnClickListener(null);
        view2131231568 = null;
        view2131231566.setOnClickListener(null);
        view2131231566 = null;
        view2131231469.setOnClickListener(null);
        view2131231469 = null;
        // The rlBelongOcean row loses its clickOcean listener; tvBelongOcean had none to remove.
        view2131231310.setOnClickListener(null);
        view2131231310 = null;
        // The two buttons and fl_location have no activity field, so these binding fields are the
        // only place to reach them, and skipping these lines would leave their listeners attached.
        view2131230789.setOnClickListener(null);
        view2131230789 = null;
        view2131230802.setOnClickListener(null);
        view2131230802 = null;
        // fl_location is the last view whose listener is removed, and unbind does nothing after
        // it.
        view2131230916.setOnClickListener(null);
        view2131230916 = null;
    }
}
