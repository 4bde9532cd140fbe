/*
 * Declares the app's HTTP API as a Retrofit interface, so Retrofit generates the implementation at
 * runtime and every method sends a POST to a path relative to the Retrofit instance's base URL.
 * Request objects go out as the body through the configured converter, and each response is
 * decoded into a BaseEntity envelope. That envelope is typed with a payload class where callers
 * read data, and left raw where only success matters. Methods return RxJava Flowables, so no
 * request is sent until something subscribes, and each new subscription sends it again.
 */
package com.example.boleme.rx;

import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.Attachment;
import com.example.boleme.model.customer.BrandChoose;
import com.example.boleme.model.customer.CheckRepeat;
import com.example.boleme.model.customer.ChildCompany;
import com.example.boleme.model.customer.CooperatorList;
import com.example.boleme.model.customer.CrmLoginResult;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerDetail;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.customer.CustomerOcean;
import com.example.boleme.model.customer.CustomerRecord;
import com.example.boleme.model.customer.DefineList;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.customer.FollowPerson;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.model.customer.MoreDetail;
import com.example.boleme.model.customer.OceanDetail;
import com.example.boleme.model.customer.PopInfoList;
import com.example.boleme.model.customer.RecordResult;
import com.example.boleme.model.customer.RemindEntity;
import com.example.boleme.model.customer.TotalCooperate;
import com.example.boleme.model.request.AddAttachment;
import com.example.boleme.model.request.AddCooperatorRequest;
import com.example.boleme.model.request.AddCustomer;
import com.example.boleme.model.request.AttachmentRequest;
import com.example.boleme.model.request.BaseRequest;
import com.example.boleme.model.request.BrandChooseRequest;
import com.example.boleme.model.request.CheckRepeatRequest;
import com.example.boleme.model.request.CompanyRequest;
import com.example.boleme.model.request.CrmLogin;
import com.example.boleme.model.request.CustomerInfoRequest;
import com.example.boleme.model.request.CustomerListRequest;
import com.example.boleme.model.request.CustomerQuery;
import com.example.boleme.model.request.DefineRequest;
import com.example.boleme.model.request.PopSearch;
import com.example.boleme.model.request.RecordEditRequest;
import com.example.boleme.model.request.RecordRequest;
import com.example.boleme.model.request.RemindRequest;
import com.example.boleme.model.request.RobCustomerRequest;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Paths carry no leading slash, so Retrofit resolves them against the base URL's last path
 * segment; adding a leading slash would drop any path prefix in that base URL.
 */
public interface ApiService {

    /**
     * Login is the only call here whose payload type suggests session data; how later calls carry
     * that session is not handled in this interface.
     */
    @Headers("Content-Type: application/json")
    @POST("common/login")
    Flowable<BaseEntity<CrmLoginResult>> login(@Body CrmLogin crmLogin);

    @Headers("Content-Type: application/json")
    @POST("brand/find")
    Flowable<BaseEntity<BrandChoose>> getBrandData(@Body BrandChooseRequest request);

    /**
     * This is the only method that sends the extra Dou header; keep it if the request is moved or
     * merged with searchMyCustomer, which posts the same request type without it.
     */
    @Headers({"Content-Type: application/json", "Dou:ha"})
    @POST("customer/query")
    Flowable<BaseEntity<CustomerList>> getCustomerList(@Body CustomerListRequest request);

    /**
     * Shares CustomerListRequest and the CustomerList result with getCustomerList, so one list
     * adapter can render either response, but the two hit different server paths.
     */
    @Headers("Content-Type: application/json")
    @POST("common/customerQuery")
    Flowable<BaseEntity<CustomerList>> searchMyCustomer(@Body CustomerListRequest request);


    /**
     * Reuses CustomerListRequest for the ocean list but decodes into CustomerOcean, so any new
     * list filter field is sent to both endpoints.
     */
    @Headers("Content-Type: application/json")
    @POST("ocean/query")
    Flowable<BaseEntity<CustomerOcean>> getOceanData(@Body CustomerListRequest request);

    @Headers("Content-Type: application/json")
    @POST("clew/query")
    Flowable<BaseEntity<CustomerInfo>> getCustomerInfo(@Body CustomerInfoRequest request);

    /**
     * getChooseData, getDefineData and getInfoChoose all post only a BaseRequest; saveDefineData
     * below returns the same DefineList that getDefineData reads, so callers can refresh from the
     * save response.
     */
    @Headers("Content-Type: application/json")
    @POST("condition/show")
    Flowable<BaseEntity<CustomerChoose>> getChooseData(@Body BaseRequest request);

