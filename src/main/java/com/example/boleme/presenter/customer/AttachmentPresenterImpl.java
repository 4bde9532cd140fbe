/*
 * Drives the attachment screen of one customer: it pages attachments, deletes one, asks for
 * storage permission, uploads picked images to Alibaba Cloud OSS and then records them on the
 * customer. Uploads run as a chain: upLoadImg sends the image at index num, and its success
 * callback moves num on and calls upLoadImg again, until the last success hands off to mHandler.
 * The fields num, imgResult and mNameList carry state across that chain. mHandler joins the URLs
 * for the view, and addAttachment later joins the names, so names and URLs line up only when
 * addAttachment follows a finished batch. Every server call reports back through the view.
 */
package com.example.boleme.presenter.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.example.boleme.model.customer.Attachment;
import com.example.boleme.model.request.AddAttachment;
import com.example.boleme.model.request.AttachmentRequest;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.Utils;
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

public class AttachmentPresenterImpl extends BasePresenter<AttachmentContract.AttachmentView> implements AttachmentContract.AttachmentPresenter {

    /**
     * Index into imgList of the image being uploaded. It moves up by one after each successful
     * upload and goes back to 0 after the last one succeeds or any one fails.
     */
    private int num = 0;
    /**
     * Public URL of each uploaded image, in upload order. It is emptied in mHandler once the URLs
     * are joined, or when an upload fails.
     */
    private List<String> imgResult = new ArrayList<>();
    /**
     * File name part of the image now being uploaded, taken after the last "/" of its path; each
     * call of upLoadImg overwrites it.
     */
    private String imageName;
    /**
     * One file name per upload attempt, in the same order as imgResult. addAttachment joins them
     * and empties it; a failed upload empties it too.
     */
    private List<String> mNameList = new ArrayList<>();


    public AttachmentPresenterImpl(AttachmentContract.AttachmentView view) {
        super(view);
    }

