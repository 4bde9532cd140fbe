/*
 * Follow-up record payload covering who was visited, how, what happened, when and whom to notify,
 * plus the customer it belongs to and its open-sea flag; every field is a string set through its
 * own setter.
 */
package com.example.boleme.model.request;

/**
 * 新增、修改跟进记录，也用来查询详情页"更多"里的操作
 */
public class RecordEditRequest {
    private String id;
    private String customersId;
    private String isOcean;
    private String visit;//拜访人
    private String rank;//部门职务
    private String trackType;//跟进方式
    private String content;
    private String result;
    /**
     * Several image addresses share one string, for example "a.jpg;b.jpg" for two pictures; the
     * class does not split or check it.
     */
    private String url;//图片地址，用";"分隔
    private String time;//实际跟进时间
    private String status;//跟进状态
    /**
     * notifierId and notifier are set separately, so nothing here keeps the id and the name in
     * step.
     */
    private String notifierId;
    private String notifier;
    private String creator;

    public void setId(String id) {
        this.id = id;
    }

    public void setCustomersId(String customersId) {
        this.customersId = customersId;
    }

    public void setIsOcean(String isOcean) {
        this.isOcean = isOcean;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setTrackType(String trackType) {
        this.trackType = trackType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNotifierId(String notifierId) {
        this.notifierId = notifierId;
    }

    public void setNotifier(String notifier) {
        this.notifier = notifier;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
