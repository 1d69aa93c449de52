package com.example.ottweb.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.example.ottweb.R;
import com.example.ottweb.utils.http.HttpComm;
import com.example.ottweb.utils.http.HttpContains;
import com.example.ottweb.utils.http.OnHttpPostListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放一个视频（歌曲编码）或打开一个媒体页面（url）
 */
public class MediaAndVideoPlayerActivity extends BaseActivity {

    private static final String TAG = MediaAndVideoPlayerActivity.class.getSimpleName();

    private VideoView mVideoView;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_and_video_player);
        mVideoView = (VideoView) findViewById(R.id.media_and_video_player_video);
        mWebView = (WebView) findViewById(R.id.media_and_video_player_web);

        Intent intent = getIntent();
        if (intent.getBooleanExtra("intent_extra_current_is_video_player", false)) {
            mVideoView.setVisibility(View.VISIBLE);
            playVideo(intent.getStringExtra("intent_extra_video_code"));
        } else {
            String url = intent.getStringExtra("intent_extra_media_url");
            Log.e(TAG, "media url = " + url);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(url);
        }
    }

    private void playVideo(final String code) {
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
                finish();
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
        showProgress();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("songCode", code));
        new HttpComm().postHttp(1, HttpContains.GET_SONG_DETAIL, null, nameValuePairs,
                new OnHttpPostListener() {

                    @Override
                    public void onHttpRespondContent(int what, int httpCode, String content) {
                        if (isFinishing()) {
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
                            showToast("获取视频播放地址失败");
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
    protected void onDestroy() {
        mVideoView.stopPlayback();
        mWebView.destroy();
        super.onDestroy();
    }
}
