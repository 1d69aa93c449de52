/*
 * Shows either a VideoView or a WebView, chosen by a boolean intent extra. In video mode it plays
 * the song code from the extras through the inherited playSongCode and finishes when playback
 * completes. Otherwise it loads the URL extra in a JavaScript-enabled WebView. Both views are torn
 * down in onDestroy.
 */
package com.example.ottweb.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.example.ottweb.R;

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
        // The flag defaults to false, so an intent without it takes the web page branch; only the
        // chosen view is made visible.
        if (intent.getBooleanExtra("intent_extra_current_is_video_player", false)) {
            mVideoView.setVisibility(View.VISIBLE);
            playVideo(intent.getStringExtra("intent_extra_video_code"));
        } else {
            String url = intent.getStringExtra("intent_extra_media_url");
            Log.e(TAG, "media url = " + url);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(url);
        }
    }

    private void playVideo(final String code) {
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        playSongCode(code, mVideoView);
    }

    @Override
    protected void onDestroy() {
        // Both views are released whichever branch ran in onCreate, because both are always looked
        // up.
        mVideoView.stopPlayback();
        mWebView.destroy();
        super.onDestroy();
    }
}
