/*
 * Builds the form-field maps sent with the API requests, one static helper per request kind. Every
 * helper starts from getHeader, either directly or through getPlanIdInfo or getOrderListSerch, so
 * each map carries the userId and token read from preferences at the moment of the call. Each call
 * returns a new map, so callers can add further fields without affecting other requests. Numeric
 * arguments are turned into decimal text, since all values are strings.
 */
package com.example.boleme.rx;

import android.support.v4.util.ArrayMap;

import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 描述：参数构建
 */

public class HomeMapParameter {
    /**
     * 基于map的公共请求参数
     */
    public static Map<String, String> getHeader() {
        // A new ArrayMap is created on every call, so maps built for different requests never
        // share state.
        Map<String, String> headerMap = new ArrayMap<>();
        // The stored uid is read on each call, and a fixed default is used when none has been
        // saved.
        headerMap.put("userId", PreferencesUtils.getString(AppManager.appContext(), "uid", "1203"));
        // The token is re-read on each call, so a token stored later is picked up by the next map
        // built.
        headerMap.put("token", PreferencesUtils.getString(AppManager.appContext(), "token", ""));
        return headerMap;


    }

    /**
     * 发送验证码
     */
    public static Map<String, String> getPhoneCode(String phone) {
        Map<String, String> map = getHeader();
        map.put("phone", phone);
        // This templateCode is a constant sent with every code request and is never taken from the
        // caller.
        map.put("templateCode", "SMS_122294748");
        // The boolean is sent as the text "true" because every map value is a string.
        map.put("needVerify", "true");
        return map;
    }



    /**
     * 验证码登录
     */
    public static Map<String, String> getSendSingin(String phone, String code) {
        Map<String, String> map = getHeader();
        map.put("phone", phone);
        map.put("smsCode", code);
        return map;
    }  
    
    /**
     * 订单添加
     */
    public static Map<String, String> getAddOrder(String code,String name,String manager,int types) {
        Map<String, String> map = getHeader();
        map.put("customerId", code);
        map.put("customerName", name);
        map.put("agentName", manager);
        // The int is converted to decimal text by concatenation; for example, types 2 is sent as
        // "2".
        map.put("orderType", types+"");
        return map;
    }
    /**
     * 获取客户的订单信息
     */
    public static Map<String, String> getCustomOrder(String code) {
        Map<String, String> map = getHeader();
        map.put("customerId", code);
        return map;
    }
    /**
     * 地图点位获取信息
     *
     */
    public static Map<String, String> getMarkerInfo(String pid ,String planid) {
        Map<String, String> map = getHeader();
        map.put("pid", pid);
        // planid must not be null, because isEmpty is called on it. With planid "" the map holds
        // only userId, token and pid, with no planId key.
        if (!planid.isEmpty()){
            map.put("planId", planid);
        }
        return map;
    }
    /**
     * 添加审核
     *
     */
    public static Map<String, String> getApproval(String planid,String remark,String img) {
        Map<String, String> map = getHeader();
        map.put("planId", planid);
        map.put("remarks", remark);
        map.put("imgs", img);
        return map;
    }
    /**
     * 获取订单信息
     */
    public static Map<String, String> getOrderInfo(String id) {
        Map<String, String> map = getHeader();
        map.put("orderId", id);
        return map;
    }



    /**
     * 获取方案信息
     */
    public static Map<String, String> getPlanIdInfo(String id) {
        Map<String, String> map = getHeader();
        map.put("planId", id);
        return map;
    }
    /**
     * 客户案例
     */
    public static Map<String, String> getCustomPlay(String id) {
        Map<String, String> map = getHeader();
        map.put("trade", id);
        return map;
    }
    /**
     * 保存排除信息
     */
    public static Map<String, String> getSaveExcluInfo(String id,String  excluid) {
        // Builds on getPlanIdInfo, so the map already holds userId, token and planId before
        // exclude is added.
        Map<String, String> map = getPlanIdInfo(id);
        map.put("exclude", excluid);
        return map;
    }
    /**
     * 保存方案报告，只带非空字段
     */
    public static Map<String, String> getReportPlanInfo(String id,String  photorequire,String photoReprot,String photoPack,String photo_up,String photo_down) {
        Map<String, String> map = getPlanIdInfo(id);
        // Each of the five photo fields is added only when it is non-empty, and all five must be
        // non-null. For example, if only photo_up is "a.jpg", the map holds userId, token, planId
        // and photoUp.
        if (!photorequire.isEmpty()){
            map.put("photoRequire", photorequire);
        }  if (!photoReprot.isEmpty()){
            map.put("photoReport", photoReprot);
        }  if (!photoPack.isEmpty()){
            map.put("photoPack", photoPack);
        }  if (!photo_up.isEmpty()){
            map.put("photoUp", photo_up);
        }  if (!photo_down.isEmpty()){
            map.put("photoDown", photo_down);
        }
        return map;
    }
    
