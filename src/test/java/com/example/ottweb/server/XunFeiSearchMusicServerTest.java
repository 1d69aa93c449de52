/*
 * Binds XunFeiSearchMusicServer under Robolectric and talks to it through the AIDL IMusicService
 * interface. checkResource asks whether a song is available, and the answer comes back
 * asynchronously on the registered IMusicServiceListener as a boolean plus a tag. A blocking queue
 * hands each callback to the test thread, which waits up to 10 seconds per answer.
 */
package com.example.ottweb.server;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.ottweb.AppTestCase;
import com.iflytek.service.IMusicService;
import com.iflytek.service.IMusicServiceListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class XunFeiSearchMusicServerTest extends AppTestCase {

    @Test
    public void checkResourceAnswersFromServer() throws Exception {
        // The binder returned by onBind for the service's action is wrapped with Stub.asInterface,
        // so calls go through the AIDL interface rather than the service class.
        IMusicService service = IMusicService.Stub.asInterface(Robolectric.buildService(XunFeiSearchMusicServer.class)
                .create().get().onBind(new Intent("com.iflytek.service.IMusicService")));
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        service.setServiceListener(new IMusicServiceListener.Stub() {
            @Override
            public void onCheckResult(boolean result, String tag) {
                // Callbacks may arrive on another thread, so each answer is put on the thread-safe
                // queue as "result:tag".
                results.add(result + ":" + tag);
            }
        });
        service.checkResource("江南民歌组", "茉莉花", "");
        // The tag is the three arguments joined with no separator, so the empty third argument
        // adds nothing here.
        assertEquals("true:江南民歌组茉莉花", results.poll(10, TimeUnit.SECONDS));
        service.checkResource("江南民歌组", "送别", "x");
        // A song the server does not know yields false, with the extra "x" appended to the tag.
        assertEquals("false:江南民歌组送别x", results.poll(10, TimeUnit.SECONDS));
    }
}
