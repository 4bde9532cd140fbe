/*
 * Submits a scheme for approval, optionally with one image. sendFilePoint builds a dated, unique
 * object key, uploads the file to OSS and, on success, builds the file's address and calls getData
 * with it. getData posts the plan id, remark and image address through Retrofit. Upload callbacks
 * hop to the main thread through a Handler, and every path checks isViewAttached before touching
 * the view.
 */
package com.example.boleme.presenter.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.Utils;

import java.util.Calendar;
import java.util.UUID;

/**
 * 提交审批：可带一张图片，图片先传到OSS，再把地址和说明一起提交
 */
public class ApprovalImpl extends BasePresenter<ApprovalContract.ApprovalView> implements ApprovalContract.ApprovalPresenter {

    /**
     * Bound to the main looper; both upload callbacks post through it before touching the view or
     * starting getData.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ApprovalImpl(ApprovalContract.ApprovalView mView) {
        super(mView);
    }

    @Override
    public void getData(String planid, String img, String remark) {
        // A new service is built on every call; bindToLife ties the request to the view, and
        // ApiSubscriber splits the outcome into onError and onNext.
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .getSchemeApprovalData(HomeMapParameter.getApproval(planid, remark, img))
                .compose(mView.<SucessModel>bindToLife())
                .compose(DefaultTransformer.<SucessModel>transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        // The view may have been detached while the request ran, so each callback
                        // checks first.
                        if (isViewAttached()) {
                            mView.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onNext(SucessModel sucessModel) {
                        if (isViewAttached()) {
                            mView.refreshData(sucessModel);
                        }
                    }
                });
    }

    @Override
    public void sendFilePoint(String path, Context context, final String planid, final String remark) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 below: a MONTH value of 2 becomes folder 3.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 文件名取路径最后一段，按日期和随机目录放在approval目录下，同名文件互不覆盖
        String imageName = path.substring(path.lastIndexOf('/') + 1);
        // For example, /storage/pic/a.jpg gives approval/Y/M/D/<random UUID>/a.jpg; a path with no
        // '/' makes lastIndexOf return -1, so the whole path becomes the name.
        String objKey = "approval/" + year + "/" + (month + 1) + "/" + day + "/" + UUID.randomUUID() + "/" + imageName;
        String endpoint = "https://oss-cn-hangzhou.aliyuncs.com/";
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Constant.accessKeyId, Constant.secretKeyId);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2);         // 失败后最大重试次数
        // A new client is created on every call, so the configuration above applies per upload.
        OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);
        PutObjectRequest put = new PutObjectRequest(Constant.bucketName, objKey, path);
        // Asynchronous: this method returns at once, and the outcome arrives only through the
        // callback.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The address is built from the request's bucket and key, not from the upload
                // result.
                final String url = formAliPath(request);
                Log.e("PutObject", "UploadSuccess==" + url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getData(planid, url, remark);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Message choice: a client exception with no network gives the network text, any
                // service exception overrides with the server text, and otherwise this default
                // stays.
                String msg = "图片上传失败";
                if (clientException != null) {
                    clientException.printStackTrace();
                    if (!Utils.isNetworkAvailable(AppManager.appContext())) {
                        msg = "网络异常，请检查网络！";
                    }
                }
                // Checked after the client case, so when both exceptions are set the server
                // message wins.
                if (serviceException != null) {
                    msg = "服务器异常";
                    Log.e("ErrorCode", serviceException.getErrorCode());
                }
                final String errorMsg = msg;
                // 回调不在主线程，回到主线程再通知页面
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            mView.onError("", errorMsg);
                        }
                    }
                });
            }
        });
    }

    // 上传后拼接的阿里云的地址
    private String formAliPath(PutObjectRequest req) {
        // Joins the bucket host and the object key into an http address, then passes it through
        // RetrofitUtils.server before it is used as the image address.
        return RetrofitUtils.server("http://" + req.getBucketName() + "." + "oss-cn-hangzhou.aliyuncs.com/" + "/" + req.getObjectKey());
    }
}
