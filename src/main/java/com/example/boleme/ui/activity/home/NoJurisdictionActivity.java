/*
 * Shows a screen with a fixed title that the user leaves through the back button or the system
 * back key.
 */
package com.example.boleme.ui.activity.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;

public class NoJurisdictionActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nojurisdiction;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so this screen runs without a presenter.
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("权限受限");
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        // Only btnBack is wired to this method, so the switch has a single case, and it closes the
        // screen.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
