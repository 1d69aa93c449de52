/*
 * Exercises the karaoke queue from the web page's side: MainActivity's WebViewClient takes
 * "js/video/<method>/<json>" links and acts on PlayManager's song queue and on VideoPlayActivity's
 * VideoView. The first test follows one queue through playing, topping, deleting, clearing and
 * re-adding, then, with the player closed, the small home video window. The second drives pause,
 * resume and finish through EventBusUtil posts. PlayManager is a singleton, so queue state carries
 * from one step to the next within a test.
 */
package com.example.ottweb.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import com.example.ottweb.AppTestCase;
import com.example.ottweb.MainActivity;
import com.example.ottweb.R;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.manager.PlayManager;
import com.example.ottweb.utils.http.HttpContains;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoPlayActivityTest extends AppTestCase {

    /**
     * The three codes differ only in their last digit (2, 3, 4), which queue() uses to print the
     * order compactly.
     */
    private static final String A = "200104811092", B = "200104811093", C = "200104811094";
    private MainActivity main;
    private WebView web;

    /**
     * Routes the link through shouldOverrideUrlLoading as a page navigation would, then idles the
     * main looper so work posted by the handler runs before the next assertion.
     */
    private void video(String method, String json) {
        web.getWebViewClient().shouldOverrideUrlLoading(web, "js/video/" + method + "/" + json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addSong(String code, boolean isPlay) {
        // isPlay is appended without quotes, so it reaches the handler as a JSON boolean.
        video("addSong", "{\"code\":\"" + code + "\",\"name\":\"n\",\"isPlay\":" + isPlay + "}");
    }

    private static void waitForSong(VideoView view, String code) throws InterruptedException {
        String url = HttpContains.WEB_ROOT + "/files/" + code + ".mp4";
        // The VideoView's URI is set asynchronously, so this polls until it matches the file URL
        // built from the code.
        waitUntil(() -> url.equals(shadowOf(view).getVideoURIString()));
    }

    private static String queue() {
        StringBuilder b = new StringBuilder();
        // charAt(11) is the twelfth and last character of each code; for example "200104811094"
        // contributes '4', so the queue C, A prints as "42".
        PlayManager.getInstance().getSongList().forEach(s -> b.append(s.code.charAt(11)));
        return b.toString();
    }

    @Test
    public void playsTheQueueAndTakesItsLinksWhilePlaying() throws Exception {
        main = launch();
        web = main.findViewById(R.id.webview);
        addSong(A, false);
        addSong(B, false);
        addSong(C, false);
        // Adding A again with isPlay true is what starts playback and opens VideoPlayActivity,
        // whose intent is taken next.
        addSong(A, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoView view = player.get().findViewById(R.id.video_play_view);
        waitForSong(view, A);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        video("closeDialog", "");
        assertFalse(loading.isShowing());

        // a topped song plays right after the playing one
        video("topSong", "{\"code\":\"" + C + "\"}");
        // "243" means A keeps the playing slot at the head, topped C comes right after it, and B
        // moves behind.
        assertEquals("243", queue());
        // Completing A moves playback on to C, the song topped into second place.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        waitForSong(view, C);
        // the playing song is not deleted, and clearing keeps it
        video("delSong", "{\"code\":\"" + C + "\"}");
        // delSong on the playing song only shows this toast, and C stays in the queue.
        assertEquals("该歌曲正在播放，不能删除", ShadowToast.getTextOfLatestToast());
        video("clearSongList", "{}");
        // Clearing keeps only the playing song C, so one entry, printed "4", is left.
        assertEquals("4", queue());
        // addSong with isPlay: another song plays at once, the playing one starts again
        addSong(A, true);
        waitForSong(view, A);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        view.seekTo(3000);
        // Re-adding the song that is already playing with isPlay true restarts it: the position
        // seeked to 3000 ms goes back to 0 and playback continues.
        addSong(A, true);
        assertEquals(0, view.getCurrentPosition());
        assertTrue(view.isPlaying());

        // Empties the queue so the next completion has nothing to play and the player activity
        // finishes.
        PlayManager.getInstance().clearPlayingList();
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(player.get().isFinishing());
        // Drives the player through pause, stop and destroy so the following links act while
        // nothing is playing.
        player.pause().stop().destroy();
        // out of play again: clearing empties the queue, the home small video plays in its window
        addSong(B, false);
        video("clearSongList", "{}");
        // With no song playing, clearing removes every entry, so the queue prints as empty.
        assertEquals("", queue());
        video("playInWindow", "{\"width\":400,\"height\":300,\"left\":10,\"top\":20,\"list\":[\"" + A + "\"]}");
        VideoView small = main.findViewById(R.id.videoView);
        // The page asked for width 400, and the small VideoView is expected to be main.px2dip(406)
        // wide.
        assertEquals(main.px2dip(406), small.getLayoutParams().width);
        waitUntil(() -> shadowOf(small).getVideoURIString() != null);
    }

    @Test
    public void voiceTagsPauseResumeAndFinish() throws Exception {
        main = launch();
        web = main.findViewById(R.id.webview);
        addSong(A, true);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        VideoView view = activity.findViewById(R.id.video_play_view);
        waitForSong(view, A);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
        // The pause event takes effect without idling the looper, since the very next line already
        // sees playback stopped.
        EventBusUtil.postXunfeiVoicePause();
        assertFalse(view.isPlaying());
        EventBusUtil.postXunfeiVoiceResume();
        assertTrue(view.isPlaying());
        EventBusUtil.postFinishVideoPage();
        assertTrue(activity.isFinishing());
    }
}
