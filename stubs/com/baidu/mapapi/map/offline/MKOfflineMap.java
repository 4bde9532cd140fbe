// Stand-in for the Baidu map SDK's MKOfflineMap (com.baidu.mapapi.map.offline), which can't be had here: the device's offline map store, kept in memory.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities that can be downloaded are the ones a test added with addTestCity; there are none
 * otherwise. start() begins a download, which finishes on the main looper unless it is paused or
 * removed first. Every state change is told to the listener given to init().
 */
public class MKOfflineMap {

    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final List<MKOLSearchRecord> cities = new ArrayList<>();
    private static final List<Integer> hotCityIds = new ArrayList<>();
    /**
     * Downloaded and downloading cities, shared by every instance as on a device.
     */
    private static final List<MKOLUpdateElement> local = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    /**
     * Adds a city to the list of offline maps that can be downloaded.
     */
    public static void addTestCity(int cityID, String cityName, int size, boolean hot) {
        MKOLSearchRecord record = new MKOLSearchRecord();
        record.cityID = cityID;
        record.cityName = cityName;
        record.size = size;
        cities.add(record);
        if (hot) {
            hotCityIds.add(cityID);
        }
    }

    /**
     * Forgets every city and download.
     */
    public static void clearTestCities() {
        cities.clear();
        hotCityIds.clear();
        local.clear();
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (MKOLSearchRecord record : cities) {
            if (hotCityIds.contains(record.cityID)) {
                list.add(record);
            }
        }
        return list;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(cities);
    }

    /**
     * Null when no city was downloaded, as the SDK answers.
     */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return local.isEmpty() ? null : new ArrayList<>(local);
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        for (MKOLUpdateElement element : local) {
            if (element.cityID == cityID) {
                return element;
            }
        }
        return null;
    }

    /**
     * Starts or resumes the city's download. False for an unknown or finished city.
     */
    public boolean start(int cityID) {
        MKOLSearchRecord record = null;
        for (MKOLSearchRecord r : cities) {
            if (r.cityID == cityID) {
                record = r;
            }
        }
        if (record == null) {
            return false;
        }
        MKOLUpdateElement element = getUpdateInfo(cityID);
        if (element == null) {
            element = new MKOLUpdateElement();
            element.cityID = record.cityID;
            element.cityName = record.cityName;
            element.serversize = record.size;
            local.add(element);
        } else if (element.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        element.status = MKOLUpdateElement.DOWNLOADING;
        notifyState(cityID);
        final MKOLUpdateElement downloading = element;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloading.status == MKOLUpdateElement.DOWNLOADING && local.contains(downloading)) {
                    downloading.ratio = 100;
                    downloading.size = downloading.serversize;
                    downloading.status = MKOLUpdateElement.FINISHED;
                    notifyState(downloading.cityID);
                }
            }
        });
        return true;
    }

    /**
     * Suspends a running download. False when the city is not downloading.
     */
    public boolean pause(int cityID) {
        MKOLUpdateElement element = getUpdateInfo(cityID);
        if (element == null || element.status != MKOLUpdateElement.DOWNLOADING) {
            return false;
        }
        element.status = MKOLUpdateElement.SUSPENDED;
        notifyState(cityID);
        return true;
    }

    /**
     * Deletes the city's offline map, finished or not.
     */
    public boolean remove(int cityID) {
        MKOLUpdateElement element = getUpdateInfo(cityID);
        if (element == null) {
            return false;
        }
        local.remove(element);
        notifyState(cityID);
        return true;
    }

    /**
     * Stops telling the listener; downloads stay as they are.
     */
    public void destroy() {
        listener = null;
    }

    private void notifyState(int cityID) {
        if (listener != null) {
            listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
        }
    }
}
