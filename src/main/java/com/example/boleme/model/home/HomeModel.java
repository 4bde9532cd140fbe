/*
 * Read-only home data: two counts kept as strings, three page addresses and a list of banner
 * entries, each with an image, a clickable flag, a title and a target.
 */
package com.example.boleme.model.home;

import java.util.List;

/**
 * 首页数据：梯媒数量、轮播图和三个介绍页地址
 */
public class HomeModel {
    /**
     * The counts are text, so showing them needs no parsing, but arithmetic does.
     */
    private String elevatorTVNum;
    private String adsenseNum;
    private String mediaHtml;
    private String formatHtml;
    private String priceHtml;
    private List<ValuesBean> values;

    public String getElevatorTVNum() {
        return elevatorTVNum;
    }

    public String getAdsenseNum() {
        return adsenseNum;
    }

    public String getMediaHtml() {
        return mediaHtml;
    }

    public String getFormatHtml() {
        return formatHtml;
    }

    public String getPriceHtml() {
        return priceHtml;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public static class ValuesBean {
        private String path;//图片地址
        /**
         * Compare with "1".equals(getClick()), which gives false for null rather than throwing.
         */
        private String click;//"1"时可点击
        private String title;
        private String content;//点击打开的网页地址

        public String getPath() {
            return path;
        }

        public String getClick() {
            return click;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
