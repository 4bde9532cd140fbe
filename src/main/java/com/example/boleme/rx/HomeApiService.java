/*
 * Declares the Retrofit HTTP endpoints the app calls, each as a method whose annotations give the
 * path and how the request is encoded. Most endpoints are form-encoded POSTs that take a map of
 * string fields and emit a Flowable of a BaseEntity wrapping the matching response model;
 * HomeMapParameter produces maps of this shape, each already carrying userId and token. A few
 * endpoints post a JSON body with an explicit Content-Type header instead. One streaming GET goes
 * to an arbitrary URL and hands back the raw body without a BaseEntity wrapper. Some paths are
 * declared twice under different method names, with either the same encoding or a different one.
 */
package com.example.boleme.rx;

import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.AddSchemeSucessModel;
import com.example.boleme.model.home.BuidingTypeModel;
import com.example.boleme.model.home.CityAreaModel;
import com.example.boleme.model.home.CityModel;
import com.example.boleme.model.home.CrowedAnlyzModel;
import com.example.boleme.model.home.CustomModel;
import com.example.boleme.model.home.CustomPlayModel;
import com.example.boleme.model.home.CustomTradeModel;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.model.home.DistanceModel;
import com.example.boleme.model.home.ExclusionModel;
import com.example.boleme.model.home.FeedBackModel;
import com.example.boleme.model.home.HomeModel;
import com.example.boleme.model.home.IndustryModel;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.model.home.MapMoreModel;
import com.example.boleme.model.home.MessageModel;
import com.example.boleme.model.home.OrderInfoModel;
import com.example.boleme.model.home.PlanModel;
import com.example.boleme.model.home.SchemeInfoModel;
import com.example.boleme.model.home.SchemePointInfoModel;
import com.example.boleme.model.home.SchemePointModel;
import com.example.boleme.model.home.SchemeReportModel;
import com.example.boleme.model.home.SearchModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.model.home.TimeLongModel;
import com.example.boleme.model.home.VersionModel;
import com.example.boleme.model.order.OrderDetailModel;
import com.example.boleme.model.order.OrderListModel;
import com.example.boleme.model.request.AddSchemeRequest;
import com.example.boleme.model.request.CustomerInfoRequest;
import com.example.boleme.model.request.HomeCustomListRequest;
import com.example.boleme.model.user.MessageNumberModel;
import com.example.boleme.model.user.UnReadMessageNumModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 描述：API
 */

public interface HomeApiService {
    /**
     * 首页数据
     */
    @FormUrlEncoded
    @POST("Index/newIndex")
    Flowable<BaseEntity<HomeModel>> getHome(@FieldMap Map<String, String> params);
    /**
     * 首页地图加载
     */
    @FormUrlEncoded
    @POST("Point/getMapPoint")
    Flowable<BaseEntity<MapMarkerModel>> getHomeMapList(@FieldMap Map<String, String> params);
    /**
     * 首页采纳地图加载
     */
    @FormUrlEncoded
    @POST("Plan/getPlanMapDatas")
    Flowable<BaseEntity<MapMarkerModel>> getHomeMapAdoptList(@FieldMap Map<String, String> params);
    /**
     * 保存取到点位信息
     */
    @FormUrlEncoded
    @POST("Point/getAddPointReuslt")
    Flowable<BaseEntity<AddPointKeyModel>> getForSchemePointInfo(@FieldMap Map<String, String> params);



    /**
     * 客户列表查询
     */
    @Headers("Content-Type: application/json")
    @POST("customer/query")
    Flowable<BaseEntity<CustomerList>> getMyCustomData(@Body HomeCustomListRequest homeCustomListRequest);
    /**
     * 客户信息查询
     */
    @Headers("Content-Type: application/json")
    @POST("clew/query")
    Flowable<BaseEntity<CustomerInfo>> getCustomerInfo(@Body CustomerInfoRequest customerInfoRequest);

    /**
     * 首页地图客户排除
     */
    @FormUrlEncoded
    @POST("Plan/getPlanExclude")
    Flowable<BaseEntity<ExclusionModel>> getMyCustomPlanData(@FieldMap Map<String, String> params);

    /**
     * 首页地图排除和保存排除点位和备注
     */
    @FormUrlEncoded
    @POST("Plan/setPlanExclude")
    Flowable<BaseEntity<SucessModel>> getSaveExclusionPlanData(@FieldMap Map<String, String> params);


////////////////////////////////////////方案相关///////////////////////////////////////
    /**
     * 方案相关列表查询
     */
    @FormUrlEncoded
    @POST("Plan/searchPlans")
    Flowable<BaseEntity<PlanModel>> getPlanData(@FieldMap Map<String, String> params);

