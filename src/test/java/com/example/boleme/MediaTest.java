/*
 * Drives the customer-case screens against the test server inherited from ServerTest: the case
 * list filtered by industry, the video player screen and the elevator preview screen. A @Before
 * hook registers a ShadowMediaPlayer create listener that adds every MediaPlayer the app builds to
 * the players list, so tests can count the players and read their state. All but the list test
 * start with firstCase, which signs in, loads the case list and returns its first item; that item
 * goes into the "model" extra of the player activity's Intent. Asynchronous server answers are
 * awaited with waitUntil polls, and click idles the main looper before each tap.
 */
package com.example.boleme;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.TextureView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.model.home.CustomPlayModel;
import com.example.boleme.ui.activity.home.CustomPlayActivity;
import com.example.boleme.ui.activity.home.ElevatorPlayActivity;
import com.example.boleme.ui.activity.home.MediaPlayActivity;
import com.example.boleme.ui.widget.PlayScreenView;
import com.example.boleme.ui.widget.TouchImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer cases: the list by industry, a case's video, and the simulated elevator screen.
 * MediaPlayer is a device: Robolectric's ShadowMediaPlayer plays the videos the server names.
 */
public class MediaTest extends ServerTest {

    /**
     * MediaPlayers in the order the app created them; JUnit builds a new test object per test
     * method, so each test starts with an empty list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void players() {
        // The create listener is static on ShadowMediaPlayer, so it is set again before every test
        // to point at the current test's list.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    /** The cases come from the server; the industry popup filters them. */
    @Test
    public void casesFilteredByIndustry() throws Exception {
        signIn("1203");
        final CustomPlayActivity activity = Robolectric.buildActivity(CustomPlayActivity.class).setup().get();
        final RecyclerView cases = activity.findViewById(R.id.recycleview);
        // The list fills from an asynchronous request; the poll ends once all 4 cases the server
        // holds for this user are bound.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cases.getAdapter().getItemCount() == 4;
            }
        });
        assertEquals("蓝海饮品夏日畅饮", text(cases, 0, R.id.text));

        // the industries arrive by their own request: the icon opens the popup once they are there
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                activity.findViewById(R.id.btnIcon).performClick();
                // The application shadow only reports a popup after a click has actually shown
                // one, so a null here means the industries were not loaded yet and the loop taps
                // again.
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView trades = popup.getContentView().findViewById(R.id.recycleview);
        // Idling lets the popup's RecyclerView lay out its rows; without it
        // findViewHolderForAdapterPosition returns null and row() throws.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, trades.getAdapter().getItemCount());
        assertEquals("全部", text(trades, 0, R.id.time));
        // Before any choice the row at position 0 carries the visible selection mark.
        assertEquals(View.VISIBLE, row(trades, 0).findViewById(R.id.select).getVisibility());
        assertEquals("快消", text(trades, 1, R.id.time));
        // Picking the row at position 1 closes the popup and requests the cases again, so the list
        // drops from 4 to the 2 of that industry.
        row(trades, 1).findViewById(R.id.ll_layout).performClick();
        assertFalse(popup.isShowing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cases.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("蓝海饮品夏日畅饮", text(cases, 0, R.id.text));
        assertEquals("蓝海饮品新品上市", text(cases, 1, R.id.text));

        // The tap starts MediaPlayActivity with the whole CustomPlayModel as a Serializable
        // "model" extra; getNextStartedActivity takes that Intent off the shadow's queue.
        row(cases, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("蓝海饮品新品上市", ((CustomPlayModel) play.getSerializableExtra("model")).getName());
    }

    /**
     * The video plays once the surface is there: on LTE mobile data after a question, then a tap on
     * the video pauses it and the play button resumes it; leaving the screen pauses it too.
     */
    @Test
    public void videoPlaysPausesAndResumes() throws Exception {
        CustomPlayModel model = firstCase();
        // ShadowMediaPlayer needs media info registered for a data source before it can play it;
        // this one lasts 15000 ms and needs no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(model.getVideourl()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class,
                new Intent().putExtra("model", model)).setup();
        MediaPlayActivity activity = controller.get();
        assertEquals("蓝海饮品夏日畅饮", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("流量约12M", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("时长:  00:15", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        // the display hands the video its surface
        TextureView video = activity.findViewById(R.id.texttureview);
        // Robolectric never creates the TextureView's surface itself, so the test calls the
        // listener with a 720 by 440 texture to let playback start.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 440);

        // on LTE mobile data the player asks first
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type, subtype, availability and state: a connected mobile
        // network with the LTE subtype.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        final View playButton = activity.findViewById(R.id.play_img);
        click(playButton);
        // The first tap on mobile data only opens the confirmation dialog; no player exists yet.
        assertTrue(players.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Confirming creates exactly one player, which the rest of the test keeps using.
        assertEquals(1, players.size());
        final MediaPlayer player = players.get(0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        });
        assertEquals(DataSource.toDataSource(model.getVideourl()), ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());
        assertEquals(View.GONE, playButton.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.playimg_thum).getVisibility());

        click(video);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, playButton.getVisibility());
        click(playButton);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, playButton.getVisibility());

        // Driving the lifecycle through pause and stop pauses the player; restart, start and
        // resume bring it back.
        controller.pause().stop();
        assertFalse(player.isPlaying());
        controller.restart().start().resume();
        assertTrue(player.isPlaying());
        // Coming back reuses the same player instead of building a second one.
        assertEquals(1, players.size());
    }

    /** On wifi the video plays at once; without a network it is refused with a message. */
    @Test
    public void networkDecidesWhetherToAsk() throws Exception {
        CustomPlayModel model = firstCase();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(model.getVideourl()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, new Intent().putExtra("model", model)).setup().get();
        ((TextureView) activity.findViewById(R.id.texttureview)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 440);
        click(activity.findViewById(R.id.play_img));
        assertEquals("网咯异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        assertTrue(players.isEmpty());

        // Wifi has no subtype, hence 0; with it the next tap plays without any dialog.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(activity.findViewById(R.id.play_img));
        // The player appears straight after the tap, which shows no confirmation was needed.
        assertEquals(1, players.size());
        final MediaPlayer player = players.get(0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        });
    }

    /** Share sends the case's page to the chosen platform (the Umeng stand-in answers at once). */
    @Test
    public void shareCase() throws Exception {
        CustomPlayModel model = firstCase();
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, new Intent().putExtra("model", model)).setup().get();
        // btnIcon opens the share popup; tv_wechat picks the WEIXIN platform.
        activity.findViewById(R.id.btnIcon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_wechat).performClick();
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
        // The last ShareAction is read back to check the platform, the title with its prefix, and
        // a page URL ending in the case id.
        ShareAction share = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("【广告案例】蓝海饮品夏日畅饮", share.getMedia().getTitle());
        assertTrue(share.getMedia().toUrl().endsWith("id=" + model.getId()));
    }

    /** A tap on the lower screen's picture shows it large (zoomable); a tap on that closes it. */
    @Test
    public void lowerScreenPictureShowsLarge() throws Exception {
        CustomPlayModel model = firstCase();
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, new Intent().putExtra("model", model)).setup().get();
        // The tap opens a popup whose content is a TouchImageView filled from the server.
        click(activity.findViewById(R.id.image));
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        final TouchImageView large = popup.getContentView().findViewById(R.id.down_image);
        // the picture comes from the server
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return large.getDrawable() != null;
            }
        });
        // The loaded drawable keeps the served picture's height of 480 pixels.
        assertEquals(480, large.getDrawable().getIntrinsicHeight());
        large.performClick();
        assertFalse(popup.isShowing());
    }

    /** The elevator screen plays the case on both screens, and a tap on it pauses them. */
    @Test
    public void elevatorScreenPlaysAndPauses() throws Exception {
        CustomPlayModel model = firstCase();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(model.getVideourl()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        ElevatorPlayActivity activity = Robolectric.buildActivity(ElevatorPlayActivity.class, new Intent().putExtra("model", model)).setup().get();
        PlayScreenView screen = activity.findViewById(R.id.playScreenview);
        // the screen keeps the elevator panel's width to height
        assertEquals(0.4516, screen.getWidth() / (double) screen.getHeight(), 0.01);

        final View playButton = activity.findViewById(R.id.play_img);
        click(playButton);
        // One tap creates two players, one for each screen.
        assertEquals(2, players.size());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return players.get(0).isPlaying() && players.get(1).isPlaying();
            }
        });
        // Only the first player's data source is checked against the case's video URL.
        assertEquals(DataSource.toDataSource(model.getVideourl()), ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getDataSource());
        assertEquals(View.GONE, playButton.getVisibility());
        assertEquals("正在播放", ShadowToast.getTextOfLatestToast());
        // While playing, the picture over the lower screen is hidden but keeps its space.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ivbottom_top).getVisibility());

        // A tap on the elevator layout pauses both players and brings back an enabled play button.
        click(activity.findViewById(R.id.rl_elvator));
        assertFalse(players.get(0).isPlaying());
        assertFalse(players.get(1).isPlaying());
        assertEquals(View.VISIBLE, playButton.getVisibility());
        assertTrue(playButton.isEnabled());

        click(playButton);
        assertTrue(players.get(0).isPlaying());
        // Resuming reuses the two existing players.
        assertEquals(2, players.size());
    }

    /** The first case the server lists, as the case list hands it to the player. */
    private CustomPlayModel firstCase() throws Exception {
        // Signs in again on each call, so a test that uses it needs no sign-in of its own.
        signIn("1203");
        final CustomPlayActivity activity = Robolectric.buildActivity(CustomPlayActivity.class).setup().get();
        final RecyclerView cases = activity.findViewById(R.id.recycleview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any bound case is enough here; the first one is taken from the adapter's data.
                return cases.getAdapter().getItemCount() > 0;
            }
        });
        return (CustomPlayModel) ((BaseQuickAdapter<?, ?>) cases.getAdapter()).getItem(0);
    }

    /** A tap on a view bound by ButterKnife, which takes one tap per turn of the main looper. */
    private static void click(View view) {
        // Idling first lets work posted by the previous step run before this tap is handled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static View row(RecyclerView list, int position) {
        // No scroll is done here, so the position must already be laid out or this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        // The view with the given id in that row must be a TextView.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
