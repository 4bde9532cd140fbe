/*
 * A read-only case record with an id, a name, two image addresses, a video address, and the video
 * size and length as text. It implements Serializable so it can be written out whole.
 */
package com.example.boleme.model.home;

import java.io.Serializable;

/**
 * 客户案例：上下屏图片和视频，通过 Intent 传给播放页
 */
public class CustomPlayModel implements Serializable {
    private int id;
    private String name;
    private String upimg;//上屏图片
    private String downimg;//下屏图片
    private String videourl;
    private String videosize;//视频大小(M)
    private String videosc;//视频秒数

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpimg() {
        return upimg;
    }

    public String getDownimg() {
        return downimg;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getVideosize() {
        return videosize;
    }

    public String getVideosc() {
        return videosc;
    }
}