    @Headers("Content-Type: application/json")
    @POST("condition/save")
    Flowable<BaseEntity<DefineList>> saveDefineData(@Body DefineRequest request);

    @Headers("Content-Type: application/json")
    @POST("condition/showChose")
    Flowable<BaseEntity<DefineList>> getDefineData(@Body BaseRequest request);

    @Headers("Content-Type: application/json")
    @POST("condition/clewShow")
    Flowable<BaseEntity<CustomerChoose>> getInfoChoose(@Body BaseRequest request);

    @Headers("Content-Type: application/json")
    @POST("customer/checkRepeat")
    Flowable<BaseEntity<CheckRepeat>> getCheckData(@Body CheckRepeatRequest request);

    /**
     * addCustomer, addInfo, updateInfo and updateCustomer all post the same AddCustomer body, and
     * only the path decides whether a record is created or edited. Their results use the raw
     * BaseEntity, so callers cannot read a typed payload from them.
     */
    @Headers("Content-Type: application/json")
    @POST("customer/add")
    Flowable<BaseEntity> addCustomer(@Body AddCustomer requst);

    @Headers("Content-Type: application/json")
    @POST("clew/add")
    Flowable<BaseEntity> addInfo(@Body AddCustomer requst);

    @Headers("Content-Type: application/json")
    @POST("clew/update")
    Flowable<BaseEntity> updateInfo(@Body AddCustomer requst);

    @Headers("Content-Type: application/json")
    @POST("customer/update")
    Flowable<BaseEntity> updateCustomer(@Body AddCustomer requst);

    /**
     * customerQuery and getCooperator take the same CustomerQuery body but return different
     * shapes, a cooperator list versus the organization tree in TotalCooperate.
     */
    @Headers("Content-Type: application/json")
    @POST("cooperate/query")
    Flowable<BaseEntity<CooperatorList>> customerQuery(@Body CustomerQuery customerQuery);

    @Headers("Content-Type: application/json")
    @POST("common/organization")
    Flowable<BaseEntity<TotalCooperate>> getCooperator(@Body CustomerQuery customerQuery);

    /**
     * Deleting a cooperator reuses AttachmentRequest, the same body type as delAttachment, so
     * changing that class affects both calls.
     */
    @Headers("Content-Type: application/json")
    @POST("cooperate/delete")
    Flowable<BaseEntity> delCooperator(@Body AttachmentRequest attachmentRequest);

    @Headers("Content-Type: application/json")
    @POST("cooperate/add")
    Flowable<BaseEntity> addCooperator(@Body AddCooperatorRequest addCooperatorRequest);

    @Multipart
    @POST("report/uploadvoice.php")
    Flowable<BaseEntity<RecordResult>> upload(@Part MultipartBody.Part body);

    @Headers("Content-Type: application/json")
    @POST("attachment/add")
    Flowable<BaseEntity> addAttachment(@Body AddAttachment addAttachment);

    @Headers("Content-Type: application/json")
    @POST("attachment/delete")
    Flowable<BaseEntity> delAttachment(@Body AttachmentRequest attachmentRequest);

