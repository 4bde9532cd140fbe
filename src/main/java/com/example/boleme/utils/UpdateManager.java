/*
 * Compares the installed app version with a server version record and, if the server's is newer,
 * shows an update dialog with up to five lines of release notes. Choosing update reuses the same
 * dialog for a download view, downloads the package to a file while showing percent, size and
 * speed, then installs it. A flag of 1 or 3 forces the update: the dialogs can't be dismissed by
 * the user, and the back buttons exit the app. customDialog, path and currentTime are shared
 * between these steps, so showDialogDownload depends on parseVersionCheckResult having created the
 * dialog first.
 */
package com.example.boleme.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BaseVersionCheck;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.download.DownloadUtils;
import com.example.boleme.download.ProgressListener;
import com.example.boleme.model.home.VersionModel;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.utils.AppUtils;
import com.example.utils.FileUtils;
import com.example.utils.StringUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class UpdateManager {


    private CustomDialog customDialog;

    private DownloadUtils downLoading;
    private VersionModel mVersionModel;
    private TextView info,ks;
    private ProgressBar progressBar;
    /**
     * True for flags 1 and 3. It decides whether the dialogs can be cancelled and whether leaving
     * them exits the app.
     */
    private boolean isForceUpdating = false;
    /**
     * Set when the user abandons the download, so later progress callbacks stop touching the
     * views.
     */
    private boolean mIsCanceled=false;
    private String path;
    /**
     * Start timestamp that identifies the running download, both when starting it and when
     * cancelling it.
     */
    private long currentTime;
    /**
     * Counts granted storage permissions. The download dialog opens once it reaches 2.
     */
    int countPermisiion;
    private BaseVersionCheck mBaseVersionCheck;
    /**
     * The last progress sample and its time; speed is computed as the change since this sample.
     */
    private long mOldProgress=0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * instance must be created on the UI thread for the posted view updates to be valid.
     */
    private Handler handler=new Handler();
    private long mOldProgressTime=0;
    
    /**
     * Builds a new instance on every call, so dialog and download state is never shared between
     * calls.
     */
    public static UpdateManager getInstance() {

        return new UpdateManager();
    }

    /**
     * 解析版本信息并提示
     *
     * @param json 服务端返回的版本信息
     * @param baseVersionCheck 版本检查回调
     * @return 是否弹出了更新提示
     */
    protected boolean parseVersionCheckResult(VersionModel json,
                                               BaseVersionCheck baseVersionCheck) {

        mVersionModel=json;
        mBaseVersionCheck=baseVersionCheck;
        isForceUpdating = json.getFlag()==1||json.getFlag()==3;
        try {
            // Both versions are compared as integers with the dots removed, e.g. "1.2.3" becomes
            // 123 and "1.2.4" becomes 124. Text that isn't numeric throws and ends in the catch,
            // which returns false.
            int current_version = Integer.parseInt(AppUtils.getVersion(MyApplication.AppContext).replace(".", ""));
            int server_version = Integer.parseInt(json.getVersion().replace(".", ""));

            if (AppUtils.getVersion(MyApplication.AppContext).equals(json.getVersion()) || current_version >= server_version) {
                // 版本相同,不需要更新
                return false;
            } else {
                // Inflated against the current activity with no parent; the view becomes the
                // dialog's whole content below.
                View view=LayoutInflater.from(AppManager.getCurrentActivity()).inflate(R.layout.dialog_upversion,null);
                TextView version=view.findViewById(R.id.version);
                LinearLayout layout=view.findViewById(R.id.layout);
                TextView textversioninfo=view.findViewById(R.id.textversioninfo);
                TextView textversioninfo1=view.findViewById(R.id.textversioninfo1);
                TextView textversioninfo2=view.findViewById(R.id.textversioninfo2);
                TextView textversioninfo3=view.findViewById(R.id.textversioninfo3);
                TextView textversioninfo4=view.findViewById(R.id.textversioninfo4);
                TextView back=view.findViewById(R.id.back);
                TextView btn=view.findViewById(R.id.btn_update);
                if(isForceUpdating){
                    back.setText("退出");
                }
                back.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The exit-app choice in forced mode sets mIsNeedCheckVersion before
                        // exiting.
                        customDialog.dismiss();
                        if (isForceUpdating) {
                            Constant.mIsNeedCheckVersion=true;
                            AppManager.exitApp();
                        }
                    }
                });

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without writable storage, only a toast appears and the update dialog
                        // stays open.
                        if(!FileUtils.isCanWriteSdcard()){
                            ((BaseActivity)AppManager.getCurrentActivity()).showToast("请手动开启应用存储SD卡权限");
                        }else {
                            customDialog.dismiss();
                            showDialogDownload(mVersionModel);
                        }
                    }
                });
                TextView[] infoarray={textversioninfo,textversioninfo1,textversioninfo2,textversioninfo3,textversioninfo4};
                version.setText(json.getVersion());
                // Notes are split on the full-width semicolon "；", one per line. For example,
                // "A；B；C" fills the first three views, and any segment past the fifth is dropped.
                if(!(json.getContent()==null)&&!json.getContent().isEmpty()){
                    layout.setVisibility(View.VISIBLE);
                    String[] str=json.getContent().split("；");
                    for(int i=0;i<str.length&&i<infoarray.length;i++){
                        infoarray[i].setText(str[i]);
                        infoarray[i].setVisibility(View.VISIBLE);
                    }

                }
                customDialog=new CustomDialog.Builder(AppManager.getCurrentActivity()).create();
                // In forced mode the back key and outside touches can't close the dialog.
                customDialog.setCancelable(isForceUpdating ? false : true);
                customDialog.setContentView(view);
                customDialog.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Replaces the content of the existing customDialog with a download view, so customDialog must
     * already be set. It also resets the cancel flag left over from an earlier attempt.
     */
    private void showDialogDownload( VersionModel mVersionModel) {
        mIsCanceled=false;
        View view= LayoutInflater.from(AppManager.getCurrentActivity()).inflate(R.layout.dialog_updown,null);
        TextView version=view.findViewById(R.id.versionname);
        info=view.findViewById(R.id.info);
        ks=view.findViewById(R.id.ks);
        progressBar=view.findViewById(R.id.pb_progressbar);
        TextView back=view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Set before dismissing, so progress updates already queued skip the views. The
                // partial file is deleted, and the download is cancelled by its timestamp.
                mIsCanceled=true;
                customDialog.dismiss();
                FileUtils.deleteFile(path);
                if (isForceUpdating) {
                    Constant.mIsNeedCheckVersion=true;
                    AppManager.exitApp();
                }
                if(downLoading!=null) {
                    downLoading.cancelDownloadCall(currentTime);
                }
            }
        });
        customDialog.setCancelable(false);
        customDialog.setContentView(view);
        customDialog.show();
        // Takes the text after the last '/' of the URL, e.g. ".../app.apk" gives "app.apk". A URL
        // without '/' gives lastIndexOf -1, so the whole URL is used.
        String filename=mVersionModel.getUrl().substring(mVersionModel.getUrl().
                lastIndexOf("/")+1,mVersionModel.getUrl().length());
        path= FileUtils.getFilePath("boleme","/"+filename);
        downLoading =new DownloadUtils("http://update-server.example/blm/", new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                //回调到主线程
                if(!mIsCanceled) {
                    // Progress may arrive on a background thread, so every view update is posted
                    // to the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(done){
                                customDialog.dismiss();
                            }else {
                                // Percent of total, e.g. 512 of 2048 bytes gives 25.
                                int fint=(int)(progress*100/total);
                                progressBar.setProgress(fint);
                                // Speed is refreshed at most once a second. Because
                                // mOldProgressTime starts at 0, the first update always passes.
                                if((System.currentTimeMillis()-mOldProgressTime)>1000){
                                    // Bytes per millisecond are truncated before being scaled to
                                    // seconds. For example, 300000 bytes in 1500 ms gives 200,
                                    // then 200000 bytes/s.
                                    long speed = ((progress - mOldProgress)/(System.currentTimeMillis()-mOldProgressTime))*1000;
                                    Log.i("Test"," speed = " + speed +"result ="+ StringUtils.getDataSize(speed));
                                    String dataSpeed = StringUtils.getDataSize(speed);
                                    // A size that StringUtils can't format shows as "-/-".
                                    if(dataSpeed.equals("error")){
                                        dataSpeed = "-/-";
                                    }else{
                                        dataSpeed = dataSpeed +"/s";
                                    }
                                    ks.setText(dataSpeed);
                                    mOldProgressTime = System.currentTimeMillis();
                                    mOldProgress = progress;
                                }
                                info.setText(StringUtils.getDataSize(progress)+"/"+StringUtils.getDataSize(total));
                            }
                        }
                    });
                }
            }

            @Override
            public void onStartDown() {
                mIsCanceled=false;
            }

            @Override
            public void onDownloadFinished(String fileName) {
                mIsCanceled=false;
                File file = new File(fileName);
                // Installs from the stored path only when the reported file name is an existing
                // regular file. In forced mode the app then exits.
                if (file.isFile()) {
                    Utils.installApk(new File(path), MyApplication.AppContext);
                }
                if (isForceUpdating) {
                    Constant.mIsNeedCheckVersion=true;
                    AppManager.exitApp();
                }
            }

            @Override
            public void onDownonFail(String error) {
                // A failed download leaves no partial file behind.
                FileUtils.deleteFile(path);
            }
        });
        // Must be set before download starts, because the back button cancels by this same value.
        currentTime=System.currentTimeMillis();
        downLoading.download(currentTime,mVersionModel.getUrl(), path);
    }



    /**
     * Requests write and read storage permissions; each grant adds one to countPermisiion. When
     * both are granted and a version and dialog exist, the update dialog is swapped for the
     * download view. The count is never reset, and a denial does nothing.
     */
    private void requestWriteSDCard(Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .requestEach("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            countPermisiion++;
                            if (countPermisiion==2&& mVersionModel !=null&& customDialog !=null) {
                                customDialog.dismiss();
                                showDialogDownload(mVersionModel);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                        }
                    }
                });
    }
}