    /**
     * Fetches one page of the customer's attachments; the page numbers go as strings, and tag is
     * not read here but goes unchanged to refreshData.
     */
    @Override
    public void refresh(String customerId, int pageSize, int pageNum, boolean tag) {
        RobCustomerRequest robCustomerRequest = new RobCustomerRequest();
        robCustomerRequest.setCustomersId(customerId);
        robCustomerRequest.setPageNum(pageNum + "");
        robCustomerRequest.setPageSize(pageSize + "");
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class).queryAttachment(robCustomerRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<Attachment>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(Attachment ocean) {
                        mView.refreshData(ocean, tag);
                    }
                });

    }

    /**
     * Deletes one attachment by id; the loading indicator shown here is dismissed on both the
     * error and the success path before the view is told the outcome.
     */
    @Override
    public void del(String id) {
        AttachmentRequest attachmentRequest = new AttachmentRequest();
        attachmentRequest.setId(id);
        mView.showLoading();
        // Unlike refresh, threading is set here directly: the request runs on the io scheduler and
        // its result is handled on the main thread.
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class).delAttachment(attachmentRequest).compose(mView.bindToLife()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<BaseEntity>() {
            @Override
            protected void onError(String errorCode, String errorMsg) {
                mView.dismissLoading();
                mView.onError(errorCode, errorMsg);
            }

            @Override
            public void onNext(BaseEntity baseEntity) {
                mView.dismissLoading();
                mView.onDelResult(baseEntity);
            }
        });
    }

    /**
     * requestEachCombined emits a single Permission for both storage permissions, granted only
     * when both are. A grant lets the view go on; a denial with no rationale to show, which
     * Android reports once the user chose not to be asked again, gets a toast pointing to
     * settings; a plain denial does nothing.
     */
    @Override
    public void checkPermission(Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            mView.onPermissionResult();
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            mView.showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                        }
                    }
                });

    }

    /**
     * Uploads imgList at index num and, from its success callback, the rest one at a time. imgList
     * must hold at least num + 1 paths; num is 0 at the start of a batch, as both the last success
     * and any failure reset it. customerId is only passed along to the next call.
     */
    @Override
    public void upLoadImg(final Context context, final List<String> imgList, final String customerId) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the + 1 in fileKey below.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Splitting "/sdcard/DCIM/a.jpg" on "/" leaves "a.jpg" as the last piece; a path with no
        // slash is used whole.
        imageName = imgList.get(num).split("/")[imgList.get(num).split("/").length - 1];
        // The name is recorded before the upload starts, which is why onFailure has to clear it
        // along with the URLs.
        mNameList.add(imageName);
        String mfilePath = imgList.get(num);
        // For example, a.jpg uploaded on day 5 of the third month gives
        // "crm/<year>/3/5/<random id>/a.jpg", so two files of one name on one day keep their own keys.
        String fileKey = "crm/" + year + "/" + (month + 1) + "/" + day + "/" + UUID.randomUUID() + "/" + imageName;

        String endpoint = "oss-cn-hangzhou.aliyuncs.com/";

        // A new credential provider, configuration and client are built for every image of the
        // batch, not once per batch.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Constant.accessKeyId, Constant.secretKeyId);
        //该配置类如果不设置，会有默认配置，具体可看该类
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

        OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);

        // The bucket comes from Constant, the key is the dated fileKey above, and the local file
        // path is the source.
        final PutObjectRequest put = new PutObjectRequest(Constant.bucketName, fileKey, mfilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; the view is not told of it.
                Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess==" + formAliPath(request));
                // The public URL is added in upload order, which matches the order of names in
                // mNameList.
                imgResult.add(formAliPath(request));
                //首先判断是不是已经是最后一张图片了，如果不是完成当前的上传，开始下张图片的上传，并把num累加一。
                if (num < imgList.size() - 1) {
                    //先累加
                    num++;
                    Logger.e("=0000=" + imgResult.size());
                    // The next upload is started from inside this callback rather than from a
                    // loop.
                    upLoadImg(context, imgList, customerId);
                } else {
                    //如果长度相等了，说明所有的图片都上传完成了。
                    Logger.e("=1111=" + imgResult.size());
                    num = 0;
                    // The message goes to mHandler's looper; its what value of 1 is not read
                    // there.
                    mHandler.sendEmptyMessage(1);
                }
            }

            // The upload chain stops here, and the batch is dropped, so the next pick starts at
            // index 0 with no URLs or names left from this one.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                num = 0;
                imgResult.clear();
                mNameList.clear();
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    // A client-side error is reported as a network problem when no network is
                    // available, and as a plain upload failure otherwise.
                    if (!Utils.isNetworkAvailable(AppManager.appContext())) {
                        mView.onOSSError("网络异常，请检查网络！");
                    } else {
                        mView.onOSSError("上传失败");
                    }
                }
                // Checked apart from the client error, so if both are set the view gets two
                // messages.
                if (serviceException != null) {
                    mView.onOSSError("服务器异常");
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
        task.waitUntilFinished(); // 等待任务完成
    }

    /**
     * 把图片处理成接口中需要的，如果是多张图片需要分号分隔
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Runs on the looper of the thread that built the presenter, since the Handler was made
        // without naming one. Two URLs u1 and u2 become "u1;u2" and no URLs give an empty string.
        // The list is cleared before the view gets the result, and returning false leaves the
        // message to the Handler's own handleMessage as well.
        @Override
        public boolean handleMessage(Message msg) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < imgResult.size(); i++) {
                if (s.length() > 0) {
                    s.append(";");
                }
                s.append(imgResult.get(i));
            }
            imgResult.clear();
            mView.onUpLoadResult(s.toString());
            return false;
        }
    });


    /**
     * Records finished uploads on the customer. The names gathered by upLoadImg are joined like
     * the URLs, so a.jpg and b.jpg give "a.jpg;b.jpg", while imgUrl is sent as given. The name
     * list is cleared before the request goes out, so it is empty again whatever the server
     * answers.
     */
    @Override
    public void addAttachment(String imgUrl, String customerId) {

        StringBuilder mbStringBuffer = new StringBuilder();
        for (int j = 0; j < mNameList.size(); j++) {
            if (mbStringBuffer.length() > 0) {
                mbStringBuffer.append(";");
            }
            mbStringBuffer.append(mNameList.get(j));
        }
        mNameList.clear();

        AddAttachment addAttachment = new AddAttachment();
        addAttachment.setCustomersId(customerId);
        addAttachment.setUrl(imgUrl);
        addAttachment.setName(mbStringBuffer.toString());
        // Loading is dismissed on both outcomes before the view hears of them.
        mView.showLoading();
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class).addAttachment(addAttachment)
                .compose(mView.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseEntity>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mView.dismissLoading();
                        mView.addResult(baseEntity);
                    }
                });
    }

    /**
     * Builds the object's address from the request's bucket name and key on the Hangzhou host,
     * passes it through RetrofitUtils.server and returns what that gives back.
     */
    private String formAliPath(PutObjectRequest putObjectRequest) {
        return RetrofitUtils.server("http://" + putObjectRequest.getBucketName() + ".oss-cn-hangzhou.aliyuncs.com//" +
                putObjectRequest.getObjectKey());
    }

}