    /**
     * This method and every customer, ocean and clew action below it post a RobCustomerRequest, so
     * all of these endpoints read the same set of id fields.
     */
    @Headers("Content-Type: application/json")
    @POST("attachment/query")
    Flowable<BaseEntity<Attachment>> queryAttachment(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("record/getCustomer")
    Flowable<BaseEntity<CustomerDetail>> getCustomerDetail(@Body RobCustomerRequest customerDetailRequest);

    /**
     * getRecord filters records by customer and getAllRecord by user; both decode into
     * CustomerRecord, so one record list view can show either.
     */
    @Headers("Content-Type: application/json")
    @POST("record/getRecordByCustomerId")
    Flowable<BaseEntity<CustomerRecord>> getRecord(@Body RobCustomerRequest customerRequest);

    @Headers("Content-Type: application/json")
    @POST("record/getRecordByUserId")
    Flowable<BaseEntity<CustomerRecord>> getAllRecord(@Body RecordRequest recordRequest);

    @Headers("Content-Type: application/json")
    @POST("customer/detail")
    Flowable<BaseEntity<DetailList>> getDetail(@Body RobCustomerRequest customerDetailRequest);

    /**
     * Claiming, deleting and transferring customers return a raw BaseEntity, so the caller can
     * only check the envelope's status fields.
     */
    @Headers("Content-Type: application/json")
    @POST("customer/fightForCustomer")
    Flowable<BaseEntity> robCustomer(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("customer/delete")
    Flowable<BaseEntity> delCustomer(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("customer/transfer")
    Flowable<BaseEntity> transferDetailToOther(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("customer/transferToOcean")
    Flowable<BaseEntity> transferToOcean(@Body RobCustomerRequest customerDetailRequest);

    /**
     * The ocean endpoints mirror the customer ones: detail, delete and transfer, each keyed by
     * RobCustomerRequest.
     */
    @Headers("Content-Type: application/json")
    @POST("ocean/detail")
    Flowable<BaseEntity<OceanDetail>> getOceanDetail(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("ocean/delete")
    Flowable<BaseEntity> delOcean(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("ocean/transferToPeople")
    Flowable<BaseEntity> transferOceanToOther(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("clew/detail")
    Flowable<BaseEntity<InfoDetail>> getInfoDetail(@Body RobCustomerRequest customerDetailRequest);

    /**
     * The clew actions follow the same pattern again, and transferToPool posts to
     * clew/transferToOcean, so the method name and the path differ.
     */
    @Headers("Content-Type: application/json")
    @POST("clew/rob")
    Flowable<BaseEntity> robCustomerInfo(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("clew/delete")
    Flowable<BaseEntity> delInfo(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("clew/transfer")
    Flowable<BaseEntity> transferInfoToOther(@Body RobCustomerRequest customerDetailRequest);

    @Headers("Content-Type: application/json")
    @POST("clew/transferToOcean")
    Flowable<BaseEntity> transferToPool(@Body RobCustomerRequest customerDetailRequest);

    /**
     * addRemind and getRemind share RemindRequest; only the query decodes a RemindEntity payload.
     */
    @Headers("Content-Type: application/json")
    @POST("remind/add")
    Flowable<BaseEntity> addRemind(@Body RemindRequest remindRequest);

    @Headers("Content-Type: application/json")
    @POST("remind/query")
    Flowable<BaseEntity<RemindEntity>> getRemind(@Body RemindRequest remindRequest);

    /**
     * Company lookup decodes into BrandChoose, the same type as getBrandData, so both feed one
     * selection model.
     */
    @Headers("Content-Type: application/json")
    @POST("check/companyInfo")
    Flowable<BaseEntity<BrandChoose>> getCompanyInfo(@Body CompanyRequest companyRequest);

    @POST("common/companyList")
    Flowable<BaseEntity<ChildCompany>> getChildCompany();

    /**
     * The three view-more endpoints differ only by path and post the RecordEditRequest type that
     * addRecordInfo and upLoadRecordInfo also use.
     */
    @Headers("Content-Type: application/json")
    @POST("view/customerMore")
    Flowable<BaseEntity<MoreDetail>> getMoreDetail(@Body RecordEditRequest recordEditRequest);

    @Headers("Content-Type: application/json")
    @POST("view/clewMore")
    Flowable<BaseEntity<MoreDetail>> getInfoMoreDetail(@Body RecordEditRequest recordEditRequest);

    @Headers("Content-Type: application/json")
    @POST("view/oceanMore")
    Flowable<BaseEntity<MoreDetail>> getOceanMoreDetail(@Body RecordEditRequest recordEditRequest);

    /**
     * getInfoPool and getFollowPerson declare a JSON Content-Type but pass no body, so the server
     * receives that header on an empty POST.
     */
    @Headers("Content-Type: application/json")
    @POST("view/clewQueryList")
    Flowable<BaseEntity<PopInfoList>> getInfoPool();

    @Headers("Content-Type: application/json")
    @POST("view/recorderShow")
    Flowable<BaseEntity<FollowPerson>> getFollowPerson();//查询跟进人

    /**
     * searchPerson and searchDept decode straight into FollowPerson.ListBean, the nested list
     * type, rather than the full FollowPerson that getFollowPerson returns.
     */
    @Headers("Content-Type: application/json")
    @POST("common/getSubOrdinate")
    Flowable<BaseEntity<FollowPerson.ListBean>> searchPerson(@Body PopSearch popSearch);// 获取下属员工

    @Headers("Content-Type: application/json")
    @POST("common/getSubDepartment")
    Flowable<BaseEntity<FollowPerson.ListBean>> searchDept(@Body PopSearch popSearch);

    @POST("common/getOcean")
    Flowable<BaseEntity<ChildCompany>> getOcean(@Body CompanyRequest companyRequest);

    /**
     * addRecordInfo and upLoadRecordInfo send the same RecordEditRequest; the server tells a new
     * record from an edit by path alone.
     */
    @Headers("Content-Type: application/json")
    @POST("record/add")
    Flowable<BaseEntity> addRecordInfo(@Body RecordEditRequest recordEditRequest);

    @Headers("Content-Type: application/json")
    @POST("record/modify")
    Flowable<BaseEntity> upLoadRecordInfo(@Body RecordEditRequest recordEditRequest);

}
