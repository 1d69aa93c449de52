/*
 * Plays, full screen, the song that PlayManager marks as playing. Every song change goes through
 * playSong, which finishes the page once no song is left. While the page is open it takes over the
 * static sVideoApi: it marks it as playing and swaps in its own Handler, so REPLAY, PLAY_NEXT and
 * CLOSE_DIALOG messages land here, and onDestroy hands the earlier Handler back. Tagged bus events
 * can also pause, resume, replay, skip or close playback.
 */
package com.example.ottweb.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.VideoView;

import com.example.ottweb.R;
import com.example.ottweb.entity.EventBusBaseEntry;
import com.example.ottweb.entity.EventBusStringTagEntry;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.entity.SongInfo;
import com.example.ottweb.manager.PlayManager;
import com.example.ottweb.webapi.VideoApi;

/**
 * 全屏播放点歌列表中正在播放的歌曲，播完播下一首
 */
public class VideoPlayActivity extends BaseActivity {

    private static final String TAG = VideoPlayActivity.class.getSimpleName();

    /** 打开本页的点歌接口（VideoApi.play()/open() 设置）：本页播放期间它处于播放状态，消息交给本页 */
    public static VideoApi sVideoApi;

    private VideoView mVideoView;

    // 本页打开前处理 VideoApi 消息的（首页的小视频），关闭时交还
    private Handler mHomeHandler;

    /**
     * Receives the messages sVideoApi sends while this page owns its Handler; any other what value
     * is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VideoApi.CLOSE_DIALOG:
                    closeProgress();
                    break;
                case VideoApi.REPLAY:
                    // REPLAY rewinds to zero before starting, so it also resumes a paused video.
                    mVideoView.seekTo(0);
                    mVideoView.start();
                    break;
                case VideoApi.PLAY_NEXT:
                    playNext();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        mVideoView = (VideoView) findViewById(R.id.video_play_view);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
        // sVideoApi must be set before this activity starts, because it is dereferenced here. The
        // previous Handler is saved first so that onDestroy can hand it back.
        mHomeHandler = sVideoApi.getHandler();
        sVideoApi.setIsPlay(true);
        sVideoApi.setHandler(mHandler);
        playSong();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent; the song itself is read from
        // PlayManager, not from the extras.
        setIntent(intent);
        playSong();
    }

    private void playNext() {
        // PlayManager advances first so that playSong reads the next song; if that leaves no song,
        // the page closes.
        PlayManager.getInstance().playNext();
        playSong();
    }

    // 播放列表中正在播放的歌曲，列表为空时关闭页面
    private void playSong() {
        SongInfo song = PlayManager.getInstance().getPlayingSong();
        if (song == null) {
            Log.e(TAG, "no playing song, finish");
            finish();
            return;
        }
        playSongCode(song.code, mVideoView);
    }

    @Override
    public void onEventMainThread(EventBusBaseEntry entry) {
        // Only tagged string events are handled; any other bus event is ignored.
        if (!(entry instanceof EventBusStringTagEntry)) {
            return;
        }
        String tag = ((EventBusStringTagEntry) entry).getTag();
        if (EventBusUtil.EventBusStringTag.FINISH_VIDEO_PAGE.equals(tag)) {
            finish();
        } else if (EventBusUtil.EventBusStringTag.XUNFEI_VOICE_PAUSE.equals(tag)) {
            mVideoView.pause();
        } else if (EventBusUtil.EventBusStringTag.XUNFEI_VOICE_RESUME.equals(tag)
                || EventBusUtil.EventBusStringTag.XUNFEI_VOICE_PLAY.equals(tag)) {
            mVideoView.start();
        } else if (EventBusUtil.EventBusStringTag.XUNFEI_VOICE_REPLAY.equals(tag)) {
            mVideoView.seekTo(0);
            mVideoView.start();
        } else if (EventBusUtil.EventBusStringTag.XUNFEI_VOICE_NEXT.equals(tag)) {
            playNext();
        }
    }

    @Override
    protected void onDestroy() {
        // Reverses the takeover from onCreate, so the earlier handler receives VideoApi messages
        // again.
        sVideoApi.setIsPlay(false);
        sVideoApi.setHandler(mHomeHandler);
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
