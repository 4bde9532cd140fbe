/*
 * Shows ad videos in a three-column grid, filtered by industry, and lets the user pick an industry
 * from a drop-down popup. On init it asks the presenter for the industry list and for the videos
 * of the current trade. The presenter answers through refreshIndustryData, refreshData or onError.
 * The trade field is shared state: it is sent with every fetch, marked as selected in the popup,
 * and replaced when a popup row is tapped, which starts a new fetch. The popup opens only after
 * the industry list has arrived.
 */
package com.example.boleme.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.home.CustomPlayModel;
import com.example.boleme.model.home.CustomTradeModel;
import com.example.boleme.presenter.home.CustomPlayContract;
import com.example.boleme.presenter.home.CustomPlayImpl;
import com.example.boleme.ui.adapter.home.CustomIndustryAdapter;
import com.example.boleme.ui.adapter.home.CustomPlayAdapter;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.utils.AppManager;
import com.example.utils.ScreenUtils;

import java.io.Serializable;
import java.util.List;

public class CustomPlayActivity extends BaseActivity<CustomPlayImpl> implements CustomPlayContract.CustomPlayView {


    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnIcon)
    ImageView btnIcon;
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    /**
     * customAdapter holds the grid data, which refreshData replaces as a whole;
     * customIndustryAdapter is rebuilt each time the popup opens.
     */
    private CustomPlayAdapter customAdapter;
    private CustomIndustryAdapter customIndustryAdapter;

    /**
     * Stays null until refreshIndustryData delivers it, and while it is null the popup refuses to
     * open.
     */
    private CustomTradeModel customTradeModel;

    private CustomPopupWindow customPopupWindow;

    /**
     * Current industry filter; this first value is what the first getData call sends and what the
     * popup first shows as selected.
     */
    private String trade = "全部";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customplay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected CustomPlayImpl createPresenter() {
        return new CustomPlayImpl(this);
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {

        tvTitle.setText("广告视频");
        btnIcon.setVisibility(View.VISIBLE);
        btnIcon.setImageResource(R.mipmap.icon_classify);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recycleview.setLayoutManager(gridLayoutManager);
        // The grid starts with no data and is filled later by refreshData; the adapter is kept in
        // a field so the click listener and refreshData can reach it.
        recycleview.setAdapter(customAdapter = new CustomPlayAdapter(R.layout.item_customplay, null, this));

        // Only refreshData or onError closes this loading dialog, so it waits for the video
        // request; the industry reply does not close it.
        showLoading();
        mPresenter.getIndustryData();
        mPresenter.getData(trade);

        customAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //播放视频
                AppManager.jump(MediaPlayActivity.class, "model", (Serializable) customAdapter.getItem(position));
            }
        });
    }

    @OnClick({R.id.btnBack, R.id.btnIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnIcon:

                showPopuIndustry();

                break;
        }
    }

    /**
     * 显示所有行业的弹框
     */
    public void showPopuIndustry() {

        // Because && binds tighter than ||, this branch runs when a popup is already showing or
        // when no industry list has arrived yet; either way the same toast appears and nothing
        // opens.
        if (customPopupWindow != null && customPopupWindow.isShowing() || customTradeModel == null) {
            showToast("检查网络");
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.popu_customindustry, null);
            RecyclerView recyclerView = view.findViewById(R.id.recycleview);
            LinearLayout layout = view.findViewById(R.id.layout);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A new adapter is built from the current trade list each time the popup opens, so the
            // rows match the latest refreshIndustryData.
            customIndustryAdapter = new CustomIndustryAdapter(R.layout.item_customindustry, customTradeModel
                    .getTrades(), new CustomIndustryAdapter.Onclick() {
                @Override
                public void Onclick(int position) {
                    // Logs the previous trade, because the new value is assigned only two lines
                    // later.
                    Log.e("trade", trade);
                    // Closes the popup, stores the chosen trade so the next popup marks it, then
                    // fetches videos for it; refreshData or onError closes the loading dialog.
                    customPopupWindow.dismiss();
                    trade = customTradeModel.getTrades().get(position);
                    showLoading();
                    mPresenter.getData(trade);
                }
            });

            customIndustryAdapter.setTrade(trade);
            recyclerView.setAdapter(customIndustryAdapter);

            // Tapping the popup's outer layout closes it without changing the trade.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customPopupWindow.dismiss();
                }
            });
            // Height is the screen height minus 68 dp in pixels; on a 1920 px tall screen with
            // density 3 that is 1920 - 204 = 1716 px.
            customPopupWindow = new CustomPopupWindow.Builder(this)
                    .setView(view)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) - (int) (getResources()
                            .getDisplayMetrics().density * 68))
                    .setAnimationStyle(R.style.AnimDown)
                    .setOutsideTouchable(true)
                    .create();
            // Placed 68 dp down from the top; with density 3 the top edge is at 3 * 68 = 204 px,
            // so offset plus height fill the screen.
            customPopupWindow.showAtLocation(btnIcon, Gravity.TOP, 0, (int) getResources().getDisplayMetrics().density * 68);

        }
    }


    @Override
    public void refreshData(List<CustomPlayModel> customPlayModelList) {

        // Closes the dialog opened before getData, then replaces the whole grid with the new list.
        dismissLoading();
        customAdapter.setNewData(customPlayModelList);
    }

    @Override
    public void refreshIndustryData(CustomTradeModel customTradeModel) {
        // Storing the model is what lets showPopuIndustry open; the loading dialog is left alone
        // here.
        this.customTradeModel = customTradeModel;
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        // Closes the dialog opened before the request and shows the server's error body as a
        // toast.
        dismissLoading();
        showToast(errorBody);
    }
}
