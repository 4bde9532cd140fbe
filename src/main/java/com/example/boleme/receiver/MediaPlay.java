/*
 * Plays a network video on the given Surface in a loop and hides the thumbnail image once playback
 * starts. start() builds a new MediaPlayer and prepares it asynchronously, and onPrepared starts
 * it only if no pausePlay call came in between. Before preparation, pausePlay and playAgain only
 * record the wanted state in playWhenPrepared; after it, they act on the player directly. An error
 * shows the thumbnail again and marks the player unprepared.
 */
package com.example.boleme.receiver;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.example.boleme.base.MyApplication;
import com.example.boleme.utils.Utils;

import java.io.IOException;

/**
 * 视频播放：把网络视频播到给定的Surface上，开始播放后隐藏缩略图。
 * start之前getMediaPlay()为空。
 */
public class MediaPlay implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private String url;
    private Surface surface;
    private ImageView imgThum;
    private MediaPlayer mediaPlayer;
    /**
     * 准备完成前不能start/pause，只记下要不要播
     */
    private boolean isPrepared = false;
    /**
     * Starts true, so a plain start() plays as soon as preparation ends; pausePlay clears it and
     * playAgain sets it.
     */
    private boolean playWhenPrepared = true;

    public MediaPlay(String url, Surface surface, ImageView imgThum) {
        this.url = url;
        this.surface = surface;
        this.imgThum = imgThum;
    }

    public MediaPlayer getMediaPlay() {
        return mediaPlayer;
    }

    /**
     * 创建播放器并异步准备，准备好后自动播放
     */
    public void start() {
        // Both flags are reset here, so a pause requested before this call does not carry over to
        // the new player.
        mediaPlayer = new MediaPlayer();
        isPrepared = false;
        playWhenPrepared = true;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // If setDataSource throws, prepareAsync is never reached, onPrepared never fires, and
            // isPrepared stays false, so pausePlay and playAgain only change the flag.
            mediaPlayer.setDataSource(url);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            // prepareAsync returns at once; the listeners set just above must already be in place
            // because onPrepared or onError reports the outcome.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("MediaPlay", "setDataSource failed: " + url, e);
        }
    }

    public boolean isPlay() {
        return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
    }

    public void pausePlay() {
        playWhenPrepared = false;
        // The isPrepared check matters because pause and isPlaying cannot be called safely on a
        // player that is still preparing.
        if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void playAgain() {
        playWhenPrepared = true;
        if (mediaPlayer != null && isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            showPlaying();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // A pausePlay call made during preparation lands here as false, so the player stays ready
        // but silent until playAgain.
        if (playWhenPrepared) {
            mp.start();
            showPlaying();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("MediaPlay", "play error what=" + what + " extra=" + extra);
        // Clearing isPrepared turns later pausePlay and playAgain calls into flag changes only.
        isPrepared = false;
        if (imgThum != null) {
            imgThum.setVisibility(View.VISIBLE);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        return true;
    }

    /**
     * 播放中：隐藏缩略图，保持屏幕常亮
     */
    private void showPlaying() {
        if (imgThum != null) {
            imgThum.setVisibility(View.GONE);
        }
        Utils.keepScreenOn(MyApplication.AppContext, true);
    }
}
