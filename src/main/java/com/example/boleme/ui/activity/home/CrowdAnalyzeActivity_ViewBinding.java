/*
 * Connects CrowdAnalyzeActivity's eleven annotated view fields and its back-button handler to
 * views under a root view, then clears them on unbind. The constructor resolves each required id
 * as its declared type and keeps the back button for later. It wraps that button's click in a
 * debounced listener that passes the clicked view to onViewClicked(View), which switches on its
 * id. unbind() works only once: it nulls the target, every field and the listener.
 */
package com.example.boleme.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.boleme.R;
import com.example.boleme.ui.widget.charts.PieChartDown;
import com.github.mikephil.charting.charts.BarChart;

public class CrowdAnalyzeActivity_ViewBinding implements Unbinder {
  private CrowdAnalyzeActivity target;

  private View btnBackView;

  @UiThread
  public CrowdAnalyzeActivity_ViewBinding(CrowdAnalyzeActivity target) {
    // With no root given, lookups run against the window's decor view, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrowdAnalyzeActivity_ViewBinding(final CrowdAnalyzeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, and the message names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so onBackPressed is not
    // triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along so that the switch in onViewClicked(View) can check its
        // id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnOther = Utils.findRequiredViewAsType(source, R.id.btnOther, "field 'btnOther'", TextView.class);
    target.btnIcon = Utils.findRequiredViewAsType(source, R.id.btnIcon, "field 'btnIcon'", ImageView.class);
    target.rlTopTitle = Utils.findRequiredViewAsType(source, R.id.rlTopTitle, "field 'rlTopTitle'", RelativeLayout.class);
    // The field named chart is bound to the education bar chart id. If the lookup fails, the
    // message reports the field name.
    target.chart = Utils.findRequiredViewAsType(source, R.id.bc_education, "field 'chart'", BarChart.class);
    target.rcyJobAnlaze = Utils.findRequiredViewAsType(source, R.id.rl_jobanlyaze, "field 'rcyJobAnlaze'", RecyclerView.class);
    target.pcMaritalstatus = Utils.findRequiredViewAsType(source, R.id.pc_maritalstatus, "field 'pcMaritalstatus'", PieChartDown.class);
    target.pcHascar = Utils.findRequiredViewAsType(source, R.id.pc_hascar, "field 'pcHascar'", PieChartDown.class);
    target.rcyactivieTopfive = Utils.findRequiredViewAsType(source, R.id.rcy_activietopfive, "field 'rcyactivieTopfive'", RecyclerView.class);
    target.rcyWorkeplace = Utils.findRequiredViewAsType(source, R.id.rcy_workplace, "field 'rcyWorkeplace'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrowdAnalyzeActivity target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnOther = null;
    target.btnIcon = null;
    target.rlTopTitle = null;
    target.chart = null;
    target.rcyJobAnlaze = null;
    target.pcMaritalstatus = null;
    target.pcHascar = null;
    target.rcyactivieTopfive = null;
    target.rcyWorkeplace = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
