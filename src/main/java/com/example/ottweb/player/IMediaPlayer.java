/*
 * Player abstraction that mirrors the subset of MediaPlayer calls used for small-video playback.
 * Its own listener interfaces pass the IMediaPlayer to each callback, so the calling code does not
 * depend on one player implementation.
 */
package com.example.ottweb.player;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 小视频播放器接口（默认播放器 / EOS播放器）
 */
public interface IMediaPlayer {

    void reset();

    void setDisplay(SurfaceHolder holder);

    void setDataSource(String path) throws IOException;

    void setScreenOnWhilePlaying(boolean screenOn);

    void prepareAsync();

    void start();

    void stop();

    void release();

    boolean isPlaying();

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Return true when the error is handled; DefalutMediaPlayer passes this result to MediaPlayer
     * unchanged.
     */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
