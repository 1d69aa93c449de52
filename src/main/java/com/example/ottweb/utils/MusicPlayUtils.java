/*
 * Lazy, synchronized singleton holding one MediaPlayer created with it, so every caller gets the
 * same player and shares its state.
 */
package com.example.ottweb.utils;

import android.media.MediaPlayer;

/**
 * 持有音乐播放的唯一 MediaPlayer
 */
public class MusicPlayUtils {

    private static MusicPlayUtils sInstance;

    private final MediaPlayer mMediaPlayer = new MediaPlayer();

    public static synchronized MusicPlayUtils getInstance() {
        if (sInstance == null) {
            sInstance = new MusicPlayUtils();
        }
        return sInstance;
    }

    private MusicPlayUtils() {
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }
}
