/*
 * Service with no binding that drives the shared MediaPlayer from MusicPlayUtils through bus
 * events. A plain string event carries a URL, which is reset, loaded and prepared asynchronously.
 * The prepared callback then starts playback and posts a prepared notice, and completion posts a
 * request for the next track. Tagged events stop, start or rewind the current track. The service
 * registers with the default EventBus on create and unregisters on destroy.
 */
package com.example.ottweb.server;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.example.ottweb.entity.EventBusBaseEntry;
import com.example.ottweb.entity.EventBusStringTagEntry;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.entity.response.EventBusStringEntry;
import com.example.ottweb.utils.MusicPlayUtils;

import de.greenrobot.event.EventBus;

/**
 * 音乐播放服务：播放 EventBusUtil.postPlayMusic 发来的地址
 */
public class Mp3PlayerService extends Service {

    private static final String TAG = Mp3PlayerService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listeners are set on the shared player object, so they replace any installed on it
        // earlier.
        MediaPlayer mediaPlayer = MusicPlayUtils.getInstance().getMediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                EventBusUtil.postOnPreparedFinish();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                EventBusUtil.postAutoPlayNextMusic();
            }
        });
        // The check avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(EventBusBaseEntry entry) {
        MediaPlayer mediaPlayer = MusicPlayUtils.getInstance().getMediaPlayer();
        try {
            // The tag check must come first: EventBusStringTagEntry extends EventBusStringEntry,
            // so reversing the branches would treat tagged events as URLs.
            if (entry instanceof EventBusStringTagEntry) {
                String tag = ((EventBusStringTagEntry) entry).getTag();
                if (EventBusUtil.EventBusStringTag.STOP_MUSIC.equals(tag)) {
                    mediaPlayer.stop();
                } else if (EventBusUtil.EventBusStringTag.XUNFEI_VOICE_PLAY.equals(tag)) {
                    mediaPlayer.start();
                } else if (EventBusUtil.EventBusStringTag.XUNFEI_VOICE_REPLAY.equals(tag)) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            } else if (entry instanceof EventBusStringEntry) {
                // postPlayMusic 发来的播放地址
                String url = ((EventBusStringEntry) entry).getContent();
                Log.e(TAG, "play music url : " + url);
                // reset returns the player to idle from any state, which setDataSource requires
                // before it takes a new URL.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            // Exceptions from setDataSource or from calls made in the wrong player state are
            // logged, and the event is dropped.
            Log.e(TAG, "music player error", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