    /**
     * 方案展示地图点位信息(上面展示)
     */
    @FormUrlEncoded
    @POST("Point/showPlanPoint")
    Flowable<BaseEntity<SchemePointModel>> getHousesSchemePointInfo(@FieldMap Map<String, String> params);

    /**
     * 方案展示地图点位信息(挽留完上面展示)
     */
    @FormUrlEncoded
    @POST("Point/showPlanPoint")
    Flowable<BaseEntity<SchemePointModel>> getHousesSchemeRetainPointInfo(@FieldMap Map<String, String> params);

    /**
     * 方案展示地图点位信息(一览完备选列表)
     */
    @FormUrlEncoded
    @POST("Plan/getPlanListDatas")
    Flowable<BaseEntity<SchemePointModel>> getHousesSchemeSavePointInfo(@FieldMap Map<String, String> params);

    /**
     * 保存添加到方案的点位信息
     */
    @FormUrlEncoded
    @POST("Point/addPonitToPlan")
    Flowable<BaseEntity<AddPointSucessModel>> getSaveSchemePointInfo(@FieldMap Map<String, String> params);

    /**
     * 获取方案中的Id点位信息
     */
    @FormUrlEncoded
    @POST("Plan/getPlanDetail")
    Flowable<BaseEntity<SchemePointInfoModel>> getPlanPointInfoData(@FieldMap Map<String, String> params);

    /**
     * 根据Id获取方案信息
     */
    @FormUrlEncoded
    @POST("Plan/getPlanById")
    Flowable<BaseEntity<SchemeInfoModel>> getPlanInfoData(@FieldMap Map<String, String> params);

    /**
     * 删除方案
     */
    @FormUrlEncoded
    @POST("Plan/deletPlan")
    Flowable<BaseEntity<AddHousesSchemeModel>> getDeletPlanData(@FieldMap Map<String, String> params);
    /**
     * 保存方案
     */
    @Headers("Content-Type: application/json")
    @POST("Plan/careatePlan")
    Flowable<BaseEntity<AddSchemeSucessModel>> getAddSchemeData(@Body AddSchemeRequest addSchemeRequest);

    /**
     * Posts to the same path as getAddSchemeData and expects the same response type, but sends the
     * data as form fields from a string map instead of a JSON-serialized AddSchemeRequest body.
     * The server therefore receives flat key/value pairs here, so any nested data has to be
     * flattened into strings by the caller.
     */
    @FormUrlEncoded
    @POST("Plan/careatePlan")
    Flowable<BaseEntity<AddSchemeSucessModel>> getAddSchemeDataNew(@FieldMap Map<String, String> params);

////////////////////////////////////////方案详情相关///////////////////////////////////////
    /**
     * 取消挽留
     */
    @FormUrlEncoded
    @POST("Plan/revokeConfirm")
    Flowable<BaseEntity<SucessModel>> getRevokeData(@FieldMap Map<String, String> params);
    /**
     * 方案发送客户
     */
    @FormUrlEncoded
    @POST("Plan/sendCustomer")
    Flowable<BaseEntity<SucessModel>> getSendCustomData(@FieldMap Map<String, String> params);

    /**
     * 方案点位增加
     */
    @FormUrlEncoded
    @POST("Point/addPremisesToPlan")
    Flowable<BaseEntity<AddHousesSchemeModel>> getAddHousesScheme(@FieldMap Map<String, String> params);

    /**
     * 方案上架
     */
    @FormUrlEncoded
    @POST("Point/lookForSale")
    Flowable<BaseEntity<AddHousesSchemeModel>> getSalePoint(@FieldMap Map<String, String> params);
    /**
     * 方案删除点位
     */
    @FormUrlEncoded
    @POST("Point/deletePlanPoint")
    Flowable<BaseEntity<AddHousesSchemeModel>> getDeletHousesScheme(@FieldMap Map<String, String> params);
    
    /**
     * 获取方案的内容信息
     */
    @FormUrlEncoded
    @POST("Plan/getPlanPhotograph")
    Flowable<BaseEntity<SchemeReportModel>> getReportPlanData(@FieldMap Map<String, String> params);
    /**
     * 获取发送文件首次
     */
    @FormUrlEncoded
    @POST("load/downSelectedFirst")
    Flowable<BaseEntity<AddPointKeyModel>> getSelectPlanData(@FieldMap Map<String, String> params);
    /**
     * 获取发送文件最后
     */
    @FormUrlEncoded
    @POST("load/upSelecedLast")
    Flowable<BaseEntity<AddPointKeyModel>> getSendPointFileFor(@FieldMap Map<String, String> params);
    /**
     * 发送文件
     */
    @FormUrlEncoded
    @POST("load/upSeleced")
    Flowable<BaseEntity<AddPointSucessModel>> getSendPointFile(@FieldMap Map<String, String> params);
////////////////////////////////////搜索////////////////////////////////////////////////////////

