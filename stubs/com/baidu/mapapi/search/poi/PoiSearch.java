// Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi), which can't be had here: the place search server, answering from places a test set.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the places given to setTestPois: those in the city (either name containing the other,
 * so "北京" matches "北京市") whose name or address contains the keyword, one page of them. With none set, or none matching, the answer is RESULT_NOT_FOUND. The answer
 * reaches the listener on the main looper.
 */
public class PoiSearch {

    private static final List<PoiInfo> testPois = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /**
     * Places the search answers from; null or empty clears them.
     */
    public static void setTestPois(List<PoiInfo> pois) {
        testPois.clear();
        if (pois != null) {
            testPois.addAll(pois);
        }
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * A search still on its way reaches no listener afterwards.
     */
    public void destroy() {
        listener = null;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo info : testPois) {
            if (option.city != null && info.city != null
                    && !info.city.contains(option.city) && !option.city.contains(info.city)) {
                continue;
            }
            if ((info.name != null && info.name.contains(option.keyword))
                    || (info.address != null && info.address.contains(option.keyword))) {
                found.add(info);
            }
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        List<PoiInfo> page = new ArrayList<>(found.subList(from, to));
        final PoiResult result = new PoiResult(page.isEmpty() ? null : page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
