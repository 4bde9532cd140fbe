/*
 * Hosts the home and customer fragments in one container and switches between them with two bottom
 * tabs. A tab click shows one fragment and hides the other instead of replacing it, so both keep
 * their views. The screen has no presenter.
 */
package com.example.boleme.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.ui.fragment.customer.CustomerFragment;
import com.example.boleme.ui.fragment.home.HomeFragment;

/**
 * 登录后的主界面：底部首页、客户两个页签
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tab_home)
    TextView tabHome;
    @BindView(R.id.tab_customer)
    TextView tabCustomer;

    private final Fragment homeFragment = new HomeFragment();
    private final Fragment customerFragment = new CustomerFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager restores the fragments that were
        // in main_content; removing them first keeps the new pair from piling on top of the old
        // ones.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == R.id.main_content) {
                transaction.remove(fragment);
            }
        }
        // commitNow applies the adds at once, so the show/hide transaction started by the click
        // handler right after finds both fragments already added.
        transaction
                .add(R.id.main_content, homeFragment)
                .add(R.id.main_content, customerFragment)
                .commitNow();
        // Selects the home tab at startup by reusing the click handler.
        onViewClicked(tabHome);
    }

    @OnClick({R.id.tab_home, R.id.tab_customer})
    public void onViewClicked(View view) {
        // Any view other than tabHome is treated as the customer tab in the show/hide choice
        // below.
        tabHome.setSelected(view == tabHome);
        tabCustomer.setSelected(view == tabCustomer);
        getSupportFragmentManager().beginTransaction()
                .show(view == tabHome ? homeFragment : customerFragment)
                .hide(view == tabHome ? customerFragment : homeFragment)
                .commit();
    }
}