    /**
     * 首页搜索查询
     */
    @FormUrlEncoded
    @POST("Search/searchResult")
    Flowable<BaseEntity<SearchModel>> getSerchMapData(@FieldMap Map<String, String> params);
    /**
     * 方案报告的保存
     */
    @FormUrlEncoded
    @POST("plan/setPlanPhotograph")
    Flowable<BaseEntity<SucessModel>> getSaveReportPlanData(@FieldMap Map<String, String> params);

////////////////////////////////////创建方案////////////////////////////////////////////////////

    /**
     * 获取全部城市
     */
    @FormUrlEncoded
    @POST("dictionary/getAllCity")
    Flowable<BaseEntity<CityModel>> getCityData(@FieldMap Map<String, String> params);
    /**
     * 获取当前城市区域
     */
    @FormUrlEncoded
    @POST("dictionary/getRegion")
    Flowable<BaseEntity<CityAreaModel>> getMapCityAreaData(@FieldMap Map<String, String> params);
    /**
     * 建筑类型
     */
    @FormUrlEncoded
    @POST("dictionary/getBuildingType")
    Flowable<BaseEntity<BuidingTypeModel>> getMapBuidingTypeData(@FieldMap Map<String, String> params);
    /**
     * 获取当前距离
     */
    @FormUrlEncoded
    @POST("dictionary/getKilometre")
    Flowable<BaseEntity<DistanceModel>> getMapDistanceData(@FieldMap Map<String, String> params);
    /**
     * 获取当前时效
     */
    @FormUrlEncoded
    @POST("Dictionary/getSeconds")
    Flowable<BaseEntity<TimeLongModel>> getTimeLongData(@FieldMap Map<String, String> params);
    /**
     * 获取当前到货频次
     */
    @FormUrlEncoded
    @POST("Dictionary/getNumbers")
    Flowable<BaseEntity<TimeLongModel>> getDeliveryFreData(@FieldMap Map<String, String> params);
    /**
     * 获取当前人群条件
     */
    @FormUrlEncoded
    @POST("Dictionary/getCrowdConditions")
    Flowable<BaseEntity<CrowedAnlyzModel>> getMapCrowdCondition(@FieldMap Map<String, String> params);
    /**
     * 更多
     */
    @FormUrlEncoded
    @POST("dictionary/getMoreConditions")
    Flowable<BaseEntity<MapMoreModel>> getMapMoreData(@FieldMap Map<String, String> params);
    /**
     * 地图信息
     */
    @FormUrlEncoded
    @POST("point/getBuildDetails")
    Flowable<BaseEntity<MapDetailModel>> getMapDetailData(@FieldMap Map<String, String> params);

////////////////////////////////////订单相关////////////////////////////////////////////////////

    /**
     * 获取全部订单
     */
    @FormUrlEncoded
    @POST("Order/getAllOrders")
    Flowable<BaseEntity<OrderListModel>> getOrderListeData(@FieldMap Map<String, String> params);
    /**
     * 获取发出订单
     */
    @FormUrlEncoded
    @POST("Order/getOrderLists")
    Flowable<BaseEntity<OrderListModel>> getOrderListeSendData(@FieldMap Map<String, String> params);
    /**
     * 搜索订单列表
     */
    @FormUrlEncoded
    @POST("Order/searchOrder")
    Flowable<BaseEntity<OrderListModel>> getOrderListeSerchData(@FieldMap Map<String, String> params);

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST("Order/getOrderDetail")
    Flowable<BaseEntity<OrderDetailModel>> getOrderDetailData(@FieldMap Map<String, String> params);
    /**
     * 获取订单
     */
    @FormUrlEncoded
    @POST("Order/getOrderById")
    Flowable<BaseEntity<OrderInfoModel>> getOrderInfoData(@FieldMap Map<String, String> params);
    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("Order/deleteOrder")
    Flowable<BaseEntity<AddHousesSchemeModel>> getDeletOrderData(@FieldMap Map<String, String> params);
    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("Order/createOrder")
    Flowable<BaseEntity<SucessModel>> getAddOrderData(@FieldMap Map<String, String> params);
    /**
     * 获取订单提示
     */
    @FormUrlEncoded
    @POST("Order/getOrderPrompt")
    Flowable<BaseEntity<SucessModel>> getOrderPromptData(@FieldMap Map<String, String> params);
////////////////////////////////////客户定制////////////////////////////////////////////////////

