/*
 * A layout that shows a video over a cover image, sized to a fixed width-to-height ratio, and
 * plays the video from the model's URL with a MediaPlayer drawn onto an inner SurfaceView.
 * setPlayModel must run before the first play, since play reads the video URL from the stored
 * model. play creates and prepares the player once, and later calls only resume it. The surface
 * callback ties playback to the surface: when the surface is destroyed while playing, the position
 * is saved and the player paused, and when the surface is created again playback resumes. Playback
 * events go to a MideaPlayListener, which must be set before playback starts because the callbacks
 * call it directly.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.boleme.R;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.CustomPlayModel;
import com.example.boleme.utils.Utils;

import java.io.IOException;

/**
 * @description: 视频的SurfaceView
 * 播放的时候绑定到surfaceView,通过MediaPlayer
 * surfaceView:显示的时候,播放图片,暂停/播放的时候,设置这个View的VISB/GONE
 */
public class PlayScreenView extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener {
    private String TAG = "PlayScreenView";
    private View view;
    private ImageView mImgTop;
    private ImageView mImgBtoom;
    private SurfaceView mSurfaceview;
    private MediaPlayer mMediaPlayer;
    private float topScreenmarginLeft = 1 / 16f;
    private float topScreenMarginright = 1 / 16f;
    private float topScrenntMarginBottom = 1 / 16f;
    private float viewInterval = 1 / 20f;
    /**
     * Saved playback position in milliseconds. It is set only in surfaceDestroyed and reset to 0
     * after surfaceCreated uses it, so it stays 0 during normal playback.
     */
    private int currentPosition;
    /**
     * Width divided by height, used by onMeasure; a value of 0 turns the ratio sizing off.
     */
    private float mScreentWH = 0.45155632F;
    private CustomPlayModel customPlayModel;
    private RequestOptions options;
    private MideaPlayListener playListener;
    /**
     * True once the current player has finished prepareAsync; the resume branch of play only
     * starts a prepared player.
     */
    private boolean isPrepared;


