// Stand-in for the Baidu map SDK's PoiIndoorResult (com.baidu.mapapi.search.poi), which can't be had here; no indoor search is made, so none is ever delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
