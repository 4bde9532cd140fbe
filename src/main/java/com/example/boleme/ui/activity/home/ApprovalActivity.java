/*
 * Collects an approval submission for a plan: free text plus at most one optional picture. The
 * plan id comes from the intent extra "planid", or −1 when it is absent. Picking an image first
 * requests storage permissions, then opens PictureSelector with request code 188, and
 * onActivityResult stores the pick and shows a preview. Submitting uses sendFilePoint when an
 * image is held and getData otherwise; the presenter reports back through refreshData or onError.
 */
package com.example.boleme.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.presenter.home.ApprovalContract;
import com.example.boleme.presenter.home.ApprovalImpl;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ApprovalActivity extends BaseActivity<ApprovalImpl> implements ApprovalContract.ApprovalView {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.ll_ordername)
    TextView llOrdername;
    @BindView(R.id.ll_schemename)
    TextView llSchemename;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.img_approval)
    ImageView imgApproval;
    @BindView(R.id.btn_yes)
    Button btnYes;
    @BindView(R.id.ed_info)
    EditText edInfo;
    @BindView(R.id.img_deletcarme)
    ImageView imgDeletcarme;
    /**
     * Sent to the presenter as a string, so a missing extra is sent as "-1".
     */
    private int planid = -1;
    /**
     * Holds the current picture selection: it is replaced on each successful pick and emptied by
     * the delete icon, and its size decides which submit path is taken.
     */
    private List<LocalMedia> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approval;
    }

    @Override
    protected ApprovalImpl createPresenter() {
        return new ApprovalImpl(this);
    }

    @Override
    protected void init() {
        planid = getIntent().getIntExtra("planid", -1);
        tvTitle.setText("提交审批");
        imgDeletcarme.setVisibility(View.GONE);
        // INVISIBLE keeps the back button's space in the bar; leaving the screen goes through
        // btnOther, relabelled as cancel.
        btnBack.setVisibility(View.INVISIBLE);
        btnOther.setText("取消");
        btnOther.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.btnOther, R.id.btn_yes, R.id.img_approval, R.id.img_deletcarme})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnOther:
                finish();
                break;
            case R.id.btn_yes:
                // With a picture, the text may be empty; it is passed trimmed along with the image
                // path and the plan id.
                if (list.size() > 0) {
                    showLoading();
                    mPresenter.sendFilePoint(list.get(0).getPath(), this, planid + "", edInfo.getText().toString().trim());
                } else {
                    // Without a picture, empty or whitespace-only text stops the submission before
                    // any request is made.
                    if (edInfo.getText().toString().trim().isEmpty()) {
                        showToast("请输入提交内容");
                        return;
                    }
                    showLoading();
                    // The empty second argument takes the place of a file when no picture is
                    // attached.
                    mPresenter.getData(planid + "", "", edInfo.getText().toString().trim());
                }
                break;
            case R.id.img_approval:
                RxPermissions rxPermissions = new RxPermissions(this);
                // requestEachCombined emits a single result for both requested permissions, so
                // accept runs once.
                rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Only a grant of the combined request opens the gallery: single image,
                        // camera allowed, no GIFs, compressed, scaled by 0.5.
                        if (permission.granted) {
                            PictureSelector.create(ApprovalActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .isCamera(true)
                                    .isGif(false)
                                    .compress(true)
                                    .sizeMultiplier(0.5f)
                                    .forResult(188);
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                        }
                    }
                });

                break;
            case R.id.img_deletcarme:
                // Clearing the list sends the next submission down the text-only path, which
                // requires text.
                list.clear();
                imgApproval.setImageResource(R.mipmap.icon_addcarme);
                imgDeletcarme.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier selection and preview in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 must match the value passed to forResult when the gallery was opened.
                case 188:
                    list = PictureSelector.obtainMultipleResult(data);
                    //图片信息
                    Bitmap bitmap = BitmapFactory.decodeFile(list.get(0).getPath());
                    Log.e("path", list.get(0).getPath() + "--" + list.get(0).getCompressPath());
                    imgApproval.setImageBitmap(bitmap);
                    imgDeletcarme.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void refreshData(SucessModel sucessModel) {
        // The activity is finished right after the success toast, with dismissLoading following in
        // the same call.
        showToast("提交成功");
        finish();
        dismissLoading();
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        dismissLoading();
        showToast(errorBody);
    }
}
