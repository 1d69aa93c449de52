package com.example.ottweb.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.VideoView;

import com.example.ottweb.R;
import com.example.ottweb.entity.EventBusBaseEntry;
import com.example.ottweb.entity.EventBusStringTagEntry;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.entity.SongInfo;
import com.example.ottweb.manager.PlayManager;
import com.example.ottweb.utils.http.HttpComm;
import com.example.ottweb.utils.http.HttpContains;
import com.example.ottweb.utils.http.OnHttpPostListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏播放点歌列表中正在播放的歌曲，播完播下一首
 */
public class VideoPlayActivity extends BaseActivity {

    private static final String TAG = VideoPlayActivity.class.getSimpleName();

    private VideoView mVideoView;
    // 当前请求播放的歌曲编码
    private String mPlayingCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        mVideoView = (VideoView) findViewById(R.id.video_play_view);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                closeProgress();
                mVideoView.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error, what = " + what + ", extra = " + extra);
                // VideoView 自己提示错误，确定后按播放完成处理
                closeProgress();
                return false;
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
        final String code = song.code;
        mPlayingCode = code;
        showProgress();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("songCode", code));
        new HttpComm().postHttp(1, HttpContains.GET_SONG_DETAIL, null, nameValuePairs,
                new OnHttpPostListener() {

                    @Override
                    public void onHttpRespondContent(int what, int httpCode, String content) {
                        // 已切换到别的歌曲
                        if (!code.equals(mPlayingCode) || isFinishing()) {
                            return;
                        }
                        String playUrl = null;
                        try {
                            JSONObject o = new JSONObject(content);
                            if (o.optBoolean("success")) {
                                playUrl = new JSONObject(o.optString("message")).optString("playUrl");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "play code = " + code + ", url = " + playUrl);
                        if (TextUtils.isEmpty(playUrl)) {
                            closeProgress();
                            showToast("获取歌曲播放地址失败");
                            return;
                        }
                        mVideoView.setVideoURI(Uri.parse(playUrl));
                    }

                    @Override
                    public void onException(int what, Exception e) {
                        Log.e(TAG, "get song detail failed", e);
                        closeProgress();
                    }
                });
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
