/*
 * Drives MainActivity's WebViewClient with "js/..." links the page would follow and checks what it
 * loads back into the WebView: javascript callbacks for the play-queue API, the error page and its
 * retry link, and two payment bridges. link() is the shared path: override the URL, idle the main
 * looper, then read the shadow's last loaded URL, which is where callbacks land as
 * "javascript:cb(...)". @Before launches a fresh MainActivity for each test, while queue() reads
 * the shared PlayManager singleton.
 */
package com.example.ottweb.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dangbei.pay.DangBeiPayActivity;
import com.example.ottweb.AppTestCase;
import com.example.ottweb.MainActivity;
import com.example.ottweb.R;
import com.example.ottweb.manager.PlayManager;

import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class WebApiLinksTest extends AppTestCase {

    private static final String CB = "javascript:cb()";
    private MainActivity main;
    private WebView web;

    @Before
    public void open() {
        main = launch();
        web = main.findViewById(R.id.webview);
    }

    private String link(String url) {
        // Idling the main looper runs work the handler posted, so the callback URL is loaded
        // before it is read back.
        client().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    private WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    private String video(String method, String json) {
        // The JSON uses single quotes and always names the callback 'cb'; each json argument
        // starts with a comma so it joins onto that first field.
        return link("js/video/" + method + "/{'callback':'cb'" + json + "}");
    }

    private static String queue() {
        StringBuilder b = new StringBuilder();
        PlayManager.getInstance().getSongList().forEach(s -> b.append(s.code));
        return b.toString();
    }

    @Test
    public void playQueueLinksCallBack() throws Exception {
        // isContainByList is 0 for a new code, and the 'A%2BB' name is URL-decoded to "A+B" as the
        // next line checks.
        assertEquals("javascript:cb({\"isContainByList\":0})", video("addSong", ",'code':'a','name':'A%2BB'"));
        assertEquals("A+B", PlayManager.getInstance().getPlayingSong().song_name);
        // Adding the same code again answers isContainByList 1.
        assertEquals("javascript:cb({\"isContainByList\":1})", video("addSong", ",'code':'a'"));
        assertEquals(CB, video("addSongList", ",'list':[{'code':'b'},{'code':'c'},{'code':'d'}]"));
        // After addSongList the queue reads "bcda", and topping a below makes it "abcd".
        assertEquals("bcda", queue());
        assertEquals(CB, video("topSong", ",'code':'a'"));
        assertEquals("abcd", queue());
        String page = video("getSongList", ",'offset':1,'limit':2");
        // substring(14, length - 1) strips "javascript:cb(", which is 14 characters, and the
        // closing ")", leaving the JSON object.
        JSONObject got = new JSONObject(page.substring(14, page.length() - 1));
        assertEquals(4, got.getInt("count"));
        // count is the whole queue (4), while list holds only the 2 songs from offset 1, b and c,
        // so index 1 is c.
        assertEquals("c", got.getJSONArray("list").getJSONObject(1).getString("code"));
        assertEquals(2, got.getJSONArray("list").length());
        assertEquals(CB, video("upset", ""));
        // Shuffling leaves a at the head.
        assertEquals('a', queue().charAt(0));
        assertEquals(CB, video("delSong", ",'code':'b'"));
        assertEquals(CB, video("delSongList", ",'list':['c']"));
        // delSong removes b and delSongList removes c, leaving "ad".
        assertEquals("ad", queue());
        assertEquals("javascript:cb({\"count\":0,\"list\":[]})", video("clearSongList", ""));
    }

    @Test
    public void errorPageRetriesTheLastFailingUrl() throws Exception {
        // The \A delimiter makes Scanner return the whole asset as one token.
        String page = new Scanner(context.getAssets().open("error.html")).useDelimiter("\\A").next();
        assertTrue(page.contains("<a id=\"retry\" href=\"internal://js/error/reload\">"));
        assertTrue(page.contains("if (dir == 'enter') {\n            location.href = document.getElementById(\"retry\").href;"));
        // After a load error the WebView shows the bundled error page.
        client().onReceivedError(web, -2, "x", "http://127.0.0.1:18080/one");
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        // A second failure replaces the remembered URL, so the later reloads go to /two rather
        // than /one.
        client().onReceivedError(web, -2, "x", "http://127.0.0.1:18080/two");
        // the remote's OK: the page's moveDir('enter') follows its retry link
        main.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The DPAD_CENTER key is passed to the page as moveDir('enter'), which the asset check
        // above shows follows the retry link.
        assertEquals("javascript:moveDir('enter')", shadowOf(web).getLastLoadedUrl());
        // The retry link reloads the last failing URL.
        assertEquals("http://127.0.0.1:18080/two", link("internal://js/error/reload"));
        // Loads a blank page first so the next assertion cannot pass on the earlier load.
        web.loadUrl("about:blank");
        // The "js/error/default/reload" form also reloads the last failing URL.
        assertEquals("http://127.0.0.1:18080/two", link("js/error/default/reload"));
    }

    @Test
    public void kukaiPayToastsTheUnpaidAnswer() {
        link("js/KukaiPay/pay/{'tradeid':'t1','amount':2.5,'count':1}");
        // The pay link's JSON is kept as the pay entry, whose trade id is read back here.
        assertEquals("t1", KukaiPayApi.getInstance().getPayEntry().getTradeid());
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dangbeiPayResults() {
        String back = "http://127.0.0.1:18080/portal/paid.jsp";
        link("js/DangBeiPay/pay/{'tradeid':'t2','returnUrl':'" + back + "'}");
        // DangBei payment is started for a result, carrying the trade id in the "Out_trade_no"
        // extra.
        IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("t2", sent.intent.getStringExtra("Out_trade_no"));
        Activity pay = Robolectric.buildActivity(DangBeiPayActivity.class, sent.intent).setup().get();
        // Runs the pay activity and hands its own result back to MainActivity; here that result
        // yields the toast checked next.
        shadowOf(main).receiveResult(sent.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // RESULT_OK with "back" 2 gives the failure toast; "back" 1 below loads the returnUrl into
        // the WebView.
        shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("back", 2));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("back", 1));
        assertEquals(back, shadowOf(web).getLastLoadedUrl());
    }
}
