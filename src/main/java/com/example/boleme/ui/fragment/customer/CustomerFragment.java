/*
 * Customer hub screen: it sets up a title bar with a status-bar spacer and no back button, then
 * sends taps on seven menu rows to their activities. Five rows log an analytics event and then
 * pass through checkPermissionJump, which looks up a server path string in the signed-in user's
 * permission data before opening the activity. The report row logs an event but opens its activity
 * with no check. The red-line row does neither and always opens.
 */
package com.example.boleme.ui.fragment.customer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseFragment;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.ui.activity.customer.CheckRepeatActivity;
import com.example.boleme.ui.activity.customer.CustomerActivity;
import com.example.boleme.ui.activity.customer.CustomerInfoActivity;
import com.example.boleme.ui.activity.customer.CustomerOceanActivity;
import com.example.boleme.ui.activity.customer.CustomerRecordActivity;
import com.example.boleme.ui.activity.customer.RedLineActivity;
import com.example.boleme.ui.activity.customer.WorkReportActivity;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

public class CustomerFragment extends BaseFragment {
    @BindView(R.id.view_status_bar)
    View view;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void init() {
        // Sizes the spacer view to the device status bar height at full width, so the title bar
        // below it is not covered by the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils
                .getStatusBarHeight(mContext));
        view.setLayoutParams(params);
        // The back button is hidden and the title is set to 客户 (customer) on the shared title bar
        // layout.
        btnBack.setVisibility(View.GONE);
        tvTitle.setText("客户");
    }

    /**
     * Every id listed here reaches the switch below; an id listed here without a matching case
     * does nothing when tapped.
     */
    @OnClick({R.id.ll_customer, R.id.ll_info, R.id.ll_ocean, R.id.ll_record,
            R.id.ll_red_customer, R.id.ll_repeat, R.id.ll_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_customer://客户
                // MobclickAgent.onEvent takes an event id and a label; the id string is the key
                // the analytics counts are grouped under.
                MobclickAgent.onEvent(MyApplication.AppContext, "customer","客户");
                checkPermissionJump("/customer/query",CustomerActivity.class);
                break;
            case R.id.ll_info://线索
                MobclickAgent.onEvent(MyApplication.AppContext, "clue","线索");
              checkPermissionJump("/clew/query",CustomerInfoActivity.class);
                break;
            case R.id.ll_ocean://公海
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea","公海");
                checkPermissionJump("/ocean/query",CustomerOceanActivity.class);
                break;
            case R.id.ll_record://跟进过程
                MobclickAgent.onEvent(MyApplication.AppContext, "followup","跟进过程");
                checkPermissionJump("/record/getRecordByUserId",CustomerRecordActivity.class);
                break;
            // The red-line row logs no analytics event and skips the permission check, so it
            // always opens.
            case R.id.ll_red_customer:
                AppManager.jump(RedLineActivity.class);
                break;
            case R.id.ll_repeat://查重
                MobclickAgent.onEvent(MyApplication.AppContext, "repeat","查重");
                checkPermissionJump("/customer/checkRepeat",CheckRepeatActivity.class);
                break;
            case R.id.ll_report://工作报告
                MobclickAgent.onEvent(MyApplication.AppContext, "report","工作报告");
                // This row logs an event but skips checkPermissionJump, so any user can open the
                // work report screen.
                AppManager.jump(WorkReportActivity.class);
                break;
        }
    }
    /**
     * Opens aty only when the user's permission data contains the given server path. For example,
     * "/customer/query" present opens CustomerActivity. A missing path or null permission data
     * shows the same 没有权限 (no permission) toast, so the user cannot tell the two cases apart.
     */
    private void checkPermissionJump(String permission, Class<? extends Activity> aty){
        // The null check comes first so that a user with no permission data gets the toast rather
        // than a NullPointerException from contains.
        if(MyApplication.userData.getPermission() != null){
            if(MyApplication.userData.getPermission().contains(permission)){
                AppManager.jump(aty);
            }else{
                showToast("没有权限");
            }
        }else{
            showToast("没有权限");
        }
    }
}
