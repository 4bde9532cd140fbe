/*
 * Plays one video model on two PlayScreenView instances at once and keeps both in step with the
 * activity lifecycle. The model arrives as the "model" extra and is given to both views, and both
 * report back to this activity as their MideaPlayListener. The play button's tag records whether
 * the user paused (ON_STOP) or started playback (ON_START). onResume restarts both views unless
 * the tag says stop, onStop pauses them, and onDestroy stops and releases both and lets the screen
 * turn off again.
 */
package com.example.boleme.ui.activity.home;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.CustomPlayModel;
import com.example.boleme.presenter.home.ElevatorPlayImpl;
import com.example.boleme.presenter.home.uilayer.ElevatorPlayContract;
import com.example.boleme.ui.widget.PlayScreenView;
import com.example.boleme.utils.Utils;

public class ElevatorPlayActivity extends BaseActivity<ElevatorPlayImpl> implements ElevatorPlayContract
        .ElevatorPlayView, PlayScreenView.MideaPlayListener {


    @BindView(R.id.playScreenview)
    PlayScreenView playScreenview;
    @BindView(R.id.play_img)
    ImageView playImg;
    /**
     * Tag values stored on playImg; ON_STOP marks a user pause and blocks the automatic restart in
     * onResume.
     */
    private String ON_STOP = "stop"; //停止播放
    private String ON_START = "start"; //启动
    @BindView(R.id.rl_elvator)
    RelativeLayout rlElvator;
    @BindView(R.id.play_inner)
    PlayScreenView playInner;
    private CustomPlayModel customPlayModel;
    private String TAG = "ElevatorPlayActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elevatorplay;
    }

    @Override
    protected ElevatorPlayImpl createPresenter() {
        return new ElevatorPlayImpl(this);
    }

    @Override
    protected void init() {
        // The cast expects a CustomPlayModel under "model"; if the extra is missing, null is
        // passed on to both views.
        customPlayModel = (CustomPlayModel) getIntent().getSerializableExtra("model");
        playScreenview.setPlayModel(customPlayModel);
        playScreenview.setPlayListener(this);
        playInner.setPlayModel(customPlayModel);
        playInner.setPlayListener(this);
    }


    @OnClick({R.id.play_img, R.id.rl_elvator})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Starts both views and disables the button so repeated taps do nothing; onPlayerStart
            // hides it once playback begins.
            case R.id.play_img: //播放
                playScreenview.play();
                playInner.play();
                playImg.setTag(ON_START);
                playImg.setEnabled(false);
                break;

            // Tapping the container pauses both views, shows the button again and tags it stop, so
            // onResume will not restart them.
            case R.id.rl_elvator:
                playScreenview.onPause();
                playInner.onPause();
                playImg.setTag(ON_STOP);
                playImg.setEnabled(true);
                playImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPlayerStart() {
        Log.d(TAG, "onPlayerStart");
        playImg.setVisibility(View.GONE);
        showToast("正在播放");
    }

    /**
     * Restores the button and the stop tag, so a later resume does not start playback by itself.
     */
    @Override
    public void onPlayerStop() {
        Log.d(TAG, "onPlayerStop");
        playImg.setVisibility(View.VISIBLE);
        playImg.setEnabled(true);
        playImg.setTag(ON_STOP);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onActivityStop()");
        // Only the outer view's player is checked; when it is playing, both views are paused.
        if (playScreenview != null && playScreenview.getmMediaPlayer() != null && playScreenview.getmMediaPlayer()
                .isPlaying()) {
            playScreenview.pausePlay();
            playInner.pausePlay();
        }
    }

    @Override
    public void onPlayerError(MediaPlayer mp) {
        Log.d(TAG, "onPlayerError");
    }

    @Override
    public void onPlayerComplete() {
        Log.d(TAG, "onPlayerComplete");
    }

    @Override
    public void onPlayerThrowble(Throwable throwable) {
        Log.d(TAG, "onPlayerThrowble");

    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onActivityonResume()");
        super.onResume();

        // Restarts when the outer player exists and the tag is anything but stop, a null tag
        // included; after pressing play (tag start) and leaving the app, coming back restarts both
        // views.
        if (playScreenview.getmMediaPlayer() != null && !ON_STOP.equals(playImg.getTag())) {
            playScreenview.play();
            playInner.play();
        }
        // Keeps the screen on while the activity is in front; onDestroy switches this off.
        Utils.keepScreenOn(MyApplication.AppContext, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onActivityonPause()");
    }

    @Override
    public void onPlayerBufferUpdate(MediaPlayer mediaPlayer, int i) {
        Log.d(TAG, "onPlayerBufferUpdate");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onActivityonDestroy()");
        super.onDestroy();
        // Each view is stopped and then released, so its player must not be used afterwards.
        if (playScreenview != null) {
            playScreenview.onPlayStop();
            playScreenview.release();
            playInner.onPlayStop();
            playInner.release();
        }
        Utils.keepScreenOn(MyApplication.AppContext, false);
    }
}
