package com.example.ottweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.example.ottweb.activity.WelComeActivity;
import com.example.ottweb.entity.EventBusStringTagEntry;
import com.iflytek.xiri.scene.Scene;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class MarketsTest extends AppTestCase {
    private static final String ROOT = "http://127.0.0.1:18080/portal";
    private WebView web;

    public static class Bus {
        public final List<String> tags = new ArrayList<>();

        public void onEvent(EventBusStringTagEntry entry) {
            tags.add(entry.getTag());
        }
    }

    private String url() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void dangbeiShowsWelcomeWhenNoAdThenPortal() throws Exception {
        setMarket("DANGBEI");
        MainActivity main = launch();
        web = main.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_welcome).getVisibility());
        assertTrue(url().startsWith(ROOT + "/index.jsp?userid=") && url().contains("&market=DANGBEI&"));
    }

    @Test
    public void dangbeiStoreReportsUpdateForOlderVersion() throws Exception {
        setMarket("DANGBEI");
        launch();
        shadowOf(Looper.getMainLooper()).idle();
        // installed 1.0.0, the store's newest 1.0.1; the store installs nothing here
        assertTrue(logged("MainActivity", "当贝SDK -----> 提示更新"));
        assertTrue(logged("MainActivity", "当贝SDK -----> 安装器不存在"));
    }

    private void voice(String key, String value) {
        context.sendBroadcast(new Intent(Scene.ACTION_EXECUTE).putExtra("_scene", "com.example.ottweb").putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceCommandsActAndSpeak() throws Exception {
        setMarket("KEDAVOICE");
        MainActivity main = launch();
        web = main.findViewById(R.id.webview);
        Bus bus = new Bus();
        EventBus.getDefault().register(bus);
        voice("_command", "next");
        assertEquals("javascript:song.play(true)", url());
        assertTrue(bus.tags.contains("xunfei_voice_next"));
        voice("_command", "hotPush");
        assertEquals(ROOT + "/column/popular/index.jsp?source=home&addAccessLog=true", url());
        voice("_command", "lookAtChildrenSongs");
        assertEquals(ROOT + "/column/watch_children/index.jsp?source=home&addAccessLog=true", url());
        assertTrue(logged("Feedback", "speak \"看儿歌\""));
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        voice("_command", "volumeUp");
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        voice("_action", "PAUSE");
        assertEquals("javascript:song.pause()", url());
        voice("_action", "PLAY");
        assertTrue(bus.tags.contains("xunfei_voice_play"));
        String[] answer = new String[1];
        context.sendOrderedBroadcast(new Intent(Scene.ACTION_QUERY), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                answer[0] = getResultData();
            }
        }, null, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[0].contains("\"lookAtChildrenSongs\":[\"看儿歌\"]"));
    }

    @Test
    public void voiceStartParametersGoOntoUrlAndNewIntentReloads() throws Exception {
        setMarket("KEDAVOICE");
        Intent start = launcherIntent().putExtra("singername", "江南民歌组").putExtra("songname", "茉莉花")
                .putExtra("start_type", 1).putExtra("extend", "民歌");
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, start).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup();
        web = main.get().findViewById(R.id.webview);
        assertTrue(url().endsWith("&startType=1&singerName=%E6%B1%9F%E5%8D%97%E6%B0%91%E6%AD%8C%E7%BB%84"
                + "&songName=%E8%8C%89%E8%8E%89%E8%8A%B1&extend=%E6%B0%91%E6%AD%8C"));
        main.newIntent(new Intent(context, MainActivity.class).putExtra("singername", "童声合唱团")
                .putExtra("songname", "小星星").putExtra("start_type", 2));
        Uri url = Uri.parse(url());
        assertEquals("2", url.getQueryParameter("startType"));
        assertEquals("童声合唱团", url.getQueryParameter("singerName"));
        assertEquals("小星星", url.getQueryParameter("songName"));
        assertFalse(url().contains("extend=%"));
    }
}
