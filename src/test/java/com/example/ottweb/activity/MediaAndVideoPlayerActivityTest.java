/*
 * Checks the "MediaAndVideoPlayer" JavaScript bridge on MainActivity's WebView. playMedia opens
 * MediaAndVideoPlayerActivity showing a web page; playVideo opens it playing a file whose URL the
 * server gives for a code, or shows a toast when there is none. open() is the shared path: call
 * the bridge method by reflection with a JSON string, take the intent MainActivity started, and
 * run the player activity with it.
 */
package com.example.ottweb.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import com.example.ottweb.AppTestCase;
import com.example.ottweb.MainActivity;
import com.example.ottweb.R;
import com.example.ottweb.utils.http.HttpContains;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MediaAndVideoPlayerActivityTest extends AppTestCase {

    private MainActivity main;

    private MediaAndVideoPlayerActivity open(String method, String json) throws Exception {
        main = launch();
        WebView web = main.findViewById(R.id.webview);
        // The interface object is fetched from the shadow by the name it was registered under; its
        // class is not visible here, so the method is found by name and takes one JSON string.
        Object js = shadowOf(web).getJavascriptInterface("MediaAndVideoPlayer");
        Method call = js.getClass().getMethod(method, String.class);
        // setAccessible lets the reflective call go through even if the interface object's class
        // is not public.
        call.setAccessible(true);
        call.invoke(js, json);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Confirms the bridge started this activity before the intent is used to build it.
        assertEquals(MediaAndVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MediaAndVideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playMediaShowsThePage() throws Exception {
        // playMedia takes the page URL from the "url" field and the player's WebView must load
        // exactly that URL.
        String url = "http://127.0.0.1:18080/portal/radio/index.jsp";
        MediaAndVideoPlayerActivity activity = open("playMedia", "{\"url\":\"" + url + "\"}");
        WebView web = activity.findViewById(R.id.media_and_video_player_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void playVideoPlaysTheCodeFromServerAndEndsWithIt() throws Exception {
        MediaAndVideoPlayerActivity activity = open("playVideo", "{\"code\":\"200104811093\"}");
        VideoView view = activity.findViewById(R.id.media_and_video_player_video);
        String url = HttpContains.WEB_ROOT + "/files/200104811093.mp4";
        // The video URI is set only after the server answers for the code, so the test polls until
        // it equals WEB_ROOT + "/files/" + code + ".mp4".
        waitUntil(() -> url.equals(shadowOf(view).getVideoURIString()));
        // A loading dialog stays up between setting the URI and the video being prepared.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Robolectric plays no media, so the prepared callback is fired by hand; playback then
        // starts and the loading dialog is dismissed.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Completion of the video finishes the player activity.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCodeSaysTheUrlIsMissing() throws Exception {
        open("playVideo", "{\"code\":\"404\"}");
        // For code "404" the server yields no URL; the expected toast appears and the loading
        // dialog is closed rather than left showing.
        waitUntil(() -> "获取播放地址失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
