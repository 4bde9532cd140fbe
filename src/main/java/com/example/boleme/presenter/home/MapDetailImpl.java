/*
 * Loads map point details and adds a point to a scheme, both against the same base URL. Each
 * method builds its parameters with HomeMapParameter and creates a HomeApiService. It passes the
 * call through the view's bindToLife and DefaultTransformer, then subscribes with an ApiSubscriber
 * whose errors go to the view's onError. getData delivers through refreshData and getAddPointData
 * through refreshAddPointData, so the view can tell the two kinds of result apart.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapDetailImpl extends BasePresenter<MapDetailContract.MapDetailView> implements MapDetailContract.MapDetailPresenter {

    public MapDetailImpl(MapDetailContract.MapDetailView mView) {
        super(mView);
    }

    @Override
    public void getData(String fcodeNamevalue,String planid) {
        // Both the point code and the plan id go into the parameter map. MapViewPresenterImpl
        // calls the same builder with an empty plan id.
        Map<String, String> maps = HomeMapParameter.getMarkerInfo(fcodeNamevalue,planid);
        new RetrofitUtils("http://bapp.service.example/blm/").createService(HomeApiService.class)
                .getMapDetailData(maps)
                .compose(mView.<MapDetailModel>bindToLife())
                .compose(DefaultTransformer.<MapDetailModel>transform())
                .subscribeWith(new ApiSubscriber<MapDetailModel>() {
                    @Override
                    protected void onError(String errorCode, String error) {
                        mView.onError(errorCode, error);
                    }

                    @Override
                    public void onNext(MapDetailModel mapDetailModel) {
                        mView.refreshData(mapDetailModel);
                    }

                });
    }

    /**
     * Adds a single point to the scheme given by planid.
     */
    public void getAddPointData(final String fcodeNamevalue, String planid) {
        // The add endpoint takes a list of codes. Wrapping the one code in a single-entry list
        // lets one point be added with the same request shape.
        List<String> maps=new ArrayList<>();
        maps.add(fcodeNamevalue);
        new RetrofitUtils("http://bapp.service.example/blm/").createService(HomeApiService.class)
                .getAddHousesScheme(HomeMapParameter.getAddHousesScheme(planid,maps))
                .compose(mView.<AddHousesSchemeModel>bindToLife())
                .compose(DefaultTransformer.<AddHousesSchemeModel>transform())
                .subscribeWith(new ApiSubscriber<AddHousesSchemeModel>() {
                    @Override
                    protected void onError(String errorCode, String error) {
                        mView.onError(errorCode, error);
                    }

                    @Override
                    public void onNext(AddHousesSchemeModel s) {
                        mView.refreshAddPointData(s);
                    }
                });
    }
}
