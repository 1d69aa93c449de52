package com.example.ottweb.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import com.example.ottweb.AppTestCase;
import com.example.ottweb.MainActivity;
import com.example.ottweb.R;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.entity.SongInfo;
import com.example.ottweb.manager.PlayManager;
import com.example.ottweb.utils.http.HttpContains;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

public class VideoPlayActivityTest extends AppTestCase {

    private MainActivity main;
    private WebView web;

    private Intent addSong(String code) {
        web.getWebViewClient().shouldOverrideUrlLoading(web,
                "js/video/addSong/{\"code\":\"" + code + "\",\"name\":\"n\",\"isPlay\":true}");
        return shadowOf(main).getNextStartedActivity();
    }

    private static void waitForSong(VideoView view, String code) throws InterruptedException {
        String url = HttpContains.WEB_ROOT + "/files/" + code + ".mp4";
        waitUntil(() -> url.equals(shadowOf(view).getVideoURIString()));
    }

    private static SongInfo song(String code) {
        SongInfo song = new SongInfo();
        song.code = code;
        return song;
    }

    @Test
    public void playsQueueFromServerSongAfterSong() throws Exception {
        main = launch();
        web = main.findViewById(R.id.webview);
        PlayManager.getInstance().addPlaySong(song("200104811093"));
        PlayManager.getInstance().addPlaySong(song("200104811094"));
        Intent intent = addSong("200104811092");
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoView view = controller.get().findViewById(R.id.video_play_view);
        waitForSong(view, "200104811092");

        shadowOf(view).getOnCompletionListener().onCompletion(null);
        waitForSong(view, "200104811093");
        controller.newIntent(addSong("200104811094"));
        waitForSong(view, "200104811094");
        PlayManager.getInstance().clearPlayingList();
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void voiceTagsPauseResumeAndFinish() throws Exception {
        main = launch();
        web = main.findViewById(R.id.webview);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, addSong("200104811092")).setup().get();
        VideoView view = activity.findViewById(R.id.video_play_view);
        waitForSong(view, "200104811092");
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
        EventBusUtil.postXunfeiVoicePause();
        assertFalse(view.isPlaying());
        EventBusUtil.postXunfeiVoiceResume();
        assertTrue(view.isPlaying());
        EventBusUtil.postFinishVideoPage();
        assertTrue(activity.isFinishing());
    }
}