    /**
     * 方案发送客户
     */
    public static Map<String, String> getSendCustom(String id,String name,String phone) {
        Map<String, String> map = getHeader();
        map.put("planId",id);
        // The argument named name is sent under the key cid.
        map.put("cid",name);
        map.put("phone",phone);
        return map;
    }

    /**
     * 获取下载的key
     */

    public static Map<String, String> getFileForPlanIdInfo(String key,String id) {
        // Produces the same keys as getSaveForPlanIdInfo, plus planId.
        Map<String, String> map = getPlanIdInfo(id);
        map.put("key", key);
        return map;
    }
    /**
     * 发送文件
     */

    public static Map<String, String> getSendFile(String url,String id) {
        Map<String, String> map = getHeader();
        map.put("fileurl", url);
        map.put("planId", id);
        return map;
    }
    /**
     * 保存方案
     */
    public static Map<String, String> getSavePlanIdInfo(String id,String choose) {
        Map<String, String> map = getPlanIdInfo(id);
        map.put("choosePremises", choose);
        return map;
    }

    /**
     * 获取下载的key
     */
    public static Map<String, String> getSaveForPlanIdInfo(String key) {
        Map<String, String> map = getHeader();
        map.put("key", key);
        return map;
    }

    /**
     * 订单列表
     */
    public static Map<String, String> getOrderList(int page, int pap, int type) {
        Map<String, String> map = getHeader();
        // The ints become strings; for example, (1, 20, 0) gives page "1", pageSize "20" and type
        // "0".
        map.put("page", "" + page);
        map.put("pageSize", "" + pap);
        map.put("type", "" + type);
        return map;
    }

    /**
     * 搜索列表
     */
    public static Map<String, String> getOrderListSerch(String word) {
        Map<String, String> map = getHeader();
        map.put("searchWord", "" + word);
        return map;
    }    

    /**
     * 地图搜索列表
     */
    public static Map<String, String> getMapSerch(String type,String word) {
        // Starts from getOrderListSerch, so searchWord is already set, and then adds city from the
        // argument named type.
        Map<String, String> map = getOrderListSerch(word);
        map.put("city", "" + type);
        return map;
    }

    /**
     * 方案列表
     */
    public static Map<String, String> getPlan(int page, int pap, int type) {
        // Produces exactly the same keys and values as getOrderList for the same arguments.
        Map<String, String> map = getHeader();
        map.put("page", "" + page);
        map.put("pageSize", "" + pap);
        map.put("type", "" + type);
        return map;
    }
    /**
     * 方案添加楼盘
     */
    public static Map<String, String> getAddHousesScheme(String id, List<String> gson) {
        Map<String, String> map = getHeader();
        map.put("planId", id);
        // The list is serialized by Gson into JSON array text; for example, ["12","15"] is sent as
        // the single string ["12","15"], and an empty list is sent as [].
        map.put("premisesIds", new Gson().toJson(gson));
        return map;
    }
    
    /**
     * 消息列表
     */
    public static Map<String, String> getMessage(String type,String page,String pagesize) {
        Map<String, String> map = getHeader();
        // All three values are passed through as given, with no number conversion, unlike getPlan
        // and getOrderList.
        map.put("type", type);
        map.put("page", page);
        map.put("pageSize", pagesize);
        return map;
    }
    /**
     * 推送状态
     */
    public static Map<String, String> getMessageStatus(String type) {
        Map<String, String> map = getHeader();
        // Produces the same keys as getAllReaderMessage: userId, token and type.
        map.put("type", type);
        return map;
    }
    /**
     * 查看消息
     */
    public static Map<String, String> getRederMessage(String id) {
        Map<String, String> map = getHeader();
        // The message id goes under the plain key id, alongside userId and token.
        map.put("id", id);
        return map;
    }  
    /**
     * 查看全部消息
     */
    public static Map<String, String> getAllReaderMessage(String type) {
        Map<String, String> map = getHeader();
        map.put("type", type);
        return map;
    }
    
}