    /*
    视频播放的状态的监听*/
    public void setPlayListener(MideaPlayListener playListener) {
        this.playListener = playListener;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int withMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int with = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom();
        // When only the width is exact, the height is forced from the ratio. A content width of
        // 360 px gives 360 / 0.45155632 + 0.5, about 797.7, so the height is exactly 797 px.
        // Padding is subtracted before the ratio is applied and is not added back.
        if (withMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && this.mScreentWH != 0.0F) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) with / this.mScreentWH + 0.5F), MeasureSpec.EXACTLY);
        } else if (withMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && this.mScreentWH != 0.0F) {
            // When only the height is exact, the width follows instead: 800 px gives 800 *
            // 0.45155632 + 0.5, about 361.7, so 361 px. If both or neither are exact, the specs
            // pass through unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) height * this.mScreentWH + 0.5F), MeasureSpec.EXACTLY);

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPlayModel(CustomPlayModel playModel) {
        this.customPlayModel = playModel;
        this.options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.customer_img_estate)
                .error(R.mipmap.customer_img_estate)
                .fallback(R.mipmap.customer_img_estate);
        // The top image gets center-crop and a local placeholder that is shown while loading and
        // on failure. Both URLs get a resize query appended, and the bottom image is loaded
        // without those options.
        Glide.with(MyApplication.AppContext).load(playModel.getUpimg() + "?x-oss-process=image/resize,p_80")
                .apply(options)
                .into(mImgTop);
        Glide.with(MyApplication.AppContext).load(playModel.getDownimg() + "?x-oss-process=image/resize,p_80")
                .into(mImgBtoom);
    }

    /**
     * This constructor inflates the child views through initView().
     */
    public PlayScreenView(Context context) {
        super(context, null, 0);
        initView();
    }

    public PlayScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayScreentView);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views as children of this layout.
        view = LayoutInflater.from(getContext()).inflate(R.layout.wedigt_playscreen, this);
        this.mImgTop = (ImageView) view.findViewById(R.id.ivbottom_top);
        this.mSurfaceview = (SurfaceView) view.findViewById(R.id.sf_viewpalry);
        this.mImgBtoom = (ImageView) view.findViewById(R.id.iv_bottom);
        // The callback field is initialized before any constructor body calls initView, so it is
        // already set here. From now on, surface creation and destruction drive resume and pause.
        this.mSurfaceview.getHolder().addCallback(callback);
    }


    /**
     * play
     */
    public void play(final int currentPosition) {
        //保持不灭屏
        Utils.keepScreenOn(MyApplication.AppContext, true);
        try {
            // Only the first call, or the first call after release or a failed pausePlay, builds a
            // player; everything in this branch is set once per player.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                isPrepared = false;
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(customPlayModel.getVideourl());
                // The display is bound to the surface holder here, so frames appear once the
                // surface exists.
                mMediaPlayer.setDisplay(mSurfaceview.getHolder());
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setOnBufferingUpdateListener(this);
                //异步加载,不会卡顿
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        //播放前的状态
                        playListener.onPlayerStart();
                        //播放的时候,去掉封面
                        mImgTop.setVisibility(View.INVISIBLE);
                        // Marks the player prepared so later play calls can resume it. The seek
                        // that follows uses the position captured when this player was created,
                        // and 0 keeps playback at the start.
                        isPrepared = true;
                        //开始视频播放
                        mediaPlayer.start();
                        //根据时间调整当前的播放进度
                        mediaPlayer.seekTo(currentPosition);
                    }
                });
                //播放完成的回调
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    //当前播放结束
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playListener.onPlayerComplete();
                        //取消屏幕常亮
                        Utils.keepScreenOn(MyApplication.AppContext, false);

                    }
                });

                //播放出现的错误
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        playListener.onPlayerError(mediaPlayer);
                        // Returning false leaves the error unhandled, so MediaPlayer then calls
                        // the completion listener too, which reports completion and clears the
                        // screen-on flag.
                        return false;
                    }
                });
            } else {
                //每次播放的暂停/继续,不需要set一遍url了,如果假舍初始化
                if (this.mMediaPlayer != null && isPrepared && !mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                    playListener.onPlayerStart();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only setDataSource can raise an IOException here. The listener receives it, and the
            // cover is still hidden below.
            playListener.onPlayerThrowble(e);
        }
        //每次播放的时候,消除封面,暂停和播放的时候,都不显示封面.
        mImgTop.setVisibility(View.GONE);
    }


    /**
     * Uses the saved position, which is 0 unless the surface was destroyed while playing and has
     * not yet been recreated. With an existing player the position has no effect, because the
     * resume branch does not seek.
     */
    public void play() {
        play(currentPosition);
    }


    public void onPause() {
        // The listener hears onPlayerStop only when a playing player was actually paused, but the
        // screen-on flag is cleared in every case.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            playListener.onPlayerStop();
        }
        Utils.keepScreenOn(MyApplication.AppContext, false);
    }

    public void onPlayStop() {
        // Stops without releasing, so the field keeps the stopped player and isPrepared keeps its
        // value.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * The field is cleared afterwards, so a later play() sets up a new player.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public MediaPlayer getmMediaPlayer() {
        // Null before the first play and after release.
        return mMediaPlayer;
    }

    /*
    缓冲的百分比*/
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        // The percentage, from 0 to 100, of the stream buffered so far, passed on as received.
        playListener.onPlayerBufferUpdate(mediaPlayer, i);

    }

    /**
     * Receives playback events. onPlayerError comes from the MediaPlayer error callback, and
     * onPlayerThrowble comes from an IOException while setting up the player.
     */
    public interface MideaPlayListener {
        void onPlayerBufferUpdate(MediaPlayer mediaPlayer, int i);

        void onPlayerStart();

        void onPlayerStop();

        void onPlayerComplete();

        void onPlayerError(MediaPlayer mediaPlayer);

        void onPlayerThrowble(Throwable throwable);
    }

    public void pausePlay() {
        // Unlike onPause, this neither checks isPlaying nor notifies the listener. With no player
        // the call throws, and the exception is caught below.
        try {
            mMediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
            // The player is released and cleared, so play() sets up a new one.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = null;
        }
        //取消屏幕常亮
        Utils.keepScreenOn(MyApplication.AppContext, false);
    }

    /**
     * 监听SurfaceHolder状态的变化：当播放界面不可见时，保存当前播放的位置，以及停止当前界面的播放。当界面变为可见时，继续播放。
     */
    SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
            //判断之前是否播放过,从而是否确定是否需要断点续播
            if (currentPosition > 0) {
                //从之前的播放状态中回复,需要play一遍
                play(currentPosition);
                // Zeroing it means a later play() starts a new player from the beginning. Because
                // play only seeks on a new player, an existing paused player resumes where pause
                // left it. If the player was released in between, the new one seeks to the saved
                // value, for example 12500 ms, once prepared.
                currentPosition = 0;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1,
                                   int paramInt2, int paramInt3) {
            Log.i(TAG, "SurfaceHolder 大小被改变");
        }

        //播放进行销毁SurfaceView
        @Override
        public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
            Log.i(TAG, "SurfaceHolder 被销毁");
            //Surface被销毁时,记录播放位置并暂停
            if (mMediaPlayer != null) {
                // A paused player saves nothing, so currentPosition stays 0 and surfaceCreated
                // will not resume it; only playback that was running when the surface went away is
                // resumed later.
                if (mMediaPlayer.isPlaying()) {
                    currentPosition = mMediaPlayer.getCurrentPosition();
                    mMediaPlayer.pause();
                }
            }
        }
    };
}
