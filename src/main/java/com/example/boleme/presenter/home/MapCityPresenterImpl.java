/*
 * Fetches the list of cities from the home API, caches it and hands it to the view. getData builds
 * a request map from a fixed uid and key plus the shared Constant.token, and creates a
 * HomeApiService on its own base URL. The call runs through the view's bindToLife transformer and
 * then DefaultTransformer. An ApiSubscriber sends errors to the view's onError and each result to
 * the cache and then refreshData.
 */
package com.example.boleme.presenter.home;

import android.util.ArrayMap;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.CityModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.ACache;

import java.util.Map;

public class MapCityPresenterImpl extends BasePresenter<MapCityContract.MapCityView> implements MapCityContract.MapCityPresenter {
    public MapCityPresenterImpl(MapCityContract.MapCityView mView) {
        super(mView);
    }

    @Override
    public void getData() {
        // ArrayMap is Android's compact map; these three entries make up the whole request.
        Map<String,String> map = new ArrayMap<>();
        map.put("uid","6");
        map.put("key","YOUR_API_KEY");
        // Constant.token is read when getData runs, so the request carries whatever token is set
        // globally at that moment.
        map.put("token", Constant.token);
        new RetrofitUtils("http://app.service.example/").createService(HomeApiService.class)
                .getCityData(map)
                .compose(mView.<CityModel>bindToLife())
                .compose(DefaultTransformer.<CityModel>transform())
                .subscribeWith(new ApiSubscriber<CityModel>() {
                    @Override
                    protected void onError(String errorCode, String error) {
                        mView.onError(errorCode,error);
                    }

                    @Override
                    public void onNext(CityModel homeEntity) {
                        // The response is cached under "cachecitydata" before the view is
                        // refreshed, so the cache is written even if refreshData throws.
                        ACache.get(MyApplication.AppContext).put("cachecitydata", homeEntity);
                        mView.refreshData(homeEntity);
                    }

                });
    }
}
