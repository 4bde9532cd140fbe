/*
 * Records microphone audio to a minute-stamped file in an app storage folder, uploads that file as
 * a multipart part, and can also mark a message read on the CRM service. The view drives the order
 * of calls. getPermission asks for microphone and storage access and calls back
 * onPermissionResult, and prepareAudio then starts a recorder. stopRecording(true) stops it and
 * calls back onStopRecordResult, after which uploadRecord sends the file. The recorder and the
 * current file path are fields shared by these calls, and cancel stops the recorder and deletes
 * the file instead.
 */
package com.example.boleme.presenter.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.customer.RecordResult;
import com.example.boleme.model.home.MessageModel;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WorkReportPresenterImpl extends BasePresenter<WorkReportContract.WorkReportView> implements WorkReportContract.WorkReportPresenter {
    /**
     * Live recorder between prepareAudio and stopRecording; it is null whenever nothing is
     * recording, which lets stopRecording do nothing on a second call.
     */
    private MediaRecorder mRecorder;
    private String mDirString;
    /**
     * Absolute path of the latest recording, set by prepareAudio and read by uploadRecord; cancel
     * deletes that file and resets this to null, so uploadRecord must follow a fresh prepareAudio.
     */
    private String mCurrentFilePath;

    public WorkReportPresenterImpl(WorkReportContract.WorkReportView mView) {
        super(mView);
    }

    /**
     *  获取录音权限
     */
    @Override
    public void getPermission(Activity context) {
        // Both permissions are requested together; only the granted callback lets the view go on
        // to record, and a denial just shows a toast.
        new PermissionHelper(context).requestPermissions("请授予[录音]，[读写]权限，否则无法录音", new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... permission) {
                mView.onPermissionResult();
            }

            @Override
            public void doAfterDenied(String... permission) {
                mView.showToast("请开启权限，否则无法录音");
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 开始录音
     */
    @Override
    public void prepareAudio(Context context) {
        try {
            mDirString = getAppRecordDir(context).toString();
            File dir = new File(mDirString);
            String fileNameString = generalFileName();
            File file = new File(dir, fileNameString);
            // The path is stored before the recorder is built, so it names the new file even if
            // prepare or start later fails.
            mCurrentFilePath = file.getAbsolutePath();

            // A recorder still running from an earlier call is stopped and released first, without
            // the upload callback, so only one recorder holds the microphone.
            if (mRecorder != null) {
                stopRecording(false);
            }

            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start; a setter called out of order throws IllegalStateException, caught
            // below.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mView.showToast("录音失败，请重试");
        } catch (IOException e) {
            e.printStackTrace();
            mView.showToast("录音失败，请重试");
        }
    }

    /***
     * @param isUpload 停止录音
     */
    @Override
    public void stopRecording(boolean isUpload) {
        if (mRecorder != null) {
            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.setOnInfoListener(null);
                mRecorder.setPreviewDisplay(null);
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when stop follows start at once; the view callback comes after it,
                // so no upload is signalled then.
                mRecorder.stop();
                if (isUpload) {
                    mView.onStopRecordResult();
                }
            }
            catch(IllegalStateException e)
            {
                Log.e("Exception", Log.getStackTraceString(e)+"123");
            }
            catch(RuntimeException e)
            {
                Log.e("Exception", Log.getStackTraceString(e)+"123");
            }
            catch(Exception e)
            {
                Log.e("Exception", Log.getStackTraceString(e)+"123");
            }
            // Release and reset run whether or not stop succeeded, freeing the microphone and
            // letting the next prepareAudio start cleanly.
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Sends the file at mCurrentFilePath as the form field "file" under its own name; the result
     * reaches the view only while it is attached, and errors go to onError either way.
     */
    @Override
    public void uploadRecord() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(mCurrentFilePath));
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                new File(mCurrentFilePath).getName(),
                requestBody);
        new RetrofitUtils("http://upload.example/").createService(ApiService.class)
                .upload(body)
                .compose(mView.<RecordResult>bindToLife())
                .compose(DefaultTransformer.<RecordResult>transform())
                .subscribeWith(new ApiSubscriber<RecordResult>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(RecordResult recordResult) {
                        if (isViewAttached())
                            mView.onUploadResult(recordResult);
                    }
                });
    }

    /**
     * Marks the message with this id as read; success and error are both ignored, so the view gets
     * no callback.
     */
    @Override
    public void clear(String id) {
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .markMessageRead(HomeMapParameter.getRederMessage(id))
                .compose(mView.<MessageModel>bindToLife())
                .compose(DefaultTransformer.<MessageModel>transform())
                .subscribeWith(new ApiSubscriber<MessageModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onNext(MessageModel messageModel) {
                    }
                });
    }

    /***
     *  取消录音 同时删除该录音文件
     */
    public void cancel() {
        stopRecording(false);
        if (mCurrentFilePath != null) {
            File file = new File(mCurrentFilePath);
            file.delete();
            mCurrentFilePath = null;
        }
    }

    /***
     * @return 生成指定的录音文件名
     */
    private String generalFileName() {
        // Builds the name from year, month, day, hour and minute with no padding or separators;
        // Calendar.MONTH is zero-based, hence the +1, and hour 9 with minute 5 adds "95".
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return String.valueOf(year) + String.valueOf(month + 1) + String.valueOf(day) + String.valueOf(hour) +
                String.valueOf(minute) + ".wav";
    }

    /**
     * Picks the CRM folder on external storage when it is mounted and its root exists, otherwise
     * under the app's internal files folder, and creates it with its parents when absent.
     */
    public static File getAppDir(Context context) {
        String dirPath;
        //判断sd卡是否装载
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        //判断外部存储根目录是否存在
        boolean rootDirExist = Environment.getExternalStorageDirectory().exists();
        //如果存在sd卡并且其根目录存在，存储路径为sd卡里
        if (sdCardExist && rootDirExist) {
            dirPath = String.format("%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(), "CRM/");
        } else {
            dirPath = String.format("%s/%s/", context.getApplicationContext().getFilesDir().getAbsolutePath(), "CRM/");
        }
        File appDir = new File(dirPath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    /**
     * The record subfolder under the app folder; a single mkdir is enough because getAppDir has
     * already created the parent.
     */
    public static File getAppRecordDir(Context context) {
        File appDir = getAppDir(context);
        File imageDir = new File(appDir.getAbsolutePath(), "record/");
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        return imageDir;
    }
}
