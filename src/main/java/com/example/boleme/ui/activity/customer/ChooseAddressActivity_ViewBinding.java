/*
 * Attaches ChooseAddressActivity's views to its fields by id from a root view, failing at once
 * when a required view is missing or has the wrong type. Clicks on the back-origin image go to the
 * activity's onClick through a debouncing listener. unbind reverses all of this and may run only
 * once.
 */
package com.example.boleme.ui.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.example.boleme.R;

public class ChooseAddressActivity_ViewBinding implements Unbinder {
    private ChooseAddressActivity target;

    private View view2131230969;

    @UiThread
    public ChooseAddressActivity_ViewBinding(ChooseAddressActivity target) {
        // With no root given, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseAddressActivity_ViewBinding(final ChooseAddressActivity target, View source) {
        this.target = target;

        View view;
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
        target.lvLocation = Utils.findRequiredViewAsType(source, R.id.lv_location_position, "field 'lvLocation'", ListView.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_location_load_bar, "field 'pbLoad'", ProgressBar.class);
        // This view is kept in a field so that unbind can remove the click listener it receives
        // here.
        view = Utils.findRequiredView(source, R.id.img_location_back_origin, "field 'ivLocationBack' and method 'onClick'");
        target.ivLocationBack = Utils.castView(view, R.id.img_location_back_origin, "field 'ivLocationBack'", ImageView.class);
        view2131230969 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseAddressActivity target = this.target;
        // A second unbind call throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.lvLocation = null;
        target.pbLoad = null;
        target.ivLocationBack = null;

        // Removing the listener also drops that listener's reference to the activity.
        view2131230969.setOnClickListener(null);
        view2131230969 = null;
    }
}
