// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode), which can't be had here: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * 地址结构
     */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    private final AddressComponent addressDetail;

    /**
     * A null address means not found.
     */
    ReverseGeoCodeResult(AddressComponent addressDetail) {
        this.addressDetail = addressDetail;
        this.error = addressDetail == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    /**
     * Null when nothing was found.
     */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
