/*
 * Checks the AIDL stub for IMusicServiceListener. asInterface returns a local stub itself, returns
 * null for null, and returns a proxy when queryLocalInterface finds nothing, which is the path
 * taken for a binder from another process. Calls through that proxy are marshalled by the binder
 * into the same Listener's onCheckResult, which records them in got.
 */
package com.iflytek.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.IInterface;

import com.example.ottweb.AppTestCase;

import org.junit.Test;

public class IMusicServiceListenerTest extends AppTestCase {

    private String got;

    /**
     * Inner class, so every instance writes into the test's got field, whichever path the call
     * took.
     */
    private class Listener extends IMusicServiceListener.Stub {
        @Override
        public void onCheckResult(boolean result, String tag) {
            got = result + " " + tag;
        }
    }

    @Test
    public void proxyCallArrivesAtTheStub() throws Exception {
        Listener local = new Listener();
        assertSame(local, IMusicServiceListener.Stub.asInterface(local));
        assertNull(IMusicServiceListener.Stub.asInterface(null));
        // Returning null from queryLocalInterface makes asInterface treat this binder as remote
        // and wrap it in a proxy, in the same process.
        Listener remote = new Listener() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }
        };
        IMusicServiceListener proxy = IMusicServiceListener.Stub.asInterface(remote);
        assertNotSame(remote, proxy);
        proxy.onCheckResult(true, "singer+song");
        assertEquals("true singer+song", got);
        // The second call sends false and another tag to show both arguments cross the binder, not
        // just a repeat of the first value.
        proxy.onCheckResult(false, "x");
        assertEquals("false x", got);
    }
}
