/*
 * Runs the settings screen. It shows the push-notification state, the cache size and the app
 * version, and it handles logout, cache clearing, toggling push and version checks. init asks the
 * presenter for data, and refreshData sets the push label and type from the status it receives. A
 * toggle sends type, and refreshSetPushData then flips type and the label. onResume measures the
 * app's 'boleme' folder plus the cache directory, and the clear dialog reuses that path and size.
 * Request errors dismiss the loading indicator and show the returned message.
 */
package com.example.boleme.ui.activity.user;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BaseVersionCheck;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.model.home.VersionModel;
import com.example.boleme.presenter.user.SettingContract;
import com.example.boleme.presenter.user.SettingPresenterImpl;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.utils.Utils;
import com.example.utils.AppUtils;
import com.example.utils.FileUtils;

import java.io.File;

public class SettingActivity extends BaseActivity<SettingPresenterImpl> implements SettingContract.SettingView, BaseVersionCheck {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.btn_exit)
    Button mBtnExit;
    @BindView(R.id.clear)
    TextView clear;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.clearlayout)
    LinearLayout clearlayout;
    @BindView(R.id.versionlayout)
    LinearLayout versionlayout;
    /**
     * Folder of the app's own files. It is set in onResume and is the first target of the
     * clear-cache dialog.
     */
    private String path;
    /**
     * Rebuilt on every open for both uses, so the dismiss calls inside its listeners close
     * whichever dialog was created last.
     */
    private CustomDialog customDialog; //清除缓存、推送开关
    /**
     * Built on the first logout tap and reused after that.
     */
    private CustomDialog customLoginOutDialog;//退出登录
    private final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private boolean iscanle = false;
    /**
     * Push request to send next: 1 asks to turn push on and 2 asks to turn it off. It is always
     * the opposite of the shown state, e.g. status 1 (on) sets type 2. It starts at 1 before any
     * status arrives.
     */
    private int type = 1;
    /**
     * Combined byte size of both cache locations. A value of 0 stops the clear dialog from
     * opening.
     */
    private long filesize=0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingPresenterImpl createPresenter() {
        return new SettingPresenterImpl(this);
    }

    @Override
    protected void init() {
        tvTitle.setText("设置");
        mPresenter.getData();
        // Shown with a leading V, e.g. a version of 1.2.0 displays as V1.2.0.
        version.setText("V" + AppUtils.getVersion(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        //缓存大小
         path = FileUtils.getFilePath("boleme");
        // Recomputed on every resume so the shown size is current after coming back from another
        // screen. The two sizes are added, e.g. 2048 plus 1024 bytes gives 3072, which FileUtils
        // then formats.
        filesize = FileUtils.getFileSizes(new File(path));
        filesize += FileUtils.getFileSizes(getCacheDir());

        clear.setText(FileUtils.FormetFileSize(filesize));
    }

    @OnClick({R.id.btnBack, R.id.btn_exit, R.id.clearlayout, R.id.ll_notice, R.id.versionlayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                //返回上一页
                finish();
                break;
            case R.id.btn_exit:
                //退出登录
                if (customLoginOutDialog == null) {
                    // Created lazily, so later taps show the same dialog instance.
                    customLoginOutDialog = new CustomDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定要退出登录?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logging out is left to Utils.logout, and this dialog is
                                    // dismissed afterwards.
                                    Utils.logout();
                                    customLoginOutDialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    customLoginOutDialog.dismiss();


                                }
                            }).create();
                }
                customLoginOutDialog.show();
                break;
            case R.id.clearlayout:
                //删除缓存
                if (filesize != 0) {
                    // Only offered when some bytes were counted. With a size of 0 the tap does
                    // nothing.
                    customDialog = new CustomDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定要清除缓存？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // && short-circuits: if the app folder fails to delete, the
                                    // cache directory is never tried and the result counts as a
                                    // failure.
                                    boolean success = FileUtils.deleteFile(path) && FileUtils.deleteFile(MyApplication.AppContext.getCacheDir().getPath());
                                    if (success) {
                                        showToast("清除成功");
                                        try {
                                            // The label is set to 0B directly, but filesize is
                                            // read again from the app folder alone. The cache
                                            // directory is not counted again until the next
                                            // onResume.
                                            clear.setText("0B");
                                            filesize = FileUtils.getFileSizes(new File(path));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        showToast("清除失败");

                                    }
                                    customDialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    customDialog.dismiss();


                                }
                            }).create();
                    customDialog.show();
                }
                break;
            case R.id.ll_notice:
                //消息开关
                customDialog = new CustomDialog.Builder(this)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading();
                                // type goes out as the string "1" or "2". The label and type
                                // change only when refreshSetPushData runs, so a failed request
                                // leaves both as they were.
                                mPresenter.getChangePushData(type + "");
                                customDialog.dismiss();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                customDialog.dismiss();
                            }
                        })
                        .setTitle("提示")
                        .setMessage("您确定要" + (type == 2 ? "关闭" : "开启") + "推送么？")
                        .create();
                // The message was built from type, so while push is on (type 2) it asks whether to
                // turn push off.
                customDialog.show();
                break;
            case R.id.versionlayout:
                //版本
                showLoading();
                // Loading is shown before the check, and both checkSuccessful and checkFailed
                // dismiss it.
                Utils.checkVersion(this);
                break;
        }
    }

    @Override
    public void refreshData(SucessModel entity) {
        // Status 1 means push is on. Any other value is treated as off and sets type back to 1.
        if (entity.getPushStatus() == 1) {
            type = 2;
            tvNotice.setText("已开启");
        } else {
            type = 1;
            tvNotice.setText("已关闭");
        }
    }

    @Override
    public void refreshSetPushData(SucessModel entity) {
        dismissLoading();
        // Flips from the type that was just requested: a successful type 1 request means push is
        // now on, so the next request becomes 2.
        if (type == 1) {
            type = 2;
            tvNotice.setText("已开启");
        } else {
            type = 1;
            tvNotice.setText("已关闭");
        }
        showToast("设置成功！");

    }

    @Override
    public void error(String errorCode, String errorBody) {
        // Also reached when the push toggle fails, which leaves type and the label unchanged.
        dismissLoading();
        showToast(errorBody);
    }

    @Override
    public void checkSuccessful(VersionModel versionModel, boolean isNeedUpdate) {
        dismissLoading();
        // When an update is needed, nothing is shown here.
        if (!isNeedUpdate) {
            showToast("当前已是最新版本哦");
        }
    }

    @Override
    public void checkFailed(String errorCode, String errorMsg) {
        // A failed check only clears the loading indicator and shows no message.
        dismissLoading();
    }

}
