/*
 * Exposes a bound service through which a client asks whether a song exists on the web server,
 * with the answer coming back through a callback. The client first registers a listener with
 * setServiceListener, then calls checkResource with singer, song and extend strings. Each check
 * URL-encodes the three values and sends a GET to the isExistSong endpoint on its own thread. The
 * outcome goes to the listener's onCheckResult as true or false, with the three strings joined as
 * the key. The listener is a field shared by the binder calls and the worker threads, and results
 * are dropped while no listener is set.
 */
package com.example.ottweb.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.example.ottweb.utils.http.HttpContains;
import com.example.ottweb.utils.http.SyncHttpUtils;
import com.iflytek.service.IMusicService;
import com.iflytek.service.IMusicServiceListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class XunFeiSearchMusicServer extends Service {

    private static final String TAG = XunFeiSearchMusicServer.class.getSimpleName();

    /**
     * Read when each result arrives, not when the check starts, so a listener set after a request
     * began still receives that request's result.
     */
    private IMusicServiceListener mIMusicServiceListener = null;
    private IMusicService.Stub mBinder = new IMusicService.Stub() {

        @Override
        public void setServiceListener(IMusicServiceListener listener) throws RemoteException {
            // Only one listener is kept; a second call replaces the first.
            mIMusicServiceListener = listener;
            Log.e(TAG, " setServiceListener ------------------->");
        }

        @Override
        public void checkResource(final String singerName, final String songName, final String extend)
                throws RemoteException {
            Log.e(TAG, " checkResource -------------------> " + singerName + ", songName = " + songName + ", extend = " + extend);
            try {
                RequestParams params = new RequestParams();
                // A null singerName, songName or extend makes encode throw. The outer catch
                // then reports the song as missing.
                params.put("singerName", URLEncoder.encode(singerName, "UTF-8"));
                params.put("songName", URLEncoder.encode(songName, "UTF-8"));
                params.put("extend", URLEncoder.encode(extend, "UTF-8"));
                // A new thread per call lets checkResource return before the lookup ends; the
                // answer comes only through onCheckResult.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        String url = HttpContains.WEB_ROOT + "/interface/quku/isExistSong.jsp";
                        SyncHttpUtils.get(url, params, new JsonHttpResponseHandler("UTF-8") {

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    Throwable throwable, JSONObject errorResponse) {
                                try {
                                    Log.e(TAG, " fail = " + errorResponse);
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    if (mIMusicServiceListener != null) {
                                        Log.e(TAG, "onCheckResult : false : " + singerName + songName + extend);
                                        // The key has no separator between parts: singer "Li",
                                        // song "Song" and extend "x" give "LiSongx".
                                        mIMusicServiceListener.onCheckResult(false, singerName + songName + extend);
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    Log.e(TAG, " Success = " + response);
                                    // optString gives "" for a missing key, so only an "isExist"
                                    // of "1" counts as found; a numeric 1 also becomes "1".
                                    boolean isExist = "1".equals(response.optString("isExist"));
                                    if (mIMusicServiceListener != null) {
                                        if (isExist) {
                                            Log.e(TAG, "onCheckResult : true : " + singerName + songName + extend);
                                            mIMusicServiceListener.onCheckResult(true, singerName + songName + extend);
                                        } else {
                                            Log.e(TAG, "onCheckResult : false : " + singerName + songName + extend);
                                            mIMusicServiceListener.onCheckResult(false, singerName + songName + extend);
                                        }

                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            } catch (Throwable e) {
                e.printStackTrace();
                // Unlike the HTTP outcomes, this false result is sent on the calling binder thread
                // before checkResource returns.
                if (mIMusicServiceListener != null) {
                    mIMusicServiceListener.onCheckResult(false, singerName + songName + extend);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same stub, so all clients share one listener slot.
        return mBinder;
    }

}
