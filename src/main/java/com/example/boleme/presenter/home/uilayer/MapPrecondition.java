/*
 * Fetches the option lists used by the map filters from the app base URL: cities, distances,
 * building types, city areas, more-filters and crowd conditions. Each fetch is bound to the
 * lifecycle of the view passed in, and most mark a default entry as checked. Each result is then
 * stored in ACache under a fixed key, where other code reads it later. Every fetch except the
 * crowd one then calls getDataSuccess on the shared listener. Only getMapMoreData reports
 * failures; the others ignore them. Since getDataSuccess carries no data, a caller that starts
 * several fetches gets one call per success, with nothing saying which fetch finished.
 */
package com.example.boleme.presenter.home.uilayer;

import com.example.boleme.base.BaseView;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.BuidingTypeModel;
import com.example.boleme.model.home.CityAreaModel;
import com.example.boleme.model.home.CityModel;
import com.example.boleme.model.home.CrowedAnlyzModel;
import com.example.boleme.model.home.DistanceModel;
import com.example.boleme.model.home.MapMoreChilde;
import com.example.boleme.model.home.MapMoreModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.ACache;

import java.util.List;
import java.util.Map;

public class MapPrecondition {

    /**
     * Listener for fetch outcomes. It may be null, in which case results are only cached.
     */
    private ContionData contionData;

    public MapPrecondition(ContionData contionData) {
        this.contionData = contionData;
    }

    /**
     * Caches the city list unchanged under "cachecitydata" and selects no default.
     */
    public void getCityData(BaseView baseView) {
        new RetrofitUtils("https://app.example/blm/").
                createService(HomeApiService.class).
                getCityData(HomeMapParameter.getHeader())
                .compose(baseView.<CityModel>bindToLife())
                .compose(DefaultTransformer.<CityModel>transform())
                .subscribeWith(new ApiSubscriber<CityModel>() {
                    // A failure writes nothing to the cache and does not notify the listener, so
                    // whatever the key held before stays in place.
                    @Override
                    protected void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onNext(CityModel cityModel) {
                        ACache.get(MyApplication.AppContext).put("cachecitydata", cityModel);
                        if (contionData != null)
                            contionData.getDataSuccess();
                    }
                });
    }

