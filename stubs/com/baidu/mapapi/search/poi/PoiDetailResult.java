// Stand-in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi), which can't be had here; no detail search is made, so none is ever delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