    /**
     * 获取客户案例
     */
    @FormUrlEncoded
    @POST("Other/getCustomerCase")
    Flowable<BaseEntity<List<CustomPlayModel>>> getCustomPlayData(@FieldMap Map<String, String> params);
    /**
     * 获取客户案例行业
     */
    @FormUrlEncoded
    @POST("Other/getCustomerCaseTrade")
    Flowable<BaseEntity<CustomTradeModel>> getCustomIndustryData(@FieldMap Map<String, String> params);
    /**
     * 获取订单状态的客户信息
     */
    @FormUrlEncoded
    @POST("order/getOrderByCustomer")
    Flowable<BaseEntity<CustomModel>> getCustomOrderData(@FieldMap Map<String, String> params);
    /**
     * 客户信息反馈
     */
    @FormUrlEncoded
    @POST("Plan/customerFeedback")
    Flowable<BaseEntity<FeedBackModel>> getCustomFeedBackData(@FieldMap Map<String, String> params);
    /**
     * 获取行业
     */
    @FormUrlEncoded
    @POST("Dictionary/getAllTrade")
    Flowable<BaseEntity<IndustryModel>> getIndustyInfoData(@FieldMap Map<String, String> params);
    /**
     * 提交审批
     */
    @FormUrlEncoded
    @POST("Check/addApproval")
    Flowable<BaseEntity<SucessModel>> getSchemeApprovalData(@FieldMap Map<String, String> params);
///////////////////////////////////////////登录///////////////////////////////////////////////////

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("User/smsCodeLogin")
    Flowable<BaseEntity<DinDinModel>> getSendSinginData(@FieldMap Map<String, String> params);
    /**
     * 获取发送验证码
     */
    @FormUrlEncoded
    @POST("User/sendSmsCode")
    Flowable<BaseEntity<AddHousesSchemeModel>> getSinginCodeData(@FieldMap Map<String, String> params);
////////////////////////////////////上点位模板获取点位////////////////////////////////////////

    /**
     * 首点位加载
     */
    @FormUrlEncoded
    @POST("load/downScreenResult")
    Flowable<BaseEntity<AddPointKeyModel>> getHomeMapExportList(@FieldMap Map<String, String> params);
    /**
     * 发送文件首次加载
     */
    @FormUrlEncoded
    @POST("load/downVendibilityFirst")
    Flowable<BaseEntity<AddPointSucessModel>> getSalePointKey(@FieldMap Map<String, String> params);
    /**
     * 发送文件保存加载
     */
    @FormUrlEncoded
    @POST("load/downVendibilityLast")
    Flowable<BaseEntity<AddPointKeyModel>> getSalePointKeyFor(@FieldMap Map<String, String> params);
    /**
     * 添加按钮创建订单
     */
    @FormUrlEncoded
    @POST("Point/automaticPoint")
    Flowable<BaseEntity<SucessModel>> getAKeyOrderData(@FieldMap Map<String, String> params);
////////////////////////////////////查看更新版本////////////////////////////////////////
    /**
     * 查看版本更新
     */
    @FormUrlEncoded
    @POST("Other/getVersion")
    Flowable<BaseEntity<VersionModel>> getUpVersionData(@FieldMap Map<String, String> params);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

///////////////////////////////////////消息//////////////////////////////////////////////
    /**
     * 查看消息数量
     */
    @FormUrlEncoded
    @POST("message/getMsgCount")
    Flowable<BaseEntity<MessageNumberModel>> getAllMessageNumberData(@FieldMap Map<String, String> params);

    /**
     * 查看未读消息数量
     */
    @FormUrlEncoded
    @POST("User/userCenter")
    Flowable<BaseEntity<UnReadMessageNumModel>> getMessageNumberData(@FieldMap Map<String, String> params);

    /**
     * 获取推送状态
     */
    @FormUrlEncoded
    @POST("message/getPushStatus")
    Flowable<BaseEntity<SucessModel>> getMessageStatusData(@FieldMap Map<String, String> params);
    /**
     * 查看消息列表
     */
    @FormUrlEncoded
    @POST("message/getMessageList")
    Flowable<BaseEntity<MessageModel>> getMessageData(@FieldMap Map<String, String> params);

    /**
     * 标记消息已读
     */
    @FormUrlEncoded
    @POST("message/reading")
    Flowable<BaseEntity<MessageModel>> markMessageRead(@FieldMap Map<String, String> params);
    /**
     * 标记全部消息已读
     */
    @FormUrlEncoded
    @POST("message/allRead")
    Flowable<BaseEntity<MessageModel>> markAllMessageRead(@FieldMap Map<String, String> params);
    /**
     * 修改推送状态
     */
    @FormUrlEncoded
    @POST("message/changePushStatus")
    Flowable<BaseEntity<SucessModel>> getChangePushStatusData(@FieldMap Map<String, String> params);
    /**
     * 更新消息列表
     */
    @FormUrlEncoded
    @POST("message/getMessageList")
    Flowable<BaseEntity<MessageModel>> getMessageRederData(@FieldMap Map<String, String> params);
}
