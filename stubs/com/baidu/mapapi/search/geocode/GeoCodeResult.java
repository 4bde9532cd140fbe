// Stand-in for the Baidu map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode), which can't be had here; no forward geocoding is asked for, so none is ever delivered.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
