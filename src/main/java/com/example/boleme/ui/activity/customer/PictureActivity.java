/*
 * Shows the image addresses of one follow-up record full screen in a pager. init reads the record
 * and the start index from the intent and fills mImgList, and the adapter builds one page per
 * address on demand. The page-change listener and a direct call after setup keep the index label
 * in step with the visible page. Tapping any page closes the screen through the shared-element
 * return transition.
 */
package com.example.boleme.ui.activity.customer;

import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.customer.CustomerRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看跟进记录的图片："img"为记录，"position"为先显示的那张，左右滑动切换，点图片返回。
 */
public class PictureActivity extends BaseActivity {

    @BindView(R.id.vp_picture)
    ViewPager vpPicture;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    /**
     * Only data source of the adapter. It is filled once in init before the adapter is set, so
     * getCount reports the full size from the first layout.
     */
    private List<String> mImgList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        CustomerRecord.ListBean bean = (CustomerRecord.ListBean) getIntent().getSerializableExtra("img");
        // Falls back to page 0 when the extra is missing.
        int position = getIntent().getIntExtra("position", 0);
        // A missing record or a null URL list leaves mImgList empty, which gives a pager with no
        // pages and the no-picture label.
        if (bean != null && bean.getUrl() != null) {
            mImgList.addAll(bean.getUrl());
        }
        // 与列表里的图片配对做共享元素动画
        ViewCompat.setTransitionName(vpPicture, "test");
        vpPicture.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so an identity compare is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Builds a fresh ImageView for each page. destroyItem removes pages that move off
                // screen, so views are created again, not reused.
                ImageView imageView = new ImageView(PictureActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PictureActivity.this).load(mImgList.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finishAfterTransition plays the reverse shared-element animation where
                        // the platform supports it, and otherwise just finishes.
                        ActivityCompat.finishAfterTransition(PictureActivity.this);
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpPicture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range index is ignored and the pager stays on page 0. For example, with 5
        // images and position 7 the label reads "1/5".
        if (position >= 0 && position < mImgList.size()) {
            vpPicture.setCurrentItem(position, false);
        }
        // Sets the label directly so it is filled even when the pager stays on page 0, where no
        // page change is reported.
        showIndex(vpPicture.getCurrentItem());
    }

    private void showIndex(int position) {
        if (mImgList.isEmpty()) {
            tvIndex.setText("没有图片");
        } else {
            // Shows a 1-based index, so position 2 of 5 images reads "3/5".
            tvIndex.setText((position + 1) + "/" + mImgList.size());
        }
    }
}
