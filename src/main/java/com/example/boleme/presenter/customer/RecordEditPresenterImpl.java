/*
 * Checks and submits communication-record forms to the CRM API, either as an edit through refresh
 * or as a new record through addRecord, and requests storage permissions. It also uploads a list
 * of local images to object storage one at a time. upLoadImg uploads the image at index num; its
 * success callback adds the resulting URL to imgResult and calls upLoadImg again with num+1 until
 * the last index, then gives the whole list to onUpLoadResult. imgResult and num are shared by
 * every step of that chain, so two chains running at once would mix their URLs in one list.
 */
package com.example.boleme.presenter.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.request.RecordEditRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.Utils;
import com.example.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class RecordEditPresenterImpl extends BasePresenter<RecordEditContract.RecordEditView> implements RecordEditContract.RecordEditPresenter {


    /**
     * Collects uploaded image URLs across the chained uploads. It is cleared only after the full
     * list has been handed to the view, or when an upload fails.
     */
    private List<String> imgResult=new ArrayList<>();

    /**
     * Index of the image currently uploading. upLoadImg sets it from its argument and the success
     * callback increments it.
     */
    private int num=0;

    public RecordEditPresenterImpl(RecordEditContract.RecordEditView mView) {
        super(mView);
    }

    /**
     * 编辑沟通记录
     */
    @Override
    public void refresh(String id,String customersId, String visit, String rank, String trackType, String content, String result,String url,
                        String time, String status,String notifierId,String notifier,String creator) {
        // Fields are checked in order and the first empty one stops the method with the
        // required-field toast. As a result, the user sees one toast at most and nothing is sent
        // unless every check passes.
        if(StringUtils.isEmpty(visit)){
            mView.showToast("\"*\"为必填项");
            return;
        }

        if(StringUtils.isEmpty(rank)){
            mView.showToast("\"*\"为必填项");
            return;
        }

        if(StringUtils.isEmpty(trackType)){
            mView.showToast("\"*\"为必填项");
            return;
        }
        if(StringUtils.isEmpty(content)){
            mView.showToast("\"*\"为必填项");
            return;
        }

        // Length counts UTF-16 units, so 29 Chinese characters are rejected and 30 are accepted.
        if(content.length()<30){
            mView.showToast("沟通内容至少填写30个字");
            return;
        }

        if(StringUtils.isEmpty(result)){
            mView.showToast("\"*\"为必填项");
            return;
        }

        if(StringUtils.isEmpty(status)){
            mView.showToast("\"*\"为必填项");
            return;
        }
        // url, time, notifierId, notifier and creator are not checked here and are sent as given;
        // unlike addRecord, an edit may have an empty time.
        RecordEditRequest request=new RecordEditRequest();
        request.setId(id);
        request.setCustomersId(customersId);
        request.setVisit(visit);
        request.setRank(rank);
        request.setTrackType(trackType);
        request.setContent(content);
        request.setResult(result);
        request.setUrl(url);
        request.setTime(time);
        request.setStatus(status);
        request.setNotifierId(notifierId);
        request.setNotifier(notifier);
        request.setCreator(creator);
        // Dismissed in both callbacks. A successful edit is reported through refreshData.
        mView.showLoading();
        new RetrofitUtils("https://api.example/crm/api/")
                .createService(ApiService.class)
                .upLoadRecordInfo(request)
                .compose(mView.<BaseEntity>bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseEntity>() {
                    @Override
                    protected void onError(String code,String msg) {
                        mView.dismissLoading();
                        mView.onError(code,msg);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mView.dismissLoading();
                        mView.refreshData(baseEntity);
                    }
                });




    }

    /**
     * Runs the same checks as refresh and additionally requires time. The request goes to
     * addRecordInfo, and a successful result is reported through onAddResult.
     */
    @Override
    public void addRecord(String id,String customersId, String visit, String rank, String trackType, String content, String result,String url,
                          String time, String status,String notifierId,String notifier,String creator) {

        if(StringUtils.isEmpty(visit)){
            mView.showToast("\"*\"为必填项");
            return;
        }

        if(StringUtils.isEmpty(rank)){
            mView.showToast("\"*\"为必填项");
            return;
        }

        if(StringUtils.isEmpty(trackType)){
            mView.showToast("\"*\"为必填项");
            return;
        }
        if(StringUtils.isEmpty(content)){
            mView.showToast("\"*\"为必填项");
            return;
        }

        if(content.length()<30){
            mView.showToast("沟通内容至少填写30个字");
            return;
        }

        if(StringUtils.isEmpty(result)){
            mView.showToast("\"*\"为必填项");
            return;
        }

        if(StringUtils.isEmpty(status)){
            mView.showToast("\"*\"为必填项");
            return;
        }

        // This is the one check that refresh lacks, so a new record always carries a time.
        if(StringUtils.isEmpty(time)){
            mView.showToast("\"*\"为必填项");
            return;
        }
        RecordEditRequest request=new RecordEditRequest();
        request.setId(id);
        request.setCustomersId(customersId);
        request.setVisit(visit);
        request.setRank(rank);
        request.setTrackType(trackType);
        request.setContent(content);
        request.setResult(result);
        request.setUrl(url);
        request.setTime(time);
        request.setStatus(status);
        request.setNotifierId(notifierId);
        request.setNotifier(notifier);
        request.setCreator(creator);

        // Dismissed in both onError and onNext, so a failed submission does not leave the
        // indicator on screen.
        mView.showLoading();
        new RetrofitUtils("https://api.example/crm/api/")
                .createService(ApiService.class)
                .addRecordInfo(request)
                .compose(mView.<BaseEntity>bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseEntity>() {
                    @Override
                    protected void onError(String code,String msg) {
                        mView.dismissLoading();
                        mView.onError(code,msg);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mView.dismissLoading();
                        mView.onAddResult(baseEntity);
                    }
                });

     }


    /**
     * Asks for external-storage write and read access together. onPermissionResult runs only when
     * both are granted.
     */
    @Override
    public void checkPermission(Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // requestEachCombined emits one result for both permissions, so
                        // onPermissionResult fires once.
                        if (permission.granted) {
                            mView.onPermissionResult();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 禁止权限
                        } else {
                            //拒绝权限
                            mView.showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                        }
                    }
                });

    }

    /**
     * Precondition: imgList is non-empty and num lies in 0..size-1; otherwise imgList.get throws
     * before any upload starts. A fresh chain is normally started with num 0.
     */
    @Override
    public void upLoadImg(final Context context, final List<String> imgList, int num) {
        this.num=num;
        Calendar calendar= Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        // Keeps the last '/'-separated segment, so "/storage/pics/a.jpg" gives "a.jpg", and a path
        // with no slash is used whole.
        String imageName= imgList.get(num).split("/")[ imgList.get(num).split("/").length-1];
        String imgPath=imgList.get(num);
       // Calendar.MONTH is zero-based, hence +1. For "a.jpg" on day 5 of month index 2, the key is
       // crm/<year>/3/5/<random id>/a.jpg, so files of one name on one day keep their own keys.
       String objKey="crm/"+year+"/"+(month+1)+"/"+day+"/"+UUID.randomUUID()+"/"+imageName;
       String endpoint = "https://oss-cn-hangzhou.aliyuncs.com/";
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Constant.accessKeyId, Constant.secretKeyId);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2);         // 失败后最大重试次数
        // A new client is built for every image, using the timeouts and retry limits set above.
        OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);
        // Uploads the local file at imgPath to the configured bucket under objKey.
        PutObjectRequest put = new PutObjectRequest(Constant.bucketName, objKey,  imgPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Exactly one of the two callbacks below ends each upload. onSuccess either continues the
        // chain or finishes it; onFailure ends the chain.
        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
           @Override
           public void onSuccess(PutObjectRequest request, PutObjectResult result) {
               Log.e("PutObject", "UploadSuccess==" + formAliPath(request));
               // The stored URL is built from the request's bucket and key, not from the upload
               // result.
               imgResult.add(formAliPath(request));

                // With 3 images and num 0: the upload succeeds, 0<2, so num becomes 1 and the next
                // call runs; the same happens at 1; at 2, 2<2 is false, so all 3 URLs are handed
                // to the view.
                if(RecordEditPresenterImpl.this.num<imgList.size()-1){
                    //未完成当前列表循环
                    RecordEditPresenterImpl.this.num++;
                    Logger.e("=0000=" + imgResult.size());
                    // The next upload starts from inside this callback, so images are sent
                    // strictly one after another in list order.
                    upLoadImg(context,imgList,RecordEditPresenterImpl.this.num);
                }else{
                    Logger.e("=1111=" + imgResult.size());
                    mView.onUpLoadResult(imgResult);
                    imgResult.clear();
                }
           }

           // Partial URLs are dropped and upLoadImg is not called again, so later images in the
           // list are not uploaded. If both exceptions are set, onOSSError is called twice.
           @Override
           public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
               // 请求异常
               imgResult.clear();
               if (clientException != null) {
                   // 本地异常如网络异常等
                   clientException.printStackTrace();
                   // A local failure is reported as a network problem when the device has no
                   // connection, and as a generic upload failure otherwise.
                   if (!Utils.isNetworkAvailable(AppManager.appContext())) {
                       mView.onOSSError("网络异常，请检查网络！");
                   } else {
                       mView.onOSSError("上传失败");
                   }
               }
               if (serviceException != null) {
                   // 服务异常
                   mView.onOSSError("服务器异常");
                   Log.e("ErrorCode", serviceException.getErrorCode());
                   Log.e("RequestId", serviceException.getRequestId());
                   Log.e("HostId", serviceException.getHostId());
                   Log.e("RawMessage", serviceException.getRawMessage());
               }
           }
       });
        // The calling thread does not continue until this image's upload task has finished.
        task.waitUntilFinished(); // 阻塞到任务完成
    }

    // 上传后拼接的阿里云的地址
    private String formAliPath(PutObjectRequest req) {
        String url = "http://" + req.getBucketName() + "." + "oss-cn-hangzhou.aliyuncs.com/" + "/"
                + req.getObjectKey();
        return RetrofitUtils.server(url);
    }
}
