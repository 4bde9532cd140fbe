/*
 * Shows the approval-submission form with a title bar: the back button is hidden and the
 * right-hand button reads cancel. No presenter is created, and init only sets up the title bar.
 */
package com.example.boleme.ui.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;

public class SubmitApprovalActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.tv_ordername)
    TextView tvOrdername;
    @BindView(R.id.tv_ordernumber)
    TextView tvOrdernumber;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.tv_sumbit)
    TextView tvSumbit;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.img_deletcarme)
    ImageView imgDeletcarme;
    @BindView(R.id.img_addcarme)
    ImageView imgAddcarme;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submitapprova;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("提交审批");
        btnOther.setText("取消");
        // INVISIBLE rather than GONE keeps the back button's space in the title bar, while
        // btnOther, relabelled as cancel, becomes the way out.
        btnBack.setVisibility(View.INVISIBLE);
        btnOther.setVisibility(View.VISIBLE);
    }

    /**
     * The cancel button finishes the activity without setting a result; clicks on the other bound
     * views reach the default branch.
     */
    @OnClick({R.id.btnOther, R.id.img_addcarme, R.id.img_deletcarme,R.id.tv_sumbit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnOther:
                finish();
                break;
            default:
                break;
        }
    }

}
