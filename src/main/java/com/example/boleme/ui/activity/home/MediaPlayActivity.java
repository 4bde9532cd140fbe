/*
 * Plays one case video on a TextureView and shows its still images, using a CustomPlayModel read
 * from the launching intent. init fills the title, size, duration and thumbnails, then registers
 * this activity as the surface listener. When the surface becomes available, a MediaPlay is built
 * from the video URL, the surface and the thumbnail view; later surfaces are handed to that same
 * player. The play button checks the network type first, and consent to non-wifi playback is kept
 * in isUseGprs. The lifecycle methods pause, resume, stop and release the player, and the share
 * and image buttons open popups.
 */
package com.example.boleme.ui.activity.home;

import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.callbacks.CustomDialogListener;
import com.example.boleme.model.home.CustomPlayModel;
import com.example.boleme.presenter.home.uilayer.MapViewUILayer;
import com.example.boleme.receiver.MediaPlay;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.ui.widget.TouchImageView;
import com.example.boleme.utils.Utils;
import com.example.utils.NetWorkUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MediaPlayActivity extends BaseActivity implements TextureView.SurfaceTextureListener {


    /**
     * Base share address; the share click appends the case id, so id 12 shares this string
     * followed by "12".
     */
    final String shareurl = "http://app.adcases.example/api.php?m=Home&a=shareCase&id=";
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.btnIcon)
    ImageView btnIcon;
    @BindView(R.id.play_img)
    ImageView playImg;
    @BindView(R.id.playimg_thum)
    ImageView playimgThum;
    @BindView(R.id.texttureview)
    TextureView texttureview;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.bg_image)
    ImageView bgImage;

    /**
     * Full-screen popup for the large image, rebuilt whenever showDownImage runs while it is not
     * showing.
     */
    private CustomPopupWindow customPopupWindow;

    private CustomPlayModel customPlayModel;
    private MediaPlay mediaPlay;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * Set only after the user confirms the non-wifi dialog; once true, later play taps skip the
     * network check while this activity lives.
     */
    private boolean isUseGprs = false;//是否使用流量播放视频

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mediaplay;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // Every later use of customPlayModel, including the surface callback, reads the object set
        // here and assumes the extra "model" was supplied.
        customPlayModel = (CustomPlayModel) getIntent().getSerializableExtra("model");
        btnIcon.setVisibility(View.VISIBLE);
        btnIcon.setImageResource(R.mipmap.icon_share);
        tvTitle.setText(customPlayModel.getName());


        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.customer_img_estate)
                .error(R.mipmap.customer_img_estate)
                .fallback(R.mipmap.customer_img_estate);
        // The same suffix is appended to both image URLs; placeholder, error and fallback all show
        // the same local image, while the second load uses no options.
        Glide.with(mContext).load(customPlayModel.getUpimg() + "?x-oss-process=image/resize,p_80").apply(options).into(playimgThum);//首先加载缩略图
        //第一次加载缩略图，用户可以看到，第二次加载大图在点击事件里
        Glide.with(mContext).load(customPlayModel.getDownimg() + "?x-oss-process=image/resize,p_80").into(image);
        // The player is only created once this listener's available callback fires, so mediaPlay
        // stays null until then.
        texttureview.setSurfaceTextureListener(this);
        tvSize.setText("流量约" + customPlayModel.getVideosize() + "M");
        // The duration is shown after a fixed "00:", so a getVideosc of 45 displays as "时长:
        // 00:45".
        tvTime.setText("时长:  00:" + customPlayModel.getVideosc());

    }

    @OnClick({R.id.btnBack, R.id.btnIcon, R.id.texttureview, R.id.image, R.id.play_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnIcon://分享
                // The share title is the case name with a fixed prefix, and the link is shareurl
                // plus the case id; each listener outcome only shows a toast.
                MapViewUILayer uiLayer = new MapViewUILayer();
                uiLayer.showSharePopu(MediaPlayActivity.this, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(MediaPlayActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(MediaPlayActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();

                    }


                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(MediaPlayActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();

                    }
                }, "【广告案例】" + customPlayModel.getName(), shareurl + customPlayModel.getId());
                break;
            case R.id.play_img:
                // After earlier consent, playback starts without rechecking the network.
                if (isUseGprs) {
                    playVideo();
                    return;
                }
                // Names are matched exactly: "2g", "3g" and "wap" ask first, "wifi" plays at once,
                // and any other name only shows a toast.
                String netWorkStatusNamePlay = NetWorkUtils.getNetworkTypeName(this);

                if (netWorkStatusNamePlay.equals("2g") || netWorkStatusNamePlay.equals("3g") || netWorkStatusNamePlay.equals("wap")) {
                    Utils.newInstance().createCustomeDialog(this, "提示", "当前网络非wifi环境，是否要继续播放?", new CustomDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            playVideo();
                            // Consent is recorded only on the positive button, so dismissing the
                            // dialog leaves later taps asking again.
                            isUseGprs = true;
                        }

                    });

                } else if (netWorkStatusNamePlay.equals("wifi")) {
                    playVideo();

                } else {
                    showToast("网咯异常，请检查网络!");
                }

                break;
            // A tap only pauses; it never resumes. Resuming goes through the play button, which is
            // shown again here.
            case R.id.texttureview://暂停
                if (mediaPlay.getMediaPlay() != null) {
                    if (mediaPlay.isPlay()) {
                        mediaPlay.pausePlay();
                        playImg.setImageResource(R.mipmap.icon_play);
                        playImg.setVisibility(View.VISIBLE);
                    }

                }
                break;

            case R.id.image:
                showDownImage();
                break;
        }
    }

    /**
     * While the popup is showing, further calls do nothing; otherwise a fresh view, image load and
     * popup are built each time.
     */
    public void showDownImage() {

        if (customPopupWindow == null || !customPopupWindow.isShowing()) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.popu_playdown, null);
            final TouchImageView touchImageView = (TouchImageView) inflate.findViewById(R.id.down_image);
            // The full image loads without the resize suffix, first as a half-size thumbnail, and
            // the custom target sets each delivered drawable on the TouchImageView.
            Glide.with(getApplicationContext())
                    .load(customPlayModel.getDownimg())
                    .thumbnail(0.5f)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            touchImageView.setImageDrawable(resource);
                        }
                    });

            customPopupWindow = new CustomPopupWindow.Builder(this)
                    .setView(inflate)//需要显示的布局
                    .setWidthAndHeight(-1, -1)//设置宽高
                    .setAnimationStyle(R.style.AnimDown)//设置动画
                    .setOutsideTouchable(true)
                    .create();
            // Tapping the enlarged image closes the popup, which triggers the dismiss listener
            // below.
            touchImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customPopupWindow.dismiss();

                }
            });
            //设置popupwindow消失监听
            customPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
            // The activity window is made fully transparent while the popup shows; the dismiss
            // listener sets it back to 1.
            setWindowAlpha(0f);
            customPopupWindow.showAtLocation(image, Gravity.CENTER, 0, 0);

        }
    }

    //设置窗口透明度
    private void setWindowAlpha(float alpha) {
        // Values outside 0 to 1 are ignored; exactly 1 clears the dim flag, and any other value in
        // range sets it.
        if (alpha < 0 || alpha > 1) {
            return;
        }
        WindowManager.LayoutParams windowLP = getWindow().getAttributes();
        windowLP.alpha = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(windowLP);
    }

    /**
     * An existing, non-playing player is resumed with playAgain, and a player whose getMediaPlay
     * is null is started; both hide the play button. When the player is already playing, nothing
     * changes. mediaPlay must already exist, which needs the surface callback to have run.
     */
    private void playVideo() {
        if (mediaPlay.getMediaPlay() != null && !mediaPlay.isPlay()) {
            mediaPlay.playAgain();
            playImg.setImageResource(R.mipmap.icon_play);
            playImg.setVisibility(View.GONE);

        }
        if (mediaPlay.getMediaPlay() == null) {
            mediaPlay.start();
            playImg.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture is kept until the destroyed callback clears it.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
        }
        // A new Surface wraps each texture. The first callback builds the player; later ones come
        // after the old surface was released, so the existing player must be pointed at the new
        // surface before resuming.
        this.surface = new Surface(surface);
        if (mediaPlay == null) {
            mediaPlay = new MediaPlay(customPlayModel.getVideourl(), this.surface, playimgThum);

        } else {
            if (mediaPlay.getMediaPlay() != null) {
                mediaPlay.getMediaPlay().setSurface(this.surface);
                mediaPlay.playAgain();
                playImg.setVisibility(View.GONE);

            }
        }


    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Playback is paused before the surface it draws on is released.
        if (mediaPlay != null && mediaPlay.getMediaPlay() != null) {
            mediaPlay.pausePlay();

        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        surfaceTexture = null;
        // Returning true lets TextureView release the SurfaceTexture itself; a new one arrives with
        // the next available callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onDestroy() {
        // The player is stopped and released, but the mediaPlay field keeps its reference;
        // keep-screen-on is turned off through the application context.
        super.onDestroy();
        surface = null;
        if (mediaPlay != null && mediaPlay.getMediaPlay() != null) {
            mediaPlay.getMediaPlay().stop();
            mediaPlay.getMediaPlay().release();
        }
        Utils.keepScreenOn(MyApplication.AppContext, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Only a playing player is paused; any exception is printed and swallowed so that
            // onStop still completes.
            if (mediaPlay != null && mediaPlay.getMediaPlay() != null && mediaPlay.isPlay()) {
                mediaPlay.pausePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // On the first resume the player normally does not exist yet, and this guard skips it;
            // after a stop, a paused player is resumed and the thumbnail hidden.
            if (mediaPlay != null && mediaPlay.getMediaPlay() != null && !mediaPlay.isPlay()) {
                mediaPlay.playAgain();
                playimgThum.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
