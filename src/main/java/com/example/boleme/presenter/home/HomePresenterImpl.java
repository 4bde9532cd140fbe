/*
 * Loads the home screen data from the CRM service and works out the user's city with the Baidu
 * LocationClient, writing city name, coordinates and city code to preferences. getData only
 * forwards the HomeModel or the error to the view. getLocaionAdress keeps the context and starts a
 * client that reports fixes periodically. The inner listener uses the first fix that has a city,
 * matches it against a city list cached in ACache, then marks itself done and stops the client. A
 * fix without a city falls back to the cached Beijing entry but leaves the client running.
 */
package com.example.boleme.presenter.home;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.CityModel;
import com.example.boleme.model.home.HomeModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.ACache;
import com.example.utils.PreferencesUtils;
import com.orhanobut.logger.Logger;

public class HomePresenterImpl extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    private LocationClient mLocClient;
    /**
     * True until the first fix with a city has been handled; later fixes are then ignored.
     */
    private boolean isFristLocation = true;
    /**
     * Context for every preference write in the listener, set in getLocaionAdress before the
     * listener is registered.
     */
    private Context context;
    public HomePresenterImpl(HomeContract.HomeView mView) {
        super(mView);
    }

    @Override
    public void getData() {
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .getHome(HomeMapParameter.getHeader())
                .compose(mView.<HomeModel>bindToLife())
                .compose(DefaultTransformer.<HomeModel>transform())
                .subscribeWith(new ApiSubscriber<HomeModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(HomeModel homeModel) {
                        mView.refreshData(homeModel);
                    }
                });
    }

    @Override
    public void getLocaionAdress(Context context) {
        this.context=context;
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(new HomePresenterImpl.LocationListener());
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks the Baidu SDK for latitude and longitude in its own coordinate system, and
        // setIsNeedAddress makes the fix carry the city name the listener depends on.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        // A scan span of 50000 ms makes the client report a new fix about every 50 seconds until
        // stop is called, so the listener can run many times.
        option.setScanSpan(50000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix counts only when it carries a city name; any other fix takes the Beijing
            // fallback below.
            if (location != null && location.getCity() != null) {
                if (isFristLocation) {
                    Logger.e( location.getCity());
                    PreferencesUtils.putString(context, "locationCity", location.getCity());
                    // When the located name contains the saved cacheCity, the cache keys are kept
                    // and the code skips to the end; an unset cacheCity is replaced by the default
                    // string for this check.
                    if (!location.getCity().contains(PreferencesUtils.getString(context,"cacheCity","缓存失败"))) {
                        CityModel asObject = (CityModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitydata");
                        if (asObject != null) {
                            // Entries matching the located city are checked first; a "北京" entry is
                            // used only when none matches. Beijing's stored coordinates are then saved
                            // instead of the fix.
                            for (CityModel.ValueBean bean : asObject.getValue()) {
                                // Containment runs from the located name to the entry name, so a
                                // located name that adds a suffix to an entry's name still matches
                                // that entry.
                                if (location.getCity().contains(bean.getName())) {
                                    PreferencesUtils.putString(context, "cacheCity", bean.getName());
                                    // For a matched city the fix's own coordinates are stored,
                                    // along with the entry's ID as the city code.
                                    PreferencesUtils.putString(context, "cacheLat", location.getLatitude() + "");
                                    PreferencesUtils.putString(context, "cacheLng", location.getLongitude() + "");
                                    PreferencesUtils.putString(context, "cacheCode", bean.getID() + "");
                                    // Marking done and stopping before the return keeps later
                                    // fixes from running this matching again.
                                    isFristLocation=false;
                                    mLocClient.stop();
                                    return;
                                }
                            }
                            for (CityModel.ValueBean bean : asObject.getValue()) {
                                if (bean.getName().contains("北京")) {
                                    PreferencesUtils.putString(context, "cacheCity", bean.getName());
                                    PreferencesUtils.putString(context, "cacheLat", bean.getLat());
                                    PreferencesUtils.putString(context, "cacheLng", bean.getLng());
                                    PreferencesUtils.putString(context, "cacheCode", bean.getID() + "");
                                    isFristLocation=false;
                                    mLocClient.stop();
                                    return;
                                }
                            }


                        } else {
                            // Without a cached city list only the location keys are written, and
                            // the cache keys stay untouched.
                            PreferencesUtils.putString(context, "locationCity", location.getCity());
                            PreferencesUtils.putString(context, "locationLat", location.getLatitude() + "");
                            PreferencesUtils.putString(context, "locationLng", location.getLongitude() + "");
                        }
                    }
                    // Reached when the cached city already matched, when the list held neither a
                    // match nor a Beijing entry, or when no list was cached; each of these paths
                    // marks the first fix done and stops the client.
                    isFristLocation = false;
                    mLocClient.stop();
                }
            } else {
                //定位失败  则从城市缓存中查询北京的经纬度
                CityModel asObject = (CityModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitydata");

                // This fallback neither sets the first-fix flag nor stops the client, so periodic
                // scans go on and a later fix with a city is still matched above.
                if (asObject != null) {
                    for (CityModel.ValueBean bean : asObject.getValue()) {
                        if (bean.getName().contains("北京")) {
                            Logger.e(bean.getName() + "sssssss");
                            PreferencesUtils.putString(context, "cacheCity", bean.getName());
                            PreferencesUtils.putString(context, "cacheLat", bean.getLat());
                            PreferencesUtils.putString(context, "cacheLng", bean.getLng());
                            PreferencesUtils.putString(context, "cacheCode", bean.getID() + "");
                            break;
                        }
                    }
                }

            }

        }
    }
}