    public void getDistanceData(BaseView baseView) {
        new RetrofitUtils("https://app.example/blm/").
                createService(HomeApiService.class).
                getMapDistanceData(HomeMapParameter.getHeader())
                .compose(baseView.<DistanceModel>bindToLife())
                .compose(DefaultTransformer.<DistanceModel>transform())
                .subscribeWith(new ApiSubscriber<DistanceModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onNext(DistanceModel distanceModel) {
                        List<DistanceModel.ValueBean> values = distanceModel.getValues();
                        // Marks only the first value whose code equals the model's default code.
                        // For example, with codes A, B, C and default B, only B is checked. The
                        // break leaves later duplicates unchecked, and if no code matches, nothing
                        // is checked.
                        for (DistanceModel.ValueBean bean : values) {
                            if (bean.getCode().equals(distanceModel.getDefaultCode())) {
                                bean.setChecked(true);//设置默认值为选中状态
                                break;
                            }
                        }
                        ACache.get(MyApplication.AppContext).put("cachedistancedata", distanceModel);
                        if (contionData != null)
                            contionData.getDataSuccess();
                    }
                });
    }

    /**
     * Expects at least one building type value. The first entry becomes the checked default before
     * the model is cached under "cachebuidingtypedata".
     */
    public void getBuidingTypeData(BaseView baseView) {
        new RetrofitUtils("https://app.example/blm/").
                createService(HomeApiService.class).
                getMapBuidingTypeData(HomeMapParameter.getHeader())
                .compose(baseView.<BuidingTypeModel>bindToLife())
                .compose(DefaultTransformer.<BuidingTypeModel>transform())
                .subscribeWith(new ApiSubscriber<BuidingTypeModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onNext(BuidingTypeModel buidingTypeModel) {
                        buidingTypeModel.getValues().get(0).setChecked(true);
                        ACache.get(MyApplication.AppContext).put("cachebuidingtypedata", buidingTypeModel);
                        if (contionData != null)
                            contionData.getDataSuccess();
                    }
                });
    }

    /**
     * Adds the city code to the header map as "city" so the areas returned belong to that city.
     * condition chooses which cache key receives them.
     */
    public void getMapCityAreaData(BaseView baseView, String citycode, Constant.CONDITION condition) {
        Map<String, String> header = HomeMapParameter.getHeader();
        header.put("city", citycode);
        new RetrofitUtils("https://app.example/blm/").
                createService(HomeApiService.class).
                getMapCityAreaData(header)
                .compose(baseView.<CityAreaModel>bindToLife())
                .compose(DefaultTransformer.<CityAreaModel>transform())
                .subscribeWith(new ApiSubscriber<CityAreaModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onNext(CityAreaModel cityAreaModel) {
                        // The first area is checked as the default, so the value list must not be
                        // empty.
                        cityAreaModel.getValue().get(0).setChecked(true);
                        // MAP also removes "mapsavecityarea" before replacing its cached areas,
                        // which drops any area saved for the map screen. SCHEMEMAP and AKEYPOINT
                        // only overwrite their own keys. Any other condition caches nothing but
                        // still notifies the listener.
                        switch (condition) {
                            case MAP:
                                ACache.get(MyApplication.AppContext).remove("cachecityareadata");
                                ACache.get(MyApplication.AppContext).remove("mapsavecityarea");
                                ACache.get(MyApplication.AppContext).put("cachecityareadata", cityAreaModel);
                                break;
                            case SCHEMEMAP:
                                ACache.get(MyApplication.AppContext).put("schemecachecityareadata", cityAreaModel);
                                break;
                            case AKEYPOINT:
                                ACache.get(MyApplication.AppContext).put("akeycachecityareadata", cityAreaModel);
                                break;
                            default:
                                break;
                        }
                        if (contionData != null)
                            contionData.getDataSuccess();
                    }
                });
    }

    /**
     * Same flow as getMapCityAreaData, but for the six more-filter lists, with MAP clearing
     * "mapsavemore" in the same way.
     */
    public void  getMapMoreData(BaseView baseView, String citycode, Constant.CONDITION condition) {
        Map<String, String> header =  HomeMapParameter.getHeader();
        header.put("city", citycode);
        new RetrofitUtils("https://app.example/blm/").
                createService(HomeApiService.class).
                getMapMoreData(header)
                .compose(baseView.<MapMoreModel>bindToLife())
                .compose(DefaultTransformer.<MapMoreModel>transform())
                .subscribeWith(new ApiSubscriber<MapMoreModel>() {
                    // This is the only fetch here that passes a failure on to the listener,
                    // through getDataFailed.
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        if (contionData != null)
                            contionData.getDataFailed(errorCode,errorMsg);
                    }

                    @Override
                    public void onNext(MapMoreModel mapMoreModel) {
                        // Each of the six lists gets its first entry checked as the default, so
                        // all six must be non-empty when the response arrives.
                        mapMoreModel.getBuildingType().get(0).setChecked(true);
                        mapMoreModel.getBuildingAge().get(0).setChecked(true);
                        mapMoreModel.getOccupancyRate().get(0).setChecked(true);
                        mapMoreModel.getParkingNum().get(0).setChecked(true);
                        mapMoreModel.getPremiseAvgFee().get(0).setChecked(true);
                        mapMoreModel.getPropertyRent().get(0).setChecked(true);
                        switch (condition) {
                            case MAP:
                                ACache.get(MyApplication.AppContext).remove("cachecitymoredata");
                                ACache.get(MyApplication.AppContext).remove("mapsavemore");
                                ACache.get(MyApplication.AppContext).put("cachecitymoredata", mapMoreModel);
                                break;
                            case SCHEMEMAP:
                                ACache.get(MyApplication.AppContext).put("schemecachecitymoredata", mapMoreModel);
                                break;
                            case AKEYPOINT:
                                ACache.get(MyApplication.AppContext).put("akeycachecitymoredata", mapMoreModel);
                                break;
                            default:
                                break;
                        }
                        if (contionData != null)
                            contionData.getDataSuccess();
                    }
                });
    }

    /**
     * Caches the crowd conditions under cachecrowedanlayzedatas, which the crowd filter reads when
     * it opens; no callback runs. Failures are ignored, as for the city list.
     */
    public void getMapCrowdCondition(BaseView baseView) {
        new RetrofitUtils("https://app.example/blm/").
                createService(HomeApiService.class).
                getMapCrowdCondition(HomeMapParameter.getHeader())
                .compose(baseView.<CrowedAnlyzModel>bindToLife())
                .compose(DefaultTransformer.<CrowedAnlyzModel>transform())
                .subscribeWith(new ApiSubscriber<CrowedAnlyzModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onNext(CrowedAnlyzModel crowedAnlyzModel) {
                        // Unlike the other lists, the crowd conditions are cached without any
                        // entry pre-checked.
                        ACache.get(MyApplication.AppContext).put("cachecrowedanlayzedatas", crowedAnlyzModel);
                    }
                });
    }

    /**
     * Callback for MapPrecondition fetches. getDataSuccess carries no data, so the listener must
     * read the cache key written by the fetch it started.
     */
    public interface ContionData {

        void getDataSuccess();

        void getDataFailed(String errorCode, String errorMsg);

    }
}
