/*
 * Adapts android.media.MediaPlayer to IMediaPlayer. Each method forwards to the one MediaPlayer
 * created with the adapter, and each listener setter wraps the caller's listener so that callbacks
 * receive this adapter rather than the underlying MediaPlayer. The usual MediaPlayer order still
 * applies: reset, setDataSource and setDisplay, then prepareAsync, then start after the prepared
 * callback.
 */
package com.example.ottweb.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 默认播放器：android.media.MediaPlayer
 */
public class DefalutMediaPlayer implements IMediaPlayer {

    /**
     * Created once with the adapter; after release the player cannot be reused, so a new adapter
     * is needed.
     */
    private final MediaPlayer mMediaPlayer = new MediaPlayer();

    @Override
    public void reset() {
        mMediaPlayer.reset();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // A null listener clears the MediaPlayer's listener instead of installing a wrapper that
        // would dereference null.
        mMediaPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(DefalutMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The caller's return value is passed through and tells MediaPlayer whether the
                // info event was handled.
                return listener.onInfo(DefalutMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The caller's result matters, because returning false from onError makes
                // MediaPlayer also call the completion listener.
                return listener.onError(DefalutMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(DefalutMediaPlayer.this);
            }
        });
    }
}
