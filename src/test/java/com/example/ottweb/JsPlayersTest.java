package com.example.ottweb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.example.ottweb.activity.BaseActivity;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.server.Mp3PlayerService;
import com.example.ottweb.utils.DeviceUtils;
import com.example.ottweb.utils.MarketConfigUtils;
import com.example.ottweb.utils.MusicPlayUtils;
import com.example.ottweb.utils.http.HttpContains;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class JsPlayersTest extends AppTestCase {

    private MainActivity main;
    private WebView web;
    private MainActivity.MediaPlayerToJs music;

    private Object js(String name) {
        main = launch();
        web = main.findViewById(R.id.webview);
        return shadowOf(web).getJavascriptInterface(name);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MediaPlayer startMusic() {
        music = (MainActivity.MediaPlayerToJs) js("MediaPlayer");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Robolectric.buildService(Mp3PlayerService.class, app.getNextStartedService()).create();
        app.clearStartedServices();
        String url = HttpContains.WEB_ROOT + "/files/a.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        music.init(url);
        assertEquals(Mp3PlayerService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals("0", music.getDuration());
        MediaPlayer mp = MusicPlayUtils.getInstance().getMediaPlayer();
        assertEquals(DataSource.toDataSource(url), shadowOf(mp).getDataSource());
        return mp;
    }

    @Test
    public void mediaPlayerPlaysUrlThroughServiceUntilCompletion() {
        MediaPlayer mp = startMusic();
        idleFor(2100);
        assertTrue(mp.isPlaying());
        assertEquals("5.0", music.getDuration());
        assertEquals("3.0", music.getCurrentPosition());
        idleFor(3000);
        assertEquals("javascript:mediaPlayCompletion()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mediaPlayerControlsAndServiceTags() {
        MediaPlayer mp = startMusic();
        idleFor(2000);
        music.pause();
        assertFalse(mp.isPlaying());
        music.play();
        assertTrue(mp.isPlaying());
        music.pause();
        EventBusUtil.postXunfeiVoiceRePlay();
        idleFor(0);
        assertTrue(mp.isPlaying());
        assertEquals(0, mp.getCurrentPosition());
        for (Runnable stop : new Runnable[]{music::stop, music::destory, EventBusUtil::postStopMusic}) {
            shadowOf(mp).setState(State.STARTED);
            stop.run();
            assertEquals(State.STOPPED, shadowOf(mp).getState());
        }
    }

    @Test
    public void videoPlayerShowsSizedVideoUntilDestroyed() {
        MainActivity.VideoPlayerToJs video = (MainActivity.VideoPlayerToJs) js("VideoPlayer");
        String url = HttpContains.WEB_ROOT + "/files/200104811092.mp4";
        video.init("{\"url\":\"" + url + "\",\"width\":640,\"height\":360,\"left\":20,\"top\":30}");
        VideoView view = main.findViewById(R.id.videoViewFullScreen);
        View loading = main.findViewById(R.id.loading_layout);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(url, shadowOf(view).getVideoURIString());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertArrayEquals(new int[]{main.px2dip(646), main.px2dip(370), main.px2dip(20), main.px2dip(30)},
                new int[]{lp.width, lp.height, lp.leftMargin, lp.topMargin});
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("0", video.getDuration());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer mp = MediaPlayer.create(main, Uri.parse(url));
        shadowOf(view).getOnPreparedListener().onPrepared(mp);
        assertTrue(mp.isPlaying());
        assertEquals(View.GONE, loading.getVisibility());
        video.play();
        shadowOf(view).setDuration(7500);
        view.seekTo(3000);
        assertEquals("8.0", video.getDuration());
        assertEquals("3.0", video.getCurrentPosition());
        video.pause();
        assertFalse(view.isPlaying());
        video.play();
        video.stop();
        assertEquals(ShadowVideoView.STOP, shadowOf(view).getCurrentVideoState());
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals("javascript:clientVideoPlayerCompletion()", shadowOf(web).getLastLoadedUrl());
        video.destory();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void webViewParamsAppParameterVolumeAndVoice() throws Exception {
        MainActivity.WebViewParameterToJs params = (MainActivity.WebViewParameterToJs) js("WebViewParams");
        params.setIsHasOrder("1");
        JSONObject json = new JSONObject(params.getParameter());
        assertEquals(DeviceUtils.getUserId(main), json.getString("userid"));
        assertEquals(MarketConfigUtils.getInstance(main).getMarket(), json.getString("market"));
        assertEquals(1, json.getInt("isHasOrder"));

        MainActivity.AppParameterToJs app = (MainActivity.AppParameterToJs) shadowOf(web).getJavascriptInterface("AppParameter");
        assertTrue(app.getIsFirstIntoApp());
        assertFalse(app.setIsFirstIntoApp("false"));
        assertFalse(app.getIsFirstIntoApp());
        View loading = main.findViewById(R.id.loading_layout);
        loading.setVisibility(View.VISIBLE);
        app.closeWelcomePage();
        assertEquals(View.GONE, loading.getVisibility());

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        ((BaseActivity.VolumeUtils) shadowOf(web).getJavascriptInterface("VolumeUtils")).setVolume(50);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ((MainActivity.XunfeiVoice) shadowOf(web).getJavascriptInterface("XunfeiVoice")).voiceBroadcast("hello");
        Intent voice = shadowOf(main).getNextStartedService();
        assertEquals("com.iflytek.xiri.sdkservice", voice.getAction());
        assertEquals("com.iflytek.xiri2.hal", voice.getPackage());
        assertEquals("hello", voice.getStringExtra("text"));
        assertEquals("javascript:gotoPlayMusic()", shadowOf(web).getLastLoadedUrl());
    }
}
