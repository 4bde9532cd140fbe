/*
 * Binds the views of ProgramDetailsActivity's layout into the activity's fields and routes clicks
 * on ten views to its onViewClicked method. The constructor looks up each view by resource id
 * under a root view. A missing id or a view of the wrong type throws right away, so the activity
 * never runs with a half-bound screen. Each clicked view is also kept in a private field so unbind
 * can later remove its listener. unbind clears the activity's fields, detaches every listener and
 * may be called only once per binding.
 */
package com.example.boleme.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.example.boleme.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProgramDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; unbind sets it to null, and a null value is how it
     * detects a second call.
     */
    private ProgramDetailsActivity target;

    /**
     * Each of these keeps a clickable view so unbind can detach its listener. llSchemeexcluView
     * and llSchemeportView are the only two with no matching field on the activity.
     */
    private View btnBackView;
    private View btnOtherView;
    private View btnIconView;
    private View tvLooksaleView;
    private View rlCustomView;
    private View tvBtnotherView;
    private View tvBtnView;
    private View tvLocationpointView;
    private View llSchemeexcluView;
    private View llSchemeportView;

    @UiThread
    public ProgramDetailsActivity_ViewBinding(ProgramDetailsActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window
        // content, not just one layout subtree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProgramDetailsActivity_ViewBinding(final ProgramDetailsActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found once, cast into the activity field,
        // stored in its private field, then given a listener.
        View view;
        target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
        target.tvFourtext = Utils.findRequiredViewAsType(source, R.id.tv_fourtext, "field 'tvFourtext'", TextView.class);
        // The description names both the field and the click method, and it appears in the
        // exception message if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
        btnBackView = view;
        // The debouncing listener drops a click that arrives before the previous click's reset has
        // run, so a quick double tap calls onViewClicked only once. All ten listeners call the
        // same method, which must tell views apart by p0's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the final constructor parameter, not this.target, so clicks still reach the
                // activity even after unbind has nulled the field, as long as the listener is
                // attached.
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnOther, "field 'btnOther' and method 'onViewClicked'");
        target.btnOther = Utils.castView(view, R.id.btnOther, "field 'btnOther'", TextView.class);
        btnOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnIcon, "field 'btnIcon' and method 'onViewClicked'");
        target.btnIcon = Utils.castView(view, R.id.btnIcon, "field 'btnIcon'", ImageView.class);
        btnIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTopTitle = Utils.findRequiredViewAsType(source, R.id.rlTopTitle, "field 'rlTopTitle'", RelativeLayout.class);
        target.tvProgrammenumber = Utils.findRequiredViewAsType(source, R.id.tv_programmenumber, "field 'tvProgrammenumber'", TextView.class);
        target.tvProgrammestatues = Utils.findRequiredViewAsType(source, R.id.tv_programmestatues, "field 'tvProgrammestatues'", TextView.class);
        target.imgProgramme = Utils.findRequiredViewAsType(source, R.id.img_programme, "field 'imgProgramme'", ImageView.class);
        target.tvProgrammetime = Utils.findRequiredViewAsType(source, R.id.tv_programmetime, "field 'tvProgrammetime'", TextView.class);
        target.tvProgrammetimelong = Utils.findRequiredViewAsType(source, R.id.tv_programmetimelong, "field 'tvProgrammetimelong'", TextView.class);
        target.tvProgrammefrequency = Utils.findRequiredViewAsType(source, R.id.tv_programmefrequency, "field 'tvProgrammefrequency'", TextView.class);
        target.tvProgrammeprice = Utils.findRequiredViewAsType(source, R.id.tv_programmeprice, "field 'tvProgrammeprice'", TextView.class);
        target.llProgramme = Utils.findRequiredViewAsType(source, R.id.ll_programme, "field 'llProgramme'", LinearLayout.class);
        target.llmapview = Utils.findRequiredViewAsType(source, R.id.ll_mapview, "field 'llmapview'", LinearLayout.class);
        target.tvInfocity = Utils.findRequiredViewAsType(source, R.id.tv_infocity, "field 'tvInfocity'", TextView.class);
        target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", TextureMapView.class);
        target.tvSelectednumber = Utils.findRequiredViewAsType(source, R.id.tv_selectednumber, "field 'tvSelectednumber'", TextView.class);
        target.tvNoselectednumber = Utils.findRequiredViewAsType(source, R.id.tv_noselectednumber, "field 'tvNoselectednumber'", TextView.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        view = Utils.findRequiredView(source, R.id.tv_looksale, "field 'tvLooksale' and method 'onViewClicked'");
        target.tvLooksale = Utils.castView(view, R.id.tv_looksale, "field 'tvLooksale'", TextView.class);
        tvLooksaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOrdernumber = Utils.findRequiredViewAsType(source, R.id.tv_ordernumber, "field 'tvOrdernumber'", TextView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvCreattime = Utils.findRequiredViewAsType(source, R.id.tv_creattime, "field 'tvCreattime'", TextView.class);
        target.tvPrgramnumber = Utils.findRequiredViewAsType(source, R.id.tv_prgramnumber, "field 'tvPrgramnumber'", TextView.class);
        target.tvStatues = Utils.findRequiredViewAsType(source, R.id.tv_statues, "field 'tvStatues'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_custom, "field 'rlCustom' and method 'onViewClicked'");
        target.rlCustom = Utils.castView(view, R.id.rl_custom, "field 'rlCustom'", RelativeLayout.class);
        rlCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btnother, "field 'tvBtnother' and method 'onViewClicked'");
        target.tvBtnother = Utils.castView(view, R.id.tv_btnother, "field 'tvBtnother'", TextView.class);
        tvBtnotherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
        target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
        tvBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCustom = Utils.findRequiredViewAsType(source, R.id.tv_custom, "field 'tvCustom'", TextView.class);
        target.viewlineone = Utils.findRequiredView(source, R.id.viewlineone, "field 'viewlineone'");
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        target.viewlinetwo = Utils.findRequiredView(source, R.id.viewlinetwo, "field 'viewlinetwo'");
        target.viewlinefour = Utils.findRequiredView(source, R.id.viewlinefour, "field 'viewlinefour'");
        target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
        target.tvTwotext = Utils.findRequiredViewAsType(source, R.id.tv_twotext, "field 'tvTwotext'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_locationpoint, "field 'tvLocationpoint' and method 'onViewClicked'");
        target.tvLocationpoint = Utils.castView(view, R.id.tv_locationpoint, "field 'tvLocationpoint'", TextView.class);
        tvLocationpointView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
        target.tvThreetext = Utils.findRequiredViewAsType(source, R.id.tv_threetext, "field 'tvThreetext'", TextView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.tvSaleType = Utils.findRequiredViewAsType(source, R.id.tv_saletype, "field 'tvSaleType'", TextView.class);
        target.tvProgrammType = Utils.findRequiredViewAsType(source, R.id.tv_programmetype, "field 'tvProgrammType'", TextView.class);
        target.tvDeliveryModeName = Utils.findRequiredViewAsType(source, R.id.tv_delivery_mode_name, "field 'tvDeliveryModeName'", TextView.class);
        // Bound for its click only: no activity field receives it, and it is kept only in
        // llSchemeexcluView for unbind.
        view = Utils.findRequiredView(source, R.id.ll_schemeexclu, "method 'onViewClicked'");
        llSchemeexcluView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same click-only binding as ll_schemeexclu; the activity tells the two apart by id in
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_schemeport, "method 'onViewClicked'");
        llSchemeportView = view;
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
        // The target field is copied and nulled before anything else, so a repeated call fails
        // with IllegalStateException instead of clearing twice.
        ProgramDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the activity from holding view references after unbinding;
        // any later use of them in the activity throws NullPointerException.
        target.tvFour = null;
        target.tvFourtext = null;
        target.btnBack = null;
        target.tvTitle = null;
        target.btnOther = null;
        target.btnIcon = null;
        target.rlTopTitle = null;
        target.tvProgrammenumber = null;
        target.tvProgrammestatues = null;
        target.imgProgramme = null;
        target.tvProgrammetime = null;
        target.tvProgrammetimelong = null;
        target.tvProgrammefrequency = null;
        target.tvProgrammeprice = null;
        target.llProgramme = null;
        target.llmapview = null;
        target.tvInfocity = null;
        target.mapview = null;
        target.tvSelectednumber = null;
        target.tvNoselectednumber = null;
        target.view = null;
        target.tvLooksale = null;
        target.tvOrdernumber = null;
        target.tvCustomerName = null;
        target.tvCreattime = null;
        target.tvPrgramnumber = null;
        target.tvStatues = null;
        target.tvName = null;
        target.tvPhone = null;
        target.rlCustom = null;
        target.tvBtnother = null;
        target.tvBtn = null;
        target.tvCustom = null;
        target.viewlineone = null;
        target.tvTwo = null;
        target.viewlinetwo = null;
        target.viewlinefour = null;
        target.tvThree = null;
        target.tvTwotext = null;
        target.tvLocationpoint = null;
        target.ll_setting = null;
        target.tvThreetext = null;
        target.refresh = null;
        target.tvSaleType = null;
        target.tvProgrammType = null;
        target.tvDeliveryModeName = null;

        // Removing each listener drops the reference the anonymous listener holds to the activity
        // through the captured target; the private field is then nulled so this binding releases
        // the view too.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnOtherView.setOnClickListener(null);
        btnOtherView = null;
        btnIconView.setOnClickListener(null);
        btnIconView = null;
        tvLooksaleView.setOnClickListener(null);
        tvLooksaleView = null;
        rlCustomView.setOnClickListener(null);
        rlCustomView = null;
        tvBtnotherView.setOnClickListener(null);
        tvBtnotherView = null;
        tvBtnView.setOnClickListener(null);
        tvBtnView = null;
        tvLocationpointView.setOnClickListener(null);
        tvLocationpointView = null;
        llSchemeexcluView.setOnClickListener(null);
        llSchemeexcluView = null;
        llSchemeportView.setOnClickListener(null);
        llSchemeportView = null;
    }
}
