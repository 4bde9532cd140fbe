/*
 * Looks up each view field of a NewSchemeActivity inside a root view, casts it to its declared
 * widget type and stores it on the activity. It also attaches a click listener to fourteen of
 * those views, and every one forwards to the activity's single onViewClicked(View) method. The
 * constructor must run before the activity touches any bound field, and unbind() reverses it by
 * nulling every field and detaching every listener. The fourteen viewSource fields are the state
 * the two methods share: they keep the clickable views reachable after the activity's own fields
 * are cleared.
 */
package com.example.boleme.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;

public class NewSchemeActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is set in the constructor and nulled in unbind, where a null value
     * marks the bindings as already cleared.
     */
    private NewSchemeActivity target;

    /**
     * Each viewSourceN keeps one clickable view so unbind can remove its listener, in constructor
     * order from btnBack (viewSource) to tvGopoint (viewSource13). None is reassigned between
     * binding and unbind.
     */
    private View viewSource;
    private View viewSource1;
    private View viewSource2;
    private View viewSource3;
    private View viewSource4;
    private View viewSource5;
    private View viewSource6;
    private View viewSource7;
    private View viewSource8;
    private View viewSource9;
    private View viewSource10;
    private View viewSource11;
    private View viewSource12;
    private View viewSource13;

    /**
     * Uses the window's decor view as the search root, so every id below must exist somewhere in
     * the activity's content. The content view must already be set, or the required lookups throw.
     */
    @UiThread
    public NewSchemeActivity_ViewBinding(NewSchemeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Source is the root to search. Target is final because every anonymous listener below
     * captures it and calls target.onViewClicked(p0), passing the tapped view so the activity can
     * switch on its id.
     */
    @UiThread
    public NewSchemeActivity_ViewBinding(final NewSchemeActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws an IllegalStateException naming the field when the id is
        // absent. A layout missing any of these views therefore fails here instead of leaving a
        // null field.
        target.viewLayer = Utils.findRequiredView(source, R.id.view_layer, "field 'viewLayer'");
        // Each clickable view follows one pattern. The view is found, cast to the field's type
        // (castView throws if the view is of another class), stored in the next viewSource field,
        // and given a DebouncingOnClickListener.
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
        viewSource = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click is
        // re-enabled on the main thread. That flag is shared by all such listeners, so a quick
        // double tap, or taps on two of these views together, reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnOther, "field 'btnOther' and method 'onViewClicked'");
        target.btnOther = Utils.castView(view, R.id.btnOther, "field 'btnOther'", TextView.class);
        viewSource1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Although these three fields carry the ll prefix, they are looked up as TextView, so the
        // layout must use a TextView or a subclass for these ids.
        target.llOrdername = Utils.findRequiredViewAsType(source, R.id.ll_ordername, "field 'llOrdername'", TextView.class);
        target.llOrdertime = Utils.findRequiredViewAsType(source, R.id.ll_ordertime, "field 'llOrdertime'", TextView.class);
        target.llOrdernumber = Utils.findRequiredViewAsType(source, R.id.ll_ordernumber, "field 'llOrdernumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onViewClicked'");
        target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
        viewSource2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_timestart, "field 'tvTimeStart'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_timestart, "field 'rltimestart' and method 'onViewClicked'");
        target.rltimestart = Utils.castView(view, R.id.rl_timestart, "field 'rltimestart'", RelativeLayout.class);
        viewSource3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_timeend, "field 'tvTimeEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_timeend, "field 'rlTimeend' and method 'onViewClicked'");
        target.rlTimeend = Utils.castView(view, R.id.rl_timeend, "field 'rlTimeend'", RelativeLayout.class);
        viewSource4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These are display-only fields with no listener. findRequiredViewAsType does the lookup
        // and the cast in one call.
        target.tv_starttimeweek = Utils.findRequiredViewAsType(source, R.id.tv_starttimeweek, "field 'tv_starttimeweek'", TextView.class);
        target.tv_endtimeweek = Utils.findRequiredViewAsType(source, R.id.tv_endtimeweek, "field 'tv_endtimeweek'", TextView.class);
        target.tv_days = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tv_days'", TextView.class);
        target.tv_alldata = Utils.findRequiredViewAsType(source, R.id.tv_alldata, "field 'tv_alldata'", TextView.class);
        target.tvAdvertisementname = Utils.findRequiredViewAsType(source, R.id.tv_advertisementname, "field 'tvAdvertisementname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_advertisementname, "field 'llAdvertisementname' and method 'onViewClicked'");
        target.llAdvertisementname = Utils.castView(view, R.id.ll_advertisementname, "field 'llAdvertisementname'", LinearLayout.class);
        viewSource5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_industry, "field 'llIndustry' and method 'onViewClicked'");
        target.llIndustry = Utils.castView(view, R.id.ll_industry, "field 'llIndustry'", LinearLayout.class);
        viewSource6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvScreentype = Utils.findRequiredViewAsType(source, R.id.tv_screentype, "field 'tvScreentype'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_screentype, "field 'llScreentype' and method 'onViewClicked'");
        target.llScreentype = Utils.castView(view, R.id.ll_screentype, "field 'llScreentype'", LinearLayout.class);
        viewSource7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSalestype = Utils.findRequiredViewAsType(source, R.id.tv_salestype, "field 'tvSalestype'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_salestype, "field 'llSalestype' and method 'onViewClicked'");
        target.llSalestype = Utils.castView(view, R.id.ll_salestype, "field 'llSalestype'", LinearLayout.class);
        viewSource8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // llCity is bound before its text view tvCity, the reverse of the other pairs. Each lookup
        // is independent, so the order only decides which missing id is reported first.
        view = Utils.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onViewClicked'");
        target.llCity = Utils.castView(view, R.id.ll_city, "field 'llCity'", LinearLayout.class);
        viewSource9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvTimelong = Utils.findRequiredViewAsType(source, R.id.tv_timelong, "field 'tvTimelong'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_timelong, "field 'llTimelong' and method 'onViewClicked'");
        target.llTimelong = Utils.castView(view, R.id.ll_timelong, "field 'llTimelong'", LinearLayout.class);
        viewSource10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDeliveryfrequency = Utils.findRequiredViewAsType(source, R.id.tv_deliveryfrequency, "field 'tvDeliveryfrequency'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_deliveryfrequency, "field 'llDeliveryfrequency' and method 'onViewClicked'");
        target.llDeliveryfrequency = Utils.castView(view, R.id.ll_deliveryfrequency, "field 'llDeliveryfrequency'", LinearLayout.class);
        viewSource11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDeliverymode = Utils.findRequiredViewAsType(source, R.id.tv_deliverymode, "field 'tvDeliverymode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_deliverymode, "field 'llDeliverymode' and method 'onViewClicked'");
        target.llDeliverymode = Utils.castView(view, R.id.ll_deliverymode, "field 'llDeliverymode'", LinearLayout.class);
        viewSource12 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two price inputs are bound as EditText and get no listener.
        target.edSingleprice = Utils.findRequiredViewAsType(source, R.id.ed_singleprice, "field 'edSingleprice'", EditText.class);
        target.edProductionprice = Utils.findRequiredViewAsType(source, R.id.ed_productionprice, "field 'edProductionprice'", EditText.class);
        // tvGopoint is the last of the fourteen clickable views and is kept in viewSource13.
        view = Utils.findRequiredView(source, R.id.tv_gopoint, "field 'tvGopoint' and method 'onViewClicked'");
        target.tvGopoint = Utils.castView(view, R.id.tv_gopoint, "field 'tvGopoint'", TextView.class);
        viewSource13 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ed_remarks is the final lookup. If any earlier required view was missing, the
        // constructor has already thrown and this field is never set.
        target.ed_remarks = Utils.findRequiredViewAsType(source, R.id.ed_remarks, "field 'ed_remarks'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSchemeActivity target = this.target;
        // Guards against a second call. The target reference is cleared just below, so calling
        // unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity keeps no view references after unbinding.
        target.viewLayer = null;
        target.btnBack = null;
        target.tvTitle = null;
        target.btnOther = null;
        target.llOrdername = null;
        target.llOrdertime = null;
        target.llOrdernumber = null;
        target.llOrder = null;
        target.tvTimeStart = null;
        target.rltimestart = null;
        target.tvTimeEnd = null;
        target.rlTimeend = null;
        target.tv_starttimeweek = null;
        target.tv_endtimeweek = null;
        target.tv_days = null;
        target.tv_alldata = null;
        target.tvAdvertisementname = null;
        target.llAdvertisementname = null;
        target.tvIndustry = null;
        target.llIndustry = null;
        target.tvScreentype = null;
        target.llScreentype = null;
        target.tvSalestype = null;
        target.llSalestype = null;
        target.llCity = null;
        target.tvCity = null;
        target.tvTimelong = null;
        target.llTimelong = null;
        target.tvDeliveryfrequency = null;
        target.llDeliveryfrequency = null;
        target.tvDeliverymode = null;
        target.llDeliverymode = null;
        target.edSingleprice = null;
        target.edProductionprice = null;
        target.tvGopoint = null;
        target.ed_remarks = null;

        // Removing each listener drops the views' references to the anonymous listeners, which
        // capture both the activity and this binding.
        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource1.setOnClickListener(null);
        viewSource1 = null;
        viewSource2.setOnClickListener(null);
        viewSource2 = null;
        viewSource3.setOnClickListener(null);
        viewSource3 = null;
        viewSource4.setOnClickListener(null);
        viewSource4 = null;
        viewSource5.setOnClickListener(null);
        viewSource5 = null;
        viewSource6.setOnClickListener(null);
        viewSource6 = null;
        viewSource7.setOnClickListener(null);
        viewSource7 = null;
        viewSource8.setOnClickListener(null);
        viewSource8 = null;
        viewSource9.setOnClickListener(null);
        viewSource9 = null;
        viewSource10.setOnClickListener(null);
        viewSource10 = null;
        viewSource11.setOnClickListener(null);
        viewSource11 = null;
        viewSource12.setOnClickListener(null);
        viewSource12 = null;
        viewSource13.setOnClickListener(null);
        viewSource13 = null;
    }
}
