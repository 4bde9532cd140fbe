/*
 * Runs two searches for the same keyword at once and merges them into one list: a Baidu POI search
 * limited to the chosen city and a server search through the presenter. Each search's callback
 * sets its own finish flag. Whichever finishes second decides whether to show the empty-result
 * view, so the two callbacks can arrive in either order. Tapping a result either returns
 * coordinates to the caller through setResult or opens a point detail page. The tapped item is
 * then saved in an ACache-backed history under "cacheserch", and the delete button clears that
 * history.
 */
package com.example.boleme.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.SearchModel;
import com.example.boleme.presenter.home.SearchImpl;
import com.example.boleme.presenter.home.SerchContract;
import com.example.boleme.ui.adapter.SearchAdapter;
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;
import com.example.utils.NetWorkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity<SearchImpl> implements OnGetPoiSearchResultListener
        , SerchContract.SerchView{
    @BindView(R.id.editSerch)
    ClearEditText editSerch;
    @BindView(R.id.tv_serchcancel)
    TextView tvSerchcancel;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.ll_destory)
    LinearLayout llDestory;

    /*无搜索结果*/
    RelativeLayout mNoSearchResult;

    private SearchAdapter serchAdapter;

    /**
     * Search history restored from ACache in init; it stays null until the first pick or after the
     * history is deleted.
     */
    private SearchModel mSearchDielist;

    private String citycode;
    private String city;

    /**
     * -1 means the caller passed no "planid" extra, and then no plan id is forwarded to the detail
     * page.
     */
    private int planid = -1;

    /**
     * Combined results of both searches for the current query, passed to the adapter with
     * setNewData after each callback.
     */
    private List<SearchModel.ValueBean> mSearchList = new ArrayList<>();

    /*百度POI搜索器*/
    PoiSearch mPoiSearch = PoiSearch.newInstance();

    /**
     * Taken from the "isMapPage" extra; when true, server results are returned to the caller
     * instead of opening the detail page.
     */
    private boolean mIsMapPageDisplay = false;

    /**
     * Set by the server callbacks (refreshData or onError) and by onGetPoiResult; both are reset
     * before each new query.
     */
    private boolean mIsServerSearchFinish = false;
    private boolean mIsBaiduSearchFinish = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serch;
    }

    @Override
    protected SearchImpl createPresenter() {
        return new SearchImpl(this);
    }

    @Override
    protected void init() {
        mNoSearchResult = findViewById(R.id.rl_no_data);
        citycode = getIntent().getStringExtra("citycode");
        city = getIntent().getStringExtra("city");
        mIsMapPageDisplay = getIntent().getBooleanExtra("isMapPage", false);

        // Keeps only the text before the first "市", so "XX市" becomes "XX"; onGetPoiResult trims
        // POI city names the same way so the two can be compared.
        if (city.contains("市")) {
            city = city.substring(0, city.indexOf('市'));
        }
        planid = getIntent().getIntExtra("planid", -1);
        // The history kept by earlier visits, which this visit's picks are added to.
        mSearchDielist = (SearchModel) ACache.get(MyApplication.AppContext).getAsObject("cacheserch");

        /*百度POI搜索初始化*/
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(serchAdapter = new SearchAdapter(R.layout.item_serch, null));

        editSerch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!NetWorkUtils.isNetWorkAvailable(SearchActivity.this)) {
                    showToast("网络异常，请检查网络");
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (editSerch.getText().toString().trim().isEmpty()) {
                        showToast("请输入搜索内容");
                    } else {
                        // Both flags and the shared list are reset before either request starts,
                        // so results from this query are not mixed with the previous one.
                        mIsBaiduSearchFinish = false;
                        mIsServerSearchFinish = false;
                        mSearchList.clear();

                        // First page of up to 20 POIs in the chosen city; the answer arrives
                        // asynchronously in onGetPoiResult.
                        mPoiSearch.searchInCity(new PoiCitySearchOption()
                                .city(city)
                                .keyword(editSerch.getText().toString().trim())
                                .pageCapacity(20)
                                .pageNum(0));
                        // The server search runs in parallel and answers in refreshData or
                        // onError.
                        mPresenter.getData(citycode, editSerch.getText().toString().trim());
                    }
                    // Returning true consumes the search action even when the input was empty and
                    // only a toast was shown.
                    return true;
                }
                return false;
            }
        });

        serchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                SearchModel.ValueBean serchModel = (SearchModel.ValueBean) serchAdapter.getItem(position);
                if (serchModel != null) {
                    /*如果是百度地图搜索内容则返回给小地图，否则跳转到点详情*/
                    if (serchModel.isIsmap()) {
                        /*百度地点*/
                        Intent intent = new Intent();
                        // Baidu items already hold numeric lat/lng, so they go back to the calling
                        // screen without any parsing.
                        intent.putExtra("lat", serchModel.getLat());
                        intent.putExtra("lng", serchModel.getLng());
                        SearchActivity.this.setResult(Activity.RESULT_OK, intent);
                        finish();

                    } else {
                        // The map holds at most "id" and "planid" and is handed to AppManager.jump
                        // as the detail page's parameters.
                        Map<String, Serializable> map = new HashMap<>(5);

                        map.put("id", "" + serchModel.getPid());
                        if (planid != -1)
                            map.put("planid", planid);

                        /*是否大地图*/
                        if (!mIsMapPageDisplay) {
                            /*跳转到点详情页*/
                            AppManager.jump(MapPointDetailActivity.class, map);
                        } else {
                            /*返回到小地图*/
                            try {
                                // Server items store coordinates as strings; if either one fails
                                // to parse, the toast is shown and the return skips saving the
                                // history.
                                double latitude = Double.parseDouble(serchModel.getLatitude());
                                double longitude = Double.parseDouble(serchModel.getLongitude());

                                Intent intent = new Intent();
                                intent.putExtra("lat", latitude);
                                intent.putExtra("lng", longitude);
                                intent.putExtra("isMapPage", mIsMapPageDisplay);
                                intent.putExtra("pId", "" + serchModel.getPid());
                                SearchActivity.this.setResult(Activity.RESULT_OK, intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据有误");
                                return;
                            }


                        }
                    }
                    // History is saved after the navigation or finish() call; the rest of this
                    // method still runs after finish().
                    if (mSearchDielist == null) {
                        mSearchDielist = new SearchModel();
                        List<SearchModel.ValueBean> list = new ArrayList<>();
                        mSearchDielist.setValues(list);
                    }
                    // Duplicates are detected by name only: if a saved item has the same pname,
                    // the method returns and nothing is written.
                    for (SearchModel.ValueBean bean : mSearchDielist.getValues()) {
                        /*检查cache中重复的点*/
                        if (bean.getPname().equals(serchModel.getPname()))
                            return;
                    }
                    // The whole history model is written back under "cacheserch", the same key
                    // that init reads.
                    mSearchDielist.getValues().add(serchAdapter.getItem(position));
                    ACache aCache = ACache.get(MyApplication.AppContext);
                    aCache.put("cacheserch", mSearchDielist);
                }
            }
        });
    }

    @Override
    public void refreshData(SearchModel entity) {

        /*插入到服务器请求结果列表前面*/
        mSearchList.addAll(0, entity.getValues());

        // Only the second callback to finish decides the empty state; if the Baidu search is still
        // pending, onGetPoiResult does that check.
        mIsServerSearchFinish = true;
        /*是否都请求完毕*/
        if (mIsBaiduSearchFinish){
            if (!mSearchList.isEmpty()) {
                mNoSearchResult.setVisibility(View.GONE);
            } else {
                showToast("没有搜索到结果");
                mNoSearchResult.setVisibility(View.VISIBLE);
            }
        }

        // The list is shown even while the Baidu search is still running, so results appear as
        // they arrive.
        serchAdapter.setNewData(mSearchList);

    }

    @Override
    public void onError(String errorCode, String errorBody) {
        // A failed server search still counts as finished, so the Baidu callback can still settle
        // the empty state; the list is left with whatever Baidu added.
        mIsServerSearchFinish = true;
        /*是否都请求完毕*/
        if (mIsBaiduSearchFinish) {
            if (!mSearchList.isEmpty()) {
                mNoSearchResult.setVisibility(View.GONE);
            } else {
                showToast("没有搜索到结果");
                mNoSearchResult.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.img_delete, R.id.tv_serchcancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_serchcancel:

                finish();
                break;
            case R.id.img_delete:
                /*清除缓存*/
                ACache aCache = ACache.get(MyApplication.AppContext);
                // Removes the stored history and drops the in-memory copy, so the next pick starts
                // a new model.
                aCache.remove("cacheserch");
                mSearchDielist = null;

                /*清除视图*/
                llDestory.setVisibility(View.GONE);
                // Empties the list that backs the adapter and redraws, so no items remain on
                // screen.
                serchAdapter.getData().clear();
                serchAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
     *
     * @param poiResult 搜索结果
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        // Any other error code skips adding items, but the finish flag below is still set.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

            try{
                List<PoiInfo> poiAddrInfos = poiResult.getAllPoi();
                if (poiAddrInfos != null && !poiAddrInfos.isEmpty()) {

                    /*过滤非选择城市的结果*/
                    for (PoiInfo info : poiAddrInfos) {
                        // Entries without a city or a location are skipped, since the city filter
                        // and the lat/lng fields need both.
                        if (info == null || info.city == null || info.location == null) continue;
                        String cityInfo;
                        if (info.city.contains("市")){
                            cityInfo = info.city.substring(0, info.city.indexOf("市"));
                        }else {
                            cityInfo = info.city;
                        }
                        // Only POIs whose trimmed city equals the selected city are kept; for
                        // example, a POI in "XX市" passes when city is "XX".
                        if (cityInfo.equals(city)) {
                            SearchModel.ValueBean objBean = new SearchModel.ValueBean();
                            objBean.setPname(info.name);
                            objBean.setAddress(info.address);
                            // The ismap flag tells the click handler to return these coordinates
                            // directly instead of opening a detail page.
                            objBean.setIsmap(true);
                            objBean.setLat(info.location.latitude);
                            objBean.setLng(info.location.longitude);
                            mSearchList.add(objBean);
                        }
                    }
                    serchAdapter.setNewData(mSearchList);
                } else {
                    // An empty POI list hides the history block; the empty-result view is decided
                    // below.
                    llDestory.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Set on every path, including an error code or an exception above, so the server callback
        // is never left waiting.
        mIsBaiduSearchFinish = true;
        /*是否都请求完毕*/
        if (mIsServerSearchFinish) {
            if (!mSearchList.isEmpty()) {
                mNoSearchResult.setVisibility(View.GONE);
            } else {
                showToast("没有搜索到结果");
                mNoSearchResult.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取POI详情搜索结果，得到searchPoiDetail返回的搜索结果
     *
     * @param poiDetailResult 详情搜索结果
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PoiSearch instance created when this field was initialized.
        mPoiSearch.destroy();
    }
}
