package com.example.ottweb.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.example.ottweb.R;
import com.example.ottweb.entity.EventBusBaseEntry;
import com.example.ottweb.entity.EventBusStringTagEntry;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.entity.SongInfo;
import com.example.ottweb.manager.PlayManager;

/**
 * 全屏播放点歌列表中正在播放的歌曲，播完播下一首
 */
public class VideoPlayActivity extends BaseActivity {

    private static final String TAG = VideoPlayActivity.class.getSimpleName();

    private VideoView mVideoView;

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
        playSong();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        playSong();
    }

    private void playNext() {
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
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
