/*
 * Shows the home screen. It has a banner carousel, two animated counters and five shortcut tiles,
 * and it loads its data through a presenter that calls back into refreshData or onError. init
 * starts the first data load, queries the map filter conditions and requests runtime permissions;
 * a granted location permission triggers a location lookup. The most recent HomeModel is kept so
 * that later tile clicks can read the page addresses from it. Until the first successful refresh,
 * every tile click is refused with a toast.
 */
package com.example.boleme.ui.fragment.home;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.example.boleme.R;
import com.example.boleme.base.BaseFragment;
import com.example.boleme.model.home.HomeModel;
import com.example.boleme.presenter.home.HomeContract;
import com.example.boleme.presenter.home.HomePresenterImpl;
import com.example.boleme.presenter.home.uilayer.MapPrecondition;
import com.example.boleme.ui.activity.home.CustomPlayActivity;
import com.example.boleme.ui.activity.home.MapViewActivity;
import com.example.boleme.ui.activity.user.WebViewActivity;
import com.example.boleme.ui.widget.NumberRollingView;
import com.example.boleme.utils.AppManager;
import com.example.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of the home contract. The presenter created in createPresenter holds this
 * fragment and reports results back through refreshData and onError.
 */
public class HomeFragment extends BaseFragment<HomePresenterImpl> implements HomeContract.HomeView {
    @BindView(R.id.vp_home)
    ConvenientBanner convenientBanner;
    @BindView(R.id.tv_ElevatorTV)
    NumberRollingView tvElevatorTV;
    @BindView(R.id.tv_ElevatorAdvertising)
    NumberRollingView tvElevatorAdvertising;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.ll_number)
    LinearLayout llnumber;
    @BindView(R.id.rl_media)
    RelativeLayout media;
    @BindView(R.id.rl_mediainfo)
    RelativeLayout custom;
    @BindView(R.id.rl_source)
    RelativeLayout delivery;
    @BindView(R.id.rl_price)
    RelativeLayout help;
    @BindView(R.id.ll_advernumber)
    LinearLayout ll_advernumber;
    @BindView(R.id.refresh)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Stays null until the first refreshData call, and onViewClicked uses that null as its signal
     * that no data has arrived yet.
     */
    private HomeModel homeModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void init() {
        // Starts the load that eventually reaches refreshData or onError. Pull-to-refresh repeats
        // the same call.
        mPresenter.getData();
        // Each of the four condition queries receives this fragment as its receiver.
        MapPrecondition mapPrecondition = new MapPrecondition(null);
        mapPrecondition.getCityData(this);
        mapPrecondition.getBuidingTypeData(this);
        mapPrecondition.getDistanceData(this);
        mapPrecondition.getMapCrowdCondition(this);
        // Both counter columns share this one params object, each at half the screen width. On a
        // 1080 px wide screen, for example, each becomes 540 px wide and fills the parent's
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity().getApplication()) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        llnumber.setLayoutParams(params);
        ll_advernumber.setLayoutParams(params);
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEach emits one result per permission, and the location lookup runs only once the
        // location permission is granted. The toast appears only for a denial with "don't
        // ask again", where shouldShowRequestPermissionRationale is false.
        rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                                mPresenter.getLocaionAdress(getActivity().getApplicationContext());
                            }
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                        }
                    }
                });
        // Pulling down reloads the same data as init, and refreshData or onError then ends the
        // refresh animation.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.getData();
            }
        });
        // Only pull-to-refresh is used, so load-more is switched off. The finishLoadmore calls
        // elsewhere have no pending load to end.
        smartRefreshLayout.setEnableLoadmore(false);

    }

    @Override
    protected HomePresenterImpl createPresenter() {
        return new HomePresenterImpl(this);
    }


    @Override
    public void refreshData(final HomeModel entity) {
        // Ends both the refresh and load-more indicators first, so the spinner stops even if later
        // steps in this method fail.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        tvElevatorTV.setContent("0");
        tvElevatorAdvertising.setContent("0");
        // Keeps the latest entity so that the tile clicks in onViewClicked can read its media,
        // format and price page addresses.
        homeModel = entity;
        tvElevatorTV.setContent(entity.getElevatorTVNum());
        tvElevatorAdvertising.setContent(entity.getAdsenseNum());
        // Rebuilds the image path list from scratch on every refresh, in the same order as
        // entity.getValues(), so a banner position also indexes the matching value entry.
        lists = new ArrayList<>();
        for (int i = 0; i < entity.getValues().size(); i++) {
            lists.add(entity.getValues().get(i).getPath());
        }
        // Replaces the banner pages with the new paths and adds a centred two-state indicator. The
        // banner then turns automatically every 5000 ms.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new LocalImageHolderView();
            }
        }, lists).setPageIndicator(new int[]{R.mipmap.icon_banner_nor, R.mipmap.icon_banner_sel})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Uses the click listener's position to index the same entity list the paths came
                // from. Only entries whose click flag equals "1" open a web page, using that
                // entry's title and content as the url; any other entry ignores the tap.
                if (entity.getValues().get(position).getClick().equals("1")) {
                    Map<String, Serializable> map = new ArrayMap<>();
                    map.put("title", entity.getValues().get(position).getTitle());
                    map.put("url", entity.getValues().get(position).getContent());
                    AppManager.jump(WebViewActivity.class, map);
                }

            }
        }).startTurning(5000);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Shows the presenter's message and stops both indicators, so a failed pull-to-refresh
        // does not keep spinning.
        showToast(errorMsg);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @OnClick({R.id.ll_point, R.id.rl_media, R.id.rl_mediainfo, R.id.rl_source, R.id.rl_price})
    public void onViewClicked(View view) {
        Map<String, Serializable> map = new ArrayMap<>();
        // Blocks every tile, including the map and media tiles that do not read the model, until
        // data has loaded once.
        if (homeModel == null) {
            showToast("请检查网络!");
            return;
        }
        // The map and media tiles open their screens with no extra data. The other three open the
        // shared web view, each with a fixed title and a page address taken from homeModel.
        switch (view.getId()) {
            case R.id.ll_point:
                AppManager.jump(MapViewActivity.class);
                break;
            case R.id.rl_media:
                AppManager.jump(CustomPlayActivity.class);
                break;
            case R.id.rl_mediainfo:
                map.put("title", "媒体介绍");
                map.put("url", homeModel.getMediaHtml());
                AppManager.jump(WebViewActivity.class, map);
                break;
            case R.id.rl_source:
                map.put("title", "素材规范");
                map.put("url", homeModel.getFormatHtml());
                AppManager.jump(WebViewActivity.class, map);
                break;
            case R.id.rl_price:
                map.put("title", "价格规范");
                map.put("url", homeModel.getPriceHtml());
                AppManager.jump(WebViewActivity.class, map);
                break;

        }
    }

    /**
     * Holds the banner image paths built in refreshData, which setPages receives as the carousel's
     * data.
     */
    private List<String> lists;


    /**
     * Supplies the banner's page views. Each holder builds one ImageView and reloads it whenever
     * the banner shows a path at some position.
     */
    public class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the banner page fully, without keeping its
            // aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String imUrl) {
            // Appends a fixed image-processing query to each path before Glide loads it. The load
            // is tied to the fragment's activity, not to the context passed in.
            Glide.with(getActivity()).load(imUrl + "?x-oss-process=image/resize,p_80").into(imageView);
        }
    }
}
