package com.example.ottweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import com.example.ottweb.activity.VideoPlayActivity;
import com.example.ottweb.entity.VideoDownLoadDBEntity;
import com.example.ottweb.manager.PlayManager;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowStatFs;

public class SmallVideoTest extends AppTestCase {
    private static final String CODE = "200104811092";
    private MainActivity main;
    private VideoView video;

    private void playInWindow() throws Exception {
        WebView web = main.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js/video/playInWindow/{\"width\":400,\"height\":300,"
                + "\"left\":10,\"top\":20,\"list\":[\"" + CODE + "\",\"200104811093\"]}");
    }

    private void start() throws Exception {
        main = launch();
        video = main.findViewById(R.id.videoView);
        playInWindow();
        waitUntil(() -> shadowOf(video).getVideoURIString() != null);
    }

    @Test
    public void playsFromServerCachesAndReplaysFromCache() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 30000, 30000, 30000);
        File cache = new File(context.getExternalCacheDir(), "VideoCache");
        File unused = new File(cache, "200104811094.mp4");
        cache.mkdirs();
        assertTrue(unused.createNewFile());
        start();
        assertEquals("http://127.0.0.1:18080/portal/files/" + CODE + ".mp4", shadowOf(video).getVideoURIString());
        assertEquals(main.px2dip(406), video.getLayoutParams().width);
        assertFalse(unused.exists());
        waitUntil(() -> !DataSupport.where("code=?", CODE).find(VideoDownLoadDBEntity.class).isEmpty());
        List<VideoDownLoadDBEntity> saved = DataSupport.where("code=?", CODE).find(VideoDownLoadDBEntity.class);
        File file = new File(cache, CODE + ".mp4");
        assertEquals(file.getPath(), saved.get(0).getFileLocalPath());
        assertEquals(4096, file.length());
        playInWindow();
        waitUntil(() -> file.getPath().equals(shadowOf(video).getVideoPath()));
    }

    @Test
    public void emptyListPlaysNothing() {
        main = launch();
        WebView web = main.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js/video/playInWindow/{\"width\":400,\"height\":300,\"list\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((VideoView) main.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void failingUrlSkipsToNextAndClickPlaysIt() throws Exception {
        start();
        for (int i = 0; i < 4; i++) {
            MediaPlayer.OnErrorListener listener = shadowOf(video).getOnErrorListener();
            listener.onError(null, 1, 0);
            waitUntil(() -> shadowOf(video).getOnErrorListener() != listener);
            assertEquals(i == 3, shadowOf(video).getVideoURIString().endsWith("200104811093.mp4"));
        }
        WebView web = main.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js/main/click");
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("200104811093", PlayManager.getInstance().getPlayingSong().code);
        assertEquals("Twinkle Twinkle Little Star", PlayManager.getInstance().getPlayingSong().song_name);
    }
}
