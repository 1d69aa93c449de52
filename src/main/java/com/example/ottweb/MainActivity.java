/*
 * Hosts a remote-control web portal in a full-screen WebView and connects it to native players,
 * updates and voice control. onCreate may first authenticate. Then init builds mMusicUrl from
 * device data and loads it with extra headers, while a market-specific welcome animation or splash
 * ad covers the load; onPageFinished and startMain decide when that cover goes away. Remote keys
 * become moveDir calls in the page, and the page drives music, full-screen video, the small
 * home-page preview video and voice feedback through registered JavaScript bridges. The preview
 * video comes from mCodeList: a locally cached file when a database row exists, otherwise a detail
 * request by song code followed by a download. Lifecycle callbacks share flags such as
 * mIsActivityPause, mIsWaitPlaySmallVideo and mIsMainPlay to defer or restart the preview, and
 * onDestroy ends the process.
 */
package com.example.ottweb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.dangbei.euthenia.manager.OnAdDisplayListener;
import com.dangbei.euthenia.ui.IAdContainer;
import com.dangbei.update.Update;
import com.example.ottweb.activity.BaseActivity;
import com.example.ottweb.activity.MediaAndVideoPlayerActivity;
import com.example.ottweb.activity.WelComeActivity;
import com.example.ottweb.dialog.AuthenticationResultDialog;
import com.example.ottweb.dialog.VersionUpdateConfirmDialog;
import com.example.ottweb.entity.EventBusBaseEntry;
import com.example.ottweb.entity.EventBusStringTagEntry;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.entity.VideoDownLoadDBEntity;
import com.example.ottweb.entity.response.AuthenticationResponse;
import com.example.ottweb.entity.response.EventBusStringEntry;
import com.example.ottweb.manager.ServiceManager;
import com.example.ottweb.player.DefalutMediaPlayer;
import com.example.ottweb.player.EosPlayer;
import com.example.ottweb.player.IMediaPlayer;
import com.example.ottweb.server.Mp3PlayerService;
import com.example.ottweb.utils.AppFileDownUtils;
import com.example.ottweb.utils.AppOperateHelper;
import com.example.ottweb.utils.ApplicationManager;
import com.example.ottweb.utils.CommUtils;
import com.example.ottweb.utils.CommonUI;
import com.example.ottweb.utils.ConfigUtils;
import com.example.ottweb.utils.DeviceInfoUtils;
import com.example.ottweb.utils.DeviceUtils;
import com.example.ottweb.utils.FileUtils;
import com.example.ottweb.utils.MarketConfigUtils;
import com.example.ottweb.utils.MusicPlayUtils;
import com.example.ottweb.utils.NetworkUtils;
import com.example.ottweb.utils.OrderHelper;
import com.example.ottweb.utils.StatisticsInfoUtils;
import com.example.ottweb.utils.StatisticsUtils;
import com.example.ottweb.utils.VideoDownloadUtils;
import com.example.ottweb.utils.http.HttpComm;
import com.example.ottweb.utils.http.HttpContains;
import com.example.ottweb.utils.http.OnHttpPostListener;
import com.example.ottweb.webapi.ErrorApi;
import com.example.ottweb.webapi.VideoApi;
import com.example.ottweb.webapi.WebApiManager;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Thirty seconds. onCreate posts MSG_TIMEOUT with this delay, and onPageFinished or startMain
     * remove it, so the timeout toast appears only if no page finishes loading within that window.
     */
    private static final int TIMEOUT_DURATION = 30 * 1000;

    /**
     * Welcome animation length, and the minimum time in milliseconds the welcome layer stays up
     * after mShowTime. It is static and reassigned by onCreate per market (0 for KEDAVOICE, 4000
     * for DANGBEI) and set to 3000 when the splash ad fails, so every instance of this activity
     * shares the last value written.
     */
    private static int SHOW_TIME = 4000;

    /**
     * What code of the load-timeout message; mHandler handles no other code.
     */
    private static final int MSG_TIMEOUT = 0x16;

    /**
     * Public static flag read in onResume: in the KEDAVOICE market a true value makes onResume
     * reload mMainUrl and reset the flag to false. This class only clears it.
     */
    public static boolean isBack = false;

    // 加载 UnInstalledObserver 原生库
    static {
        Log.d(TAG, "load lib --> UnInstalledObserver");
        // Runs once when the class is initialized; if the native library cannot be found,
        // loadLibrary throws UnsatisfiedLinkError, the class fails to initialize and the activity
        // cannot start.
        System.loadLibrary("UnInstalledObserver");
    }

    @SuppressWarnings("unused")
    private ImageView mIvLogo;
    @SuppressWarnings("unused")
    private ImageView mIvBG;
    private ImageView mIvFactoryLogo;
    private ImageView mIvFactoryMainLogo;

    private View mStaticWelComePageLayout = null;
    private View mLoadingView = null;
    private ProgressBar mPb;
    private ImageView mIvWelcome;
    private RelativeLayout mRlWelcome;
    private TextView mTxtVersion;
    private WebView mWebView;
    private VideoView mVideoSmall;
    private WebApiManager mWebManager;
    private EditText mEt;
    private int mScreenWidth;
    /**
     * Playback error count per small-video URL. The onError handlers increment it, playSmallVideo
     * skips a URL whose count exceeds 5, and shouldOverrideUrlLoading clears the whole map on
     * every navigation.
     */
    private Map<String, Integer> mErrorUrl = new HashMap<>();
    /**
     * Measured width of the welcome image, 0 until startWelcomeAnimation has measured it; a
     * nonzero value stops the animation from being started again.
     */
    private int mWelcomeImageWidth = 0;
    /**
     * Maps a song code to its resolved play URL, filled when a small video starts streaming; the
     * error-skip loop in playSmallVideo reads it to judge a later code without a new request.
     */
    private Map<String, String> mSmallVideoUrl = new HashMap<>();
    /**
     * URL of the small video currently streaming, used as the key into mErrorUrl by both error
     * listeners.
     */
    private String mCurPlayUrl = null;
    /**
     * Display name of the current small video, taken from the cache row or the detail response and
     * sent as the song name when the page reports a main/click.
     */
    private String mSmallVideoTitle = null;
    /**
     * Entities waiting for their download to finish, keyed by song code; mVideoDownHandler looks
     * them up by the downloaded file's base name and saves matches to the database.
     */
    private Map<String, VideoDownLoadDBEntity> mVideoDownloadMap = new HashMap<String, VideoDownLoadDBEntity>();
    // 不使用 VideoView 时，小视频用 SurfaceView 播放
    private SurfaceView mSurfaceView = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; checkPlayerHolder returns it and registers
     * the callback while it is false.
     */
    private boolean mIsSurfacePrepared = false;

    /**
     * Surface lifecycle for the SurfaceView path: the player needs a created surface, so
     * surfaceCreated starts the small video as soon as the display exists.
     */
    SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mIsSurfacePrepared = false;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mIsSurfacePrepared = true;
            playSmallVideo();

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }
    };
    /**
     * Full-screen player driven by VideoPlayerToJs; null until the page first calls
     * VideoPlayer.init, which runs initVideoView.
     */
    private VideoView mVideoViewFullScreen = null;
    /**
     * Player for the SurfaceView small-video path; playSmallVideo releases the previous one and
     * creates a new one for each video.
     */
    private IMediaPlayer mMediaPlayer = null;
    /**
     * Selects the small-video path: true plays through mVideoSmall, false through mSurfaceView and
     * mMediaPlayer. init, playSmallVideo, shouldOverrideUrlLoading, mVideoHandler and
     * clearResource all branch on it, so the value has to stay the same once init has run.
     */
    private boolean isEnableVideoView = true;

    /**
     * Hides both preview surfaces and the SurfaceView loading overlay; voice page commands call it
     * when they leave the home page.
     */
    private void hideSmallVideo() {
        mSurfaceView.setVisibility(View.GONE);
        mSmallVideoSurfaceViewLoadingLayout.setVisibility(View.GONE);
        mVideoSmall.setVisibility(View.GONE);
    }

    /**
     * Makes both preview views visible regardless of isEnableVideoView.
     */
    private void showSmallVideo() {
        mVideoSmall.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Set when the launch intent carried voice parameters (see stepXunfeiParams). It changes which
     * page onResume treats as the main page, hides the welcome layer on focus, and
     * shouldOverrideUrlLoading resets it on every navigation.
     */
    private boolean mIsXunfeiVoice = false;
    /**
     * Last JSON returned to the page by WebViewParameterToJs.getParameter.
     */
    private String mMainParamsJson = null;

    /**
     * Query suffix of authentication fields, such as &result=0&clientid=..., which stays empty
     * when authentication is off or failed; getMainParams adds the same fields to its JSON only
     * when this is non-empty.
     */
    private String mAuthenticationParams = "";

    // 视频缓存的路径
    private String mVideoCacheFilePath = null;

    /**
     * Most recent URL loaded or started; onResume and onStop match its path before '?' against
     * home.jsp or media_player.jsp to set isMainPage.
     */
    private String mCurrentUrl = null;

    private String mMarket = null;

    /**
     * When true, DPAD_CENTER and ENTER key-ups are consumed without calling the page;
     * onPageFinished clears it, so it lasts until the next page finishes.
     */
    private boolean mDisableEnterKeyEvent = false;

    // 媒体播放器是否prepared完成
    private boolean mMediaPlayerPreparedFinish = false;

    /**
     * Raw message JSON of the last song-detail response; it is parsed into a VideoDownLoadDBEntity
     * for caching.
     */
    private String messageJson = null;

    /**
     * True while the welcome layer counts as showing; onPageStarted shows the progress indicator
     * only after startMain sets it false.
     */
    private boolean mIsShowWelcome = true;

    private boolean mVideoPlayError = false;

    /**
     * Full portal URL: configured base plus /index.jsp and the device query parameters, then the
     * authentication and voice parameters. stepXunfeiParams rewrites it in place.
     */
    private String mMusicUrl = null;

    /**
     * Portal URL without voice parameters, set in init outside the DANGBEI market when
     * authentication is off; onResume reloads it when isBack is set.
     */
    private String mMainUrl = null;

    private int mPlayIndex = 0;

    private boolean mActivityIsBackground = false;

    private List<String> mPlayUrlList = new ArrayList<String>();

    private String playUrl = null;

    /**
     * Index into mCodeList of the current small video. It only grows, and playSmallVideo wraps it
     * with modulo, e.g. index 7 with 3 codes plays code 1.
     */
    private int mPlaySmallIndex = 0;
    /**
     * Extra HTTP headers (apk_version, market, city) sent with every loadUrl call that passes this
     * map.
     */
    private Map<String, String> mHeaderMap = null;

    /**
     * Order flag the page reports through setIsHasOrder; getMainParams echoes it back as
     * isHasOrder.
     */
    private int mIsHasAuth = 0;
    /**
     * Gate for the welcome layer and the back key: 0 until the first portal page finishes, then 1,
     * and 10 once the external-launch path has run startMain. While it is 0, a back key-up exits
     * the process.
     */
    private int mFirstCount = 0;

    private String mVideoUrl = null;

    /**
     * Loading overlay above mVideoSmall, shown until the VideoView is prepared or a cached file
     * starts.
     */
    private RelativeLayout mSmallVideoLoadingLayout = null;

    /**
     * Loading overlay above mSurfaceView, shown until onPrepared and toggled by mOnInfoListener
     * while the player buffers.
     */
    private RelativeLayout mSmallVideoSurfaceViewLoadingLayout = null;

    /**
     * True while the small video was started from the home page, either by mVideoHandler or by a
     * main/click; onResume replays the preview only when it is set and the current page is the
     * main page.
     */
    private boolean mIsMainPlay = false;
    /**
     * Set by onPause and onStop, cleared by onResume; playSmallVideo defers instead of playing
     * while it is true.
     */
    private boolean mIsActivityPause = false;

    private boolean isMainPage = false;

    /**
     * Deferred-play request. It is set when playSmallVideo is called while paused or when the
     * splash ad finishes, and consumed by startMain or onResume.
     */
    private boolean mIsWaitPlaySmallVideo = false;

    /**
     * Read only in onStop: when true, onStop keeps mIsMainPlay even if the current page is not the
     * main page. onResume resets it.
     */
    private boolean isMainVideoClick = false;

    private boolean mHasUpdate = false;

    /**
     * Parsed result of the authentication call in onCreate; null when authentication is disabled.
     */
    private AuthenticationResponse mAuthenticationResponse = null;


    /**
     * Dialog built by showUpdateDialog, kept so dialogDismiss can close it.
     */
    private AlertDialog updateDialog;
    
    /**
     * Runs the AppOperateHelper.appOperate call on a new thread, then shows the outcome on the UI
     * thread. Looper.prepare gives the worker thread a message queue, which Android needs before a
     * Handler can be created there. A non-empty result must be JSON with a description field, e.g.
     * {"description":"ok"} shows 版本更新结果:ok; invalid JSON throws JSONException, which skips both
     * the toast and the statistics call.
     */
    private void appOperate(){
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				final String result = AppOperateHelper.getInstance().appOperate();
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							String resultString = result;
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObject = new JSONObject(result);
								resultString = jsonObject.getString("description");
							}
							Toast.makeText(MainActivity.this, "版本更新结果:" + resultString, Toast.LENGTH_LONG).show();
							StatisticsUtils.sendFirstUseStatisticsInfo(MainActivity.this, StatisticsUtils.AppType.UPDATE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
    }

    /**
     * Posted with a 6 s delay by onResume when upgrades are enabled, and runs on the UI thread, so
     * appUpdateCheck runs there too. removeCallbacks(this) drops any copies still queued by
     * repeated onResume calls, so a burst of resumes leads to a single check.
     */
    private Runnable mCheckUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                mHasUpdate = AppOperateHelper.getInstance().appUpdateCheck();
                if (mHasUpdate) {
                    showVersionUpdateDialog();
                }
                mHandler.removeCallbacks(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Created on the first authentication failure and reused for later failures.
     */
    private AuthenticationResultDialog mAuthenticationDialog = null;
    /**
     * Number of consecutive global-layout passes with mEt visible; see the layout listener in
     * init.
     */
    private int editTextVisibleCount = 0;

    /**
     * Main-thread handler for MSG_TIMEOUT and for postDelayed work: the upgrade check, the welcome
     * timing in onPageFinished and deferred small-video playback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                showToast("请求超时，请重试");
            }
        }
    };

    /**
     * Order matters here. requestWindowFeature must run before setContentView, and the
     * authentication call must finish before init, because init reads mAuthenticationResponse to
     * build the URL or show the failure dialog. After init, SHOW_TIME and the welcome layer are
     * chosen by market, the 30 s load timeout is armed, and the DANGBEI market also starts its SDK
     * update check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NetworkUtils.checkNetwork(this);

        Log.e(TAG, "onCreate");
        if (MarketConfigUtils.getInstance(this).getMarket()
                .equalsIgnoreCase(MarketConfigUtils.Markets.KEDAVOICE.toString())) {
            initXunFeiSDK(this);
        }
        // Province 320000 binds the order and app-operate services; onDestroy unbinds them under
        // the same test, so the two checks must stay in step.
        if (ConfigUtils.getInstance(this).getProvinceCode() == 320000) {
            bindService();
        }
        boolean enabledAuthentication = ConfigUtils.getInstance(this).getEnabledAuthentication();
        if (enabledAuthentication) {

            // Called on the main thread, so init waits for its result; the JSON is mapped onto
            // AuthenticationResponse by field name.
            String authenticationResult = OrderHelper.getInstance().authentication();

            mAuthenticationResponse = JSON.parseObject(authenticationResult, AuthenticationResponse.class);

        }

        init();

        // KEDAVOICE sets the animation time to 0. DANGBEI hides the welcome layer and shows a
        // splash ad whose callbacks load the page. Every other market shows the welcome layer,
        // which onWindowFocusChanged animates.
        if (MarketConfigUtils.getInstance(this).getMarket()
                .equalsIgnoreCase(MarketConfigUtils.Markets.KEDAVOICE.toString())) {
            SHOW_TIME = 0;
        } else if (MarketConfigUtils.getInstance(this).getMarket()
                .equalsIgnoreCase(MarketConfigUtils.Markets.DANGBEI.toString())) {
            mRlWelcome.setVisibility(View.GONE);
            SHOW_TIME = 4000;
            startAdvertising();
        } else {
            mRlWelcome.setVisibility(View.VISIBLE);
        }
        System.out.println("ddd SHOW_TIME = " + SHOW_TIME);
        // Shows a retry toast after 30 s unless onPageFinished or startMain removes the message
        // first.
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_DURATION);
        Log.e(TAG, "apk version=" + DeviceUtils.getVersion(this)
                + ",model=" + android.os.Build.MODEL);
        Log.e(TAG, "mac=" + StatisticsInfoUtils.getMacAddress(this));

        if (MarketConfigUtils.Markets.DANGBEI.toString().equalsIgnoreCase(MarketConfigUtils.getInstance(this)
                .getMarket())) {
            dangBeiCheckUpdate();
        }
    }

    /**
     * Starts the market SDK's update check for the channel from MarketConfigUtils; the callbacks
     * only log whether an update was offered and whether the installer could be launched.
     */
    private void dangBeiCheckUpdate() {
        final Update update = new Update(this, "YOUR_DANGBEI_APP_KEY");
        update.setChannel(MarketConfigUtils.getChannel(this));
        update.startUpdate(false);
        update.setUpdateLisener(new Update.UpdateCallback() {

            @Override
            public void whetherUpdate(boolean needUpdate) {
                if (needUpdate) {
                    Log.e(TAG, "当贝SDK -----> 提示更新");
                } else {
                    Log.e(TAG, "当贝SDK -----> 不提示更新");
                }
            }
        });

        update.setInstallLinsener(new Update.InstallCallback() {

            @Override
            public void installSucess() {
                Log.e(TAG, "当贝SDK -----> 调起安装");
            }

            @Override
            public void installFail() {
                Log.e(TAG, "当贝SDK -----> 安装器不存在");
            }
        });
    }

    /**
     * Builds the JSON the page receives from WebViewParameterToJs.getParameter, using the same
     * device fields as the URL query plus isHasOrder. The authentication fields are added only
     * when mAuthenticationParams is non-empty, and getAuthenticationParams leaves it non-empty
     * only for a non-null response with RESULT "0". A JSONException stops adding fields but still
     * returns what was built.
     */
    private String getMainParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", DeviceUtils.getUserId(this));
            jsonObject.put("stbType", StatisticsInfoUtils.getModel());
            jsonObject.put("city", StatisticsInfoUtils.getProvinceCode(this));
            jsonObject.put("apk_version", DeviceUtils.getVersion(OttApplication.getContext()));
            jsonObject.put("appName", "kalaok");
            jsonObject.put("market", MarketConfigUtils.getInstance(OttApplication.getContext()).getMarket());
            jsonObject.put("ip", DeviceInfoUtils.getIPAddress(this));
            jsonObject.put("mac", DeviceInfoUtils.getMacAddress(this));
            jsonObject.put("deviceSerialNo", DeviceInfoUtils.getSerialNo());
            jsonObject.put("isHasOrder", mIsHasAuth);

            if (!TextUtils.isEmpty(mAuthenticationParams)) {
                jsonObject.put("result", mAuthenticationResponse.getRESULT());
                jsonObject.put("clientid", mAuthenticationResponse.getCLIENTID());
                jsonObject.put("account", mAuthenticationResponse.getACCOUNT());
                jsonObject.put("usertoken", mAuthenticationResponse.getUSERTOKEN());
                jsonObject.put("productlist", mAuthenticationResponse.getPRODUCTLIST());
                jsonObject.put("area", mAuthenticationResponse.getAREA());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 初始化讯飞sdk
     */
    private void initXunFeiSDK(Context context) {
        // Registers the voice scene listener. XunFeiVoiceListener supplies the command list
        // through onQuery and handles recognized commands in onExecute.
        XunFeiVoiceListener xunFeiVoiceListener = new XunFeiVoiceListener();
        Scene scene = new Scene(context);
        scene.init(xunFeiVoiceListener);
    }

    /**
     * Binds by action string to the services whose connections OrderHelper and AppOperateHelper
     * hold; BIND_AUTO_CREATE creates each service if it is not running.
     */
    private void bindService() {
        // 绑定服务
        bindService(new Intent("com.ott.plugin.service.IMyService"), OrderHelper.getInstance().getServiceConnection(),
                Context.BIND_AUTO_CREATE);

        bindService(new Intent("com.ihome.android.market2.aidl.AppOperateAidl"), AppOperateHelper.getInstance().getServiceConnection(),
        		Context.BIND_AUTO_CREATE);
    }

    /**
     * Shown from mCheckUpdateRunnable when an update exists. Confirming runs appOperate on a
     * worker thread; cancelling does nothing here.
     */
    private void showVersionUpdateDialog() {
        VersionUpdateConfirmDialog dialog = new VersionUpdateConfirmDialog(this,
                new VersionUpdateConfirmDialog.ConfirmListener() {

                    @Override
                    public void versionUpdate() {
                        appOperate();
                    }

                    @Override
                    public void cancelUpdate() {

                    }
                });
        dialog.show();
    }

    /**
     * Binds views, configures the WebView, builds mMusicUrl and loads it, then registers the key
     * listener, the WebViewClient and the JavaScript bridges. With authentication enabled and no
     * usable response, it returns right after the failure dialog, so nothing below that point is
     * set up, including mWebManager and the bridges. In the DANGBEI market the page is not loaded
     * here; the splash-ad callbacks load it later.
     */
    @SuppressLint({"JavascriptInterface", "NewApi"})
    private void init() {
        mPb = (ProgressBar) findViewById(R.id.pb);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mIvFactoryLogo = (ImageView) findViewById(R.id.imageview_dangbei_factory_logo);
        mIvFactoryMainLogo = (ImageView) findViewById(R.id.imageview_dangbei_factory_main_logo);
        mIvWelcome = (ImageView) findViewById(R.id.iv_welcome);
        mRlWelcome = (RelativeLayout) findViewById(R.id.rl_welcome);
        mTxtVersion = (TextView) findViewById(R.id.txt_version);
        mEt = (EditText) findViewById(R.id.et);
        mIvBG = (ImageView) findViewById(R.id.iv_bg);
        mVideoSmall = (VideoView) findViewById(R.id.videoView);
        mLoadingView = findViewById(R.id.loading_layout);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        mStaticWelComePageLayout = findViewById(R.id.static_welcome_page_ly);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setBackgroundColor(Color.BLACK);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Mouse buttons on the WebView are consumed, and only the primary button reaches the page,
        // as an enter key.
        mWebView.setOnGenericMotionListener(new View.OnGenericMotionListener() {

            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                int what = event.getButtonState();

                switch (what) {
                    case MotionEvent.BUTTON_PRIMARY:
                        Log.e(TAG, "鼠标左键单击事件");
                        mWebView.loadUrl("javascript:moveDir('enter')");
                        break;
                    case MotionEvent.BUTTON_TERTIARY:
                        Log.e(TAG, "鼠标中键单击事件");
                        break;
                    case MotionEvent.BUTTON_SECONDARY:
                        Log.e(TAG, "鼠标右键单击事件");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        mSmallVideoLoadingLayout = (RelativeLayout) findViewById(R.id.small_video_loading_layout);
        mSmallVideoSurfaceViewLoadingLayout = (RelativeLayout) findViewById(R.id.small_video_surfaceview_loading_layout);

        Log.e(TAG, "isEnableVideoView ----------------> " + isEnableVideoView);

        mXunfeiFeedback = new Feedback(this);

        // External cache folder for small-video files. downLoadVideoFile writes here, and
        // mVideoHandler deletes files in it that are no longer listed.
        mVideoCacheFilePath =
                getExternalCacheDir() + File.separator + "VideoCache" + File.separator;

        updateFactoryLogoByConfig();

        // Only the preview surface that playSmallVideo will use is made visible.
        if (isEnableVideoView) {
            mVideoSmall.setVisibility(View.VISIBLE);
            mSurfaceView.setVisibility(View.GONE);
        } else {
            mVideoSmall.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);
        }

        // Lets the page start audio and video without a user gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // One device model renders the WebView with a software layer instead of hardware.
        if ("BesTV_R1229".equals(Build.MODEL)) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        System.out.println("ddd  ConfigUtils.getInstance(this).getMainMusicUrl() = "
                + ConfigUtils.getInstance(this).getMainMusicUrl());
        // Query values are appended without URL encoding, giving
        // base/index.jsp?userid=U&stbType=M&city=C&apk_version=V&appName=kalaok&market=K&ip=I&mac=A&deviceSerialNo=S.
        this.mMusicUrl = ConfigUtils.getInstance(this).getMainMusicUrl() + "/index.jsp" + "?userid="
                + DeviceUtils.getUserId(this);
        mMusicUrl = mMusicUrl + "&" + "stbType" + "=" + StatisticsInfoUtils.getModel()
                + "&" + "city" + "=" + StatisticsInfoUtils.getProvinceCode(this) + "&" + "apk_version" + "="
                + DeviceUtils.getVersion(OttApplication.getContext()) + "&" + "appName=kalaok" + "&" + "market" + "="
                + MarketConfigUtils.getInstance(OttApplication.getContext())
                .getMarket() + "&" + "ip"
                + "=" + DeviceInfoUtils.getIPAddress(this) + "&" + "mac" + "="
                + DeviceInfoUtils.getMacAddress(this) + "&" + "deviceSerialNo" + "="
                + DeviceInfoUtils.getSerialNo();
        System.out.println("ddd mMusicUrl = " + mMusicUrl + ", model = " + StatisticsInfoUtils.getModel());

        Intent data = getIntent();

        // 带入启动时传入的其他参数
        if (data != null) {
            // A non-empty param extra marks an external launch and is passed to the page as
            // sourcethird.
            String param = data.getStringExtra("param");
            if (!TextUtils.isEmpty(param)) {
                this.mMusicUrl = mMusicUrl + "&sourcethird=" + param;
                mIsOtherEnter = true;
            }
        }
        // Posted whenever authentication is enabled, before its result is checked.
        if (ConfigUtils.getInstance(this).getEnabledAuthentication()) {
            EventBusUtil.postFinishActivity();
        }
        // Built before either load path, so every loadUrl below sends the same headers.
        mHeaderMap = getHeaderMap();
        // 鉴权
        if (ConfigUtils.getInstance(this).getEnabledAuthentication()) {
            mAuthenticationParams = getAuthenticationParams();
            // 鉴权参数为空时（鉴权失败会弹出提示框）不加载页面
            if (TextUtils.isEmpty(mAuthenticationParams)) {
                return;
            }

            // Authentication fields go after the device parameters and before the voice
            // parameters, because stepXunfeiParams cuts the URL at any earlier startType.
            mMusicUrl = mMusicUrl + mAuthenticationParams;
            mMusicUrl = stepXunfeiParams(data, true);
            Log.e(TAG, "load url =" + mMusicUrl);
            mWebView.loadUrl(mMusicUrl, mHeaderMap);
        } else {
            // 当贝市场在广告结束后才加载页面
            if (!MarketConfigUtils.Markets.DANGBEI.toString()
                    .equalsIgnoreCase(MarketConfigUtils.getInstance(this).getMarket())) {
                // Saved before the voice parameters are added, so onResume can return to the plain
                // portal.
                mMainUrl = mMusicUrl;

                mMusicUrl = stepXunfeiParams(data, true);
                System.out.println("bbb 拿标志 mIsXunfeiVoice = " + mIsXunfeiVoice);
                Log.e(TAG, "load url =" + mMusicUrl);
                mWebView.loadUrl(mMusicUrl, mHeaderMap);
            }
        }
        // loadUrl above only queues the load on this same thread, so these listeners and bridges
        // are in place before the page's scripts can call them.
        mWebView.setOnKeyListener(new WebViewOnKeyListener());
        mWebView.setWebViewClient(new MyWebViewClient());
        // The page reaches these objects as MediaPlayer, VideoPlayer, WebViewParams, AppParameter,
        // XunfeiVoice, VolumeUtils and MediaAndVideoPlayer; renaming one breaks the page's calls
        // to it.
        mWebView.addJavascriptInterface(new MediaPlayerToJs(), "MediaPlayer");
        mWebView.addJavascriptInterface(new VideoPlayerToJs(), "VideoPlayer");
        mWebView.addJavascriptInterface(new WebViewParameterToJs(), "WebViewParams");
        mWebView.addJavascriptInterface(new AppParameterToJs(), "AppParameter");
        // xunfei
        mWebView.addJavascriptInterface(new XunfeiVoice(), "XunfeiVoice");
        mWebView.addJavascriptInterface(new VolumeUtils(), "VolumeUtils");

        mWebView.addJavascriptInterface(new MediaAndVideoPlayerToJs(), "MediaAndVideoPlayer");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        mScreenWidth = display.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        initScale();

        // mWebManager runs the js/ command URLs caught in shouldOverrideUrlLoading. Its VideoApi
        // is given mVideoHandler, which expects msg.obj to be JSON with width, height, top, left
        // and list.
        mWebManager = new WebApiManager(this, mWebView);
        mWebManager.setInWebView(mWebView);
        mWebManager.setEditText(mEt);
        VideoApi video = (VideoApi) mWebManager.getApiByName(VideoApi.JS_NAME);
        video.setHandler(mVideoHandler);
        // Focus is parked on the btn view; onPageFinished, playSmallVideo and the layout listener
        // below do the same.
        findViewById(R.id.btn).requestFocusFromTouch();

        final View root = findViewById(R.id.root);
        // Hides mEt after it stays visible for three consecutive layout passes. Any pass where it
        // is hidden resets the counter to 0; when the count reaches 3 it is set GONE and focus
        // returns to btn.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (mEt.getVisibility() == View.VISIBLE) {
                    editTextVisibleCount++;
                } else {
                    editTextVisibleCount = 0;
                }
                if (editTextVisibleCount > 2) {
                    mEt.setVisibility(View.GONE);
                    findViewById(R.id.btn).requestFocusFromTouch();
                }
            }
        });

        mTxtVersion.setText("版本号：" + DeviceUtils.getVersion(this));

    }

    /**
     * 拼装讯飞的参数
     *
     * @param isShowLoading 是否显示加载动画
     */
    private String stepXunfeiParams(Intent data, boolean isShowLoading) {
        // Rewrites mMusicUrl only in the KEDAVOICE market and only when an intent is given;
        // otherwise the URL comes back unchanged. Any earlier startType and everything after it
        // are cut first, together with the one character before it, so
        // ...&mac=A&startType=1&songName=X becomes ...&mac=A and repeated calls from onNewIntent
        // do not stack parameters. Then startType, the encoded singerName and songName, and extend
        // are appended, and mIsXunfeiVoice is set when a voice field or an earlier startType was
        // present. Exceptions are printed and the URL built so far is returned.
        try {
            if (MarketConfigUtils.Markets.KEDAVOICE.toString()
                    .equals(MarketConfigUtils.getInstance(this).getMarket())) {
                if (data != null) {
                    String singerName = data.getStringExtra(WelComeActivity.INTENT_EXTRA_KEY_SINGER_NAME);

                    String songName = data.getStringExtra(WelComeActivity.INTENT_EXTRA_KEY_SONG_NAME);
                    Integer startType = data.getIntExtra(WelComeActivity.INTENT_EXTRA_KEY_START_TYPE, 0);
                    String extend = data.getStringExtra(WelComeActivity.INTENT_EXTRA_KEY_EXTEND);
                    System.out.println("kkk 2222 extend =  " + extend);
                    System.out.println("kkk startType = " + startType);
                    System.out.println("kkk singerName = " + singerName + ", songName = " + songName + ", extend = "
                            + extend);
                    // 去掉上一次拼接的 startType 及其后的参数
                    if (mMusicUrl.contains("startType")) {
                        mMusicUrl = mMusicUrl.substring(0, mMusicUrl.indexOf("startType") - 1);
                        mIsXunfeiVoice = true;
                    } else {
                        mIsXunfeiVoice = false;
                    }
                    // startType 传递
                    mMusicUrl = mMusicUrl + "&startType=" + startType;

                    // Full form: both names, or an extend value. Example: singerName A, songName B
                    // and no extend give &startType=0&singerName=A&songName=B&extend=.
                    if ((!TextUtils.isEmpty(singerName) && !TextUtils.isEmpty(songName))
                            || !TextUtils.isEmpty(extend)) {
                        mIsXunfeiVoice = true;
                        if (!TextUtils.isEmpty(singerName) && !TextUtils.isEmpty(songName)) {

                            mMusicUrl = mMusicUrl + "&" + "singerName" + "="
                                    + URLEncoder.encode(singerName, "UTF-8");
                            mMusicUrl = mMusicUrl + "&" + "songName" + "=" + URLEncoder.encode(songName, "UTF-8");
                        }
                        if (!TextUtils.isEmpty(extend)) {

                            mMusicUrl = mMusicUrl + "&" + "extend" + "=" + URLEncoder.encode(extend, "UTF-8");
                            System.out.println("kkk 2mMusicUrl = " + mMusicUrl);
                        } else {// extend 为空时也携带空的 extend 参数
                            mMusicUrl = mMusicUrl + "&" + "extend" + "=";
                        }

                    } else {
                        // Partial form, with one name only: the missing name is sent empty and
                        // startType is appended again, e.g. singer A alone gives
                        // &startType=0&singerName=A&songName=&startType=0&extend=.
                        if (!TextUtils.isEmpty(singerName)) {
                            mIsXunfeiVoice = true;
                            mMusicUrl = mMusicUrl + "&" + "singerName" + "=" + URLEncoder.encode(singerName, "UTF-8");
                            mMusicUrl = mMusicUrl + "&" + "songName" + "=";
                            mMusicUrl = mMusicUrl + "&" + "startType" + "=" + startType;

                        } else {
                            if (!TextUtils.isEmpty(songName)) {
                                mIsXunfeiVoice = true;
                                mMusicUrl = mMusicUrl + "&" + "singerName" + "=";
                                mMusicUrl = mMusicUrl + "&" + "songName" + "=" + URLEncoder.encode(songName, "UTF-8");
                                mMusicUrl = mMusicUrl + "&" + "startType" + "=" + startType;
                            } else if (!TextUtils.isEmpty(extend)) { // 只有 extend 时也视为语音启动
                                mIsXunfeiVoice = true;
                            } else {
                                mMusicUrl = mMusicUrl + "&" + "startType" + "=" + startType;
                            }
                        }

                        if (!TextUtils.isEmpty(extend)) {
                            mMusicUrl = mMusicUrl + "&" + "extend" + "=" + URLEncoder.encode(extend, "UTF-8");
                        } else {
                            mMusicUrl = mMusicUrl + "&" + "extend" + "=";

                        }

                    }

                    // Loading cover: with the app in the background the welcome page is always
                    // shown; in the foreground it is shown only when some voice field is present.
                    // onNewIntent passes false, which only hides the loading view.
                    if (isShowLoading) {

                        // 如果app位于后台，显示加载动画
                        if (applicationIsBackground(this)) {
                            showLoadingProgress();
                            if (mStaticWelComePageLayout != null) {
                                mStaticWelComePageLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // 没有歌手、歌曲和 extend 参数时不显示加载页面
                            if (TextUtils.isEmpty(singerName) && TextUtils.isEmpty(songName)
                                    && TextUtils.isEmpty(extend)) {
                                closeLoadingProgress();
                                mStaticWelComePageLayout.setVisibility(View.GONE);
                            } else {
                                showLoadingProgress();
                                mStaticWelComePageLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        closeLoadingProgress();
                    }
                }
            }
            System.out.println("nnn  mMusicUrl = " + mMusicUrl);


            // Copies the voice flag into mIsOtherEnter, which makes onPageFinished take the timed
            // startMain path.
            mIsOtherEnter = mIsXunfeiVoice;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return mMusicUrl;
    }

    /**
     * Shows the small factory logo only in the DANGBEI and XIAOMITV markets, each with its own
     * drawable, and caches the market name in mMarket for the main-logo and caching checks.
     */
    private void updateFactoryLogoByConfig() {
        mMarket = MarketConfigUtils.getInstance(this).getMarket();
        if (MarketConfigUtils.Markets.DANGBEI.toString().equalsIgnoreCase(mMarket)
                || MarketConfigUtils.Markets.XIAOMITV.toString().equalsIgnoreCase(mMarket)) {
            mIvFactoryLogo.setVisibility(View.VISIBLE);
            if (MarketConfigUtils.Markets.DANGBEI.toString().equalsIgnoreCase(mMarket)) {
                mIvFactoryLogo.setImageResource(R.drawable.dangbei_factory_logo);
            } else if (MarketConfigUtils.Markets.XIAOMITV.toString().equalsIgnoreCase(mMarket)) {
                mIvFactoryLogo.setImageResource(R.drawable.xiaomi_factory_logo);
            }

        } else {
            mIvFactoryLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the full-screen VideoView. Completion calls clientVideoPlayerCompletion() in the page;
     * an error hides the loading views and returns false, which leaves the error to VideoView's
     * own handling.
     */
    @SuppressLint("NewApi")
    private void initVideoView() {
        mVideoViewFullScreen = (VideoView) findViewById(R.id.videoViewFullScreen);

        mVideoViewFullScreen.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mWebView.loadUrl("javascript:clientVideoPlayerCompletion()");

            }
        });

        mVideoViewFullScreen.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                System.out.println("ddd what = " + what + ", extra = " + extra);
                closeLoadingProgress();
                return false;
            }
        });

    }

    /**
     * Public and posted through runOnUiThread because JavaScript bridge methods, which run off the
     * UI thread, call it; hides the loading view and the static welcome page.
     */
    public void closeLoadingProgress() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                }

                if (mStaticWelComePageLayout != null) {
                    mStaticWelComePageLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Must run on the UI thread; it shows the loading view only if it is GONE and leaves an
     * INVISIBLE view alone.
     */
    private void showLoadingProgress() {
        if (mLoadingView.getVisibility() == View.GONE) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Values come from the application context; city is the configured province code converted to
     * text.
     */
    private Map<String, String> getHeaderMap() {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("apk_version", DeviceUtils.getVersion(OttApplication.getContext()));
        headerMap.put("market", MarketConfigUtils.getInstance(OttApplication.getContext()).getMarket());
        headerMap.put("city",
                String.valueOf(ConfigUtils.getInstance(OttApplication.getContext()).getProvinceCode()));
        Log.e(TAG, "load url header =" + headerMap);
        return headerMap;
    }

    /**
     * Returns the query suffix for a successful authentication, where RESULT equals "0", e.g.
     * &result=0&clientid=C&account=A&usertoken=T&productlist=P&area=R, with values appended
     * unencoded. A null response returns an empty string without a dialog. Any other RESULT shows
     * the failure dialog and returns an empty string, which makes init stop before loading.
     */
    private String getAuthenticationParams() {
        StringBuilder authenticationParams = new StringBuilder();
        if (mAuthenticationResponse == null) {
            return authenticationParams.toString();
        }

        if (mAuthenticationResponse != null
                && "0".equals(mAuthenticationResponse.getRESULT())) {
            authenticationParams.append("&result=" + mAuthenticationResponse.getRESULT());
            authenticationParams.append("&clientid=" + mAuthenticationResponse.getCLIENTID());
            authenticationParams.append("&account=" + mAuthenticationResponse.getACCOUNT());
            authenticationParams.append("&usertoken=" + mAuthenticationResponse.getUSERTOKEN());
            authenticationParams.append("&productlist=" + mAuthenticationResponse.getPRODUCTLIST());
            authenticationParams.append("&area=" + mAuthenticationResponse.getAREA());

        } else {
            // The dialog's button and the back key both exit the whole application through
            // ApplicationManager.
            if (mAuthenticationDialog == null) {
                // 鉴权失败提示框
                mAuthenticationDialog = new AuthenticationResultDialog(this, mAuthenticationResponse, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        mAuthenticationDialog.cancel();

                        ApplicationManager.getInstance().exitApplication(MainActivity.this);
                    }
                });

                mAuthenticationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean flag = false;
                        /*
                         * 当用户按返回键的时候直接退出程序
                         */
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            ApplicationManager.getInstance().exitApplication(MainActivity.this);
                            flag = true;
                        }
                        return flag;
                    }
                });
            }


            mAuthenticationDialog.show();
        }

        return authenticationParams.toString();
    }

    /**
     * Turns on wide viewport, overview mode and zoom support, then picks a default zoom by screen
     * density: FAR for high, extra-high and TV densities, CLOSE for low, and MEDIUM for medium and
     * anything else. The layout algorithm is set twice, and NARROW_COLUMNS, the last value, is the
     * one in effect.
     */
    @SuppressLint("NewApi")
    private void initScale() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        webSettings.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        Log.d("maomao", "densityDpi = " + density);
        if (density == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    /**
     * Turns remote key-ups into calls to the page's moveDir function: D-pad directions, center,
     * enter and MOVE_END (as enter), and digits 0-9 as their digit. Other keys go through one
     * model-specific branch, then volume, then back, and finally a generic KEY<code> string; e.g.
     * KEYCODE_MENU (82) becomes moveDir('KEY82') and also goes to super. Every branch except that
     * last one returns true and consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        Log.e(TAG, "keyCode = " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_DPAD_UP");
            mWebView.loadUrl("javascript:moveDir('up')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_DPAD_DOWN");
            mWebView.loadUrl("javascript:moveDir('down')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_DPAD_LEFT");
            mWebView.loadUrl("javascript:moveDir('left')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_DPAD_RIGHT");
            mWebView.loadUrl("javascript:moveDir('right')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            // While enter is disabled the key is still consumed, since ret stays true, but the
            // page is not told.
            if (mDisableEnterKeyEvent) {
            } else {
                Log.v(TAG, "setOnKeyListener is : KEYCODE_DPAD_CENTER");
                mWebView.loadUrl("javascript:moveDir('enter')");
                ret = true;
            }

        } else if (keyCode == KeyEvent.KEYCODE_MOVE_END) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_MOVE_END");
            mWebView.loadUrl("javascript:moveDir('enter')");
            ret = true;
        }

        // #####数字按键#####
        else if (keyCode == KeyEvent.KEYCODE_0) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_0");
            mWebView.loadUrl("javascript:moveDir('0')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_1");
            mWebView.loadUrl("javascript:moveDir('1')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_2) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_2");
            mWebView.loadUrl("javascript:moveDir('2')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_3) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_3");
            mWebView.loadUrl("javascript:moveDir('3')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_4) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_4");
            mWebView.loadUrl("javascript:moveDir('4')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_5) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_5");
            mWebView.loadUrl("javascript:moveDir('5')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_6) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_6");
            mWebView.loadUrl("javascript:moveDir('6')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_7) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_7");
            mWebView.loadUrl("javascript:moveDir('7')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_8) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_8");
            mWebView.loadUrl("javascript:moveDir('8')");
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_9) {
            Log.v(TAG, "setOnKeyListener is : KEYCODE_9");
            mWebView.loadUrl("javascript:moveDir('9')");
            ret = true;
        } else {
            // On one device model, MENU acts as enter and the volume keys move left or right
            // instead of changing the volume. Each such press also goes to KeepClicking(6, ...),
            // whose listener opens MediaAndVideoPlayerActivity for video or for audio.
            if ("Che1-CL20".equals(Build.MODEL)) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    mWebView.loadUrl("javascript:moveDir('enter')");
                    return ret;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    KeepClicking(6, new KeepClickingListener() {

                        @Override
                        public void keepClickFinish() {
                            Intent intent = new Intent(MainActivity.this,
                                    MediaAndVideoPlayerActivity.class);
                            intent.putExtra("intent_extra_video_code",
                                    "200104811092");
                            intent.putExtra("intent_extra_current_is_video_player",
                                    true);
                            startActivity(intent);
                        }
                    });
                    mWebView.loadUrl("javascript:moveDir('left')");
                    return ret;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    KeepClicking(6, new KeepClickingListener() {

                        @Override
                        public void keepClickFinish() {
                            Intent intent = new Intent(MainActivity.this,
                                    MediaAndVideoPlayerActivity.class);

                            intent.putExtra("intent_extra_media_url",
                                    "http://203.0.113.10:52303/radio-hw/index.jsp?userid=1234");
                            intent.putExtra(
                                    "intent_extra_current_is_video_player", false);
                            startActivity(intent);
                        }
                    });
                    mWebView.loadUrl("javascript:moveDir('right')");
                    return ret;
                }
            }

            // The page gets the volume read before the adjustment, so after a raise it still
            // receives the older, lower level.
            int currentSound = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                mWebView.loadUrl("javascript:tpGetVolum('" + currentSound + "')");
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                ret = true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                mWebView.loadUrl("javascript:tpGetVolum('" + currentSound + "')");
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                ret = true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeLoadingProgress();
                // mFirstCount is 0 until the first portal page finishes, so back before that ends
                // the process; afterwards back goes to the page and the background image is
                // hidden.
                if (mFirstCount == 0) {
                    System.exit(0);
                } else {
                    Log.v(TAG, "setOnKeyListener is : KEYCODE_MOVE_BACK");
                    if (mIvBG.getVisibility() == View.VISIBLE) {
                        mIvBG.setVisibility(View.GONE);
                    }
                    mWebView.loadUrl("javascript:moveDir('back')");
                    ret = true;
                }

            } else {
                mWebView.loadUrl("javascript:moveDir('KEY" + keyCode + "')");
                ret = super.onKeyUp(keyCode, event);
            }
        }

        return ret;
    }

    /**
     * Compares the top activity of the most recent task with className, and returns false for null
     * arguments or an empty task list. getRunningTasks is deprecated, and from API 21 it may
     * return only the caller's own tasks.
     */
    private boolean isForeground(Context context, Class className) {
        if (context == null || className == null) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.getName().equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the welcome phase. It hides the layer, cancels the load timeout, sets mIsShowWelcome
     * false so onPageStarted can show progress, plays a deferred small video, runs the server
     * version check only when upgrades are disabled, and updates the main logo.
     */
    private void startMain() {
        mRlWelcome.setVisibility(View.GONE);
        mHandler.removeMessages(MSG_TIMEOUT);
        mIsShowWelcome = false;
        System.out.println("ddd mIsWaitPlaySmallVideo - startMain : " + mIsWaitPlaySmallVideo);

        if (mIsWaitPlaySmallVideo) {
            playSmallVideo();
            mIsWaitPlaySmallVideo = false;
        }
        if (!ConfigUtils.getInstance(this).getEnabledUpgrade()) {
            checkVersion();
        }

        updateFactoryMainLogoByConfig();
    }

    /**
     * Shown only in the XIAOMITV market; relies on mMarket having been set by
     * updateFactoryLogoByConfig in init.
     */
    private void updateFactoryMainLogoByConfig() {
        if (MarketConfigUtils.Markets.XIAOMITV.toString().equalsIgnoreCase(mMarket)) {
            mIvFactoryMainLogo.setVisibility(View.VISIBLE);
        } else {
            mIvFactoryMainLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the market's splash ad container, and the page loads only when the ad finishes or
     * fails. onFinished queues the small video through mIsWaitPlaySmallVideo; onFailed falls back
     * to the welcome layer with a 3000 ms animation. The other callbacks only log.
     */
    private void startAdvertising() {
        System.out.println("ddd mStaticWelComePageLayoutmStaticWelComePageLayoutmStaticWelComePageLayoutmStaticWelComePageLayoutmStaticWelComePageLayout1");
        if (MarketConfigUtils.getInstance(this).getMarket()
                .equalsIgnoreCase(MarketConfigUtils.Markets.DANGBEI.toString())) {
            IAdContainer adContainer = DangbeiAdManager.getInstance().createSplashAdContainer(this);

            adContainer.open();

            adContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
                @Override
                @MainThread
                public void onTriggered() {
                    System.out.println("ddd ----------onTriggered--------------->");
                }

                @Override
                @MainThread
                public void onTerminated() {
                    System.out.println("ddd ----------onTerminated--------------->");
                }

                @Override
                @MainThread
                public void onSkipped() {
                    System.out.println("ddd ----------onSkipped--------------->");
                }

                @Override
                @MainThread
                public void onFinished() {
                    System.out.println("ddd ----------onFinished--------------->");
                    mIsWaitPlaySmallVideo = true;
                    mWebView.loadUrl(mMusicUrl, mHeaderMap);
                }

                @Override
                @MainThread
                public void onFailed(Throwable throwable) {
                    System.out.println("ddd ----------onFailed--------------->");
                    throwable.printStackTrace();
                    System.out.println("ddd ----------onFailed--------------->");

                    mRlWelcome.setVisibility(View.VISIBLE);
                    SHOW_TIME = 3000;
                    startWelcomeAnimation();

                    mWebView.loadUrl(mMusicUrl, mHeaderMap);
                }

                @Override
                @MainThread
                public void onDisplaying() {
                    System.out.println("ddd ----------onDisplaying--------------->");
                }

                @Override
                @MainThread
                public void onClosed() {
                    System.out.println("ddd ----------onClosed--------------->");
                }
            });
        }
    }

    /**
     * Outside the DANGBEI market, gaining focus starts the welcome animation, except in KEDAVOICE
     * or after a voice launch, where the layer is hidden; losing focus also hides it.
     * startWelcomeAnimation ignores repeat calls once it has a measured width.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!MarketConfigUtils.getInstance(this).getMarket()
                .equalsIgnoreCase(MarketConfigUtils.Markets.DANGBEI.toString())) {
            if (MarketConfigUtils.getInstance(this).getMarket()
                    .equalsIgnoreCase(MarketConfigUtils.Markets.KEDAVOICE.toString())
                    || !hasFocus || mRlWelcome == null || mIsXunfeiVoice) {
                mRlWelcome.setVisibility(View.GONE);
            } else {
                startWelcomeAnimation();
            }

        }

    }

    /**
     * Runs only while mWelcomeImageWidth is 0. It records the image width and mShowTime, then
     * slides the image right by four widths while fading it in, both over SHOW_TIME; e.g. a 200 px
     * image moves 800 px over 4000 ms. fillAfter keeps the final frame. If the image is not
     * measured yet the width stays 0, and the next call starts the animation again.
     */
    private void startWelcomeAnimation() {
        if (mWelcomeImageWidth == 0) {
            mWelcomeImageWidth = mIvWelcome.getMeasuredWidth();
            mIsShowWelcome = true;
            mShowTime = System.currentTimeMillis();
            int[] loc = new int[2];
            mIvWelcome.getLocationInWindow(loc);
            AnimationSet set = new AnimationSet(true);
            TranslateAnimation trans = new TranslateAnimation(0, mWelcomeImageWidth * 4,
                    0,
                    0);
            trans.setDuration(SHOW_TIME);
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(SHOW_TIME);
            set.addAnimation(trans);
            set.addAnimation(alpha);
            set.setFillAfter(true);
            mIvWelcome.startAnimation(set);
        }
    }

    /**
     * Goes back in WebView history when there is history, otherwise finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                Log.e(TAG, "goBack");
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Time the welcome animation started. It stays 0 if the animation never ran, which makes the
     * elapsed time in onPageFinished exceed SHOW_TIME at once.
     */
    private long mShowTime;
    /**
     * Set for launches with param or voice parameters; it selects the onPageFinished branch that
     * calls startMain after the welcome time for any URL.
     */
    private boolean mIsOtherEnter;

    class WebChromeClienta extends WebChromeClient {
    }

    /**
     * Handles key-downs that reach the focused WebView: directions, ENTER and BACK go to moveDir
     * and are consumed; other keys and all key-ups return false and continue to the activity.
     */
    private class WebViewOnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keycode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
                    Log.v(TAG, "setOnKeyListener is : KEYCODE_DPAD_UP");
                    mWebView.loadUrl("javascript:moveDir('up')");
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Log.v(TAG, "setOnKeyListener is : KEYCODE_DPAD_DOWN");
                    mWebView.loadUrl("javascript:moveDir('down')");
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Log.v(TAG, "setOnKeyListener is : KEYCODE_DPAD_LEFT");
                    mWebView.loadUrl("javascript:moveDir('left')");
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Log.v(TAG, "setOnKeyListener is : KEYCODE_DPAD_RIGHT");
                    mWebView.loadUrl("javascript:moveDir('right')");
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_ENTER) {
                    Log.v(TAG, "setOnKeyListener is : KEYCODE_ENTER");
                    mWebView.loadUrl("javascript:moveDir('enter')");
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_BACK) {
                    Log.v(TAG, "setOnKeyListener is : KEYCODE_MOVE_BACK");
                    mWebView.loadUrl("javascript:moveDir('back')");
                    return true;
                }
            }
            return false;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("iii MainActivity  shouldOverrideUrlLoading");
            NetworkUtils.checkNetwork(MainActivity.this);
            Log.e(TAG, "shouldOverrideUrlLoading load url=" + url);
            mIsMainPlay = false;
            mIsXunfeiVoice = false;
            try {
                // 离开主页时停止小视频
                if (isEnableVideoView) {
                    if (mVideoSmall != null && mVideoSmall.getVisibility() == View.VISIBLE) {
                        mVideoSmall.setVisibility(View.GONE);
                        mSmallVideoLoadingLayout.setVisibility(View.GONE);
                        if (mVideoSmall.isPlaying()) {
                            mVideoSmall.pause();
                            mVideoSmall.stopPlayback();
                        }
                    }
                } else if (mSurfaceView != null && mSurfaceView.getVisibility() == View.VISIBLE) {
                    mSurfaceView.setVisibility(View.GONE);
                    mSmallVideoSurfaceViewLoadingLayout.setVisibility(View.GONE);
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    }
                }
                mErrorUrl.clear();
                // Returning false lets the WebView load this page itself, so it goes without
                // mHeaderMap and without updateCookies.
                if (url.contains("media_player.jsp")) {
                    return false;
                }
                if (!TextUtils.isEmpty(url)) {
                    if (url.indexOf("internal://") == 0) {
                        url = url.substring("internal://".length());
                    }
                    if (url.startsWith("js")) {
                        url = URLDecoder.decode(url);
                    }
                    Log.e(TAG, "decoder url=" + url);
                    // js/模块/方法/参数 形式的地址交给 WebApiManager 处理
                    String[] urlArr = url.split("/");
                    if (urlArr[0].equals("js")) {
                        if (urlArr.length > 4) {
                            urlArr[3] = url.substring(url.indexOf(urlArr[2]) + urlArr[2].length() + 1);
                        }
                        // js/main/click adds the small video now playing to the song list with
                        // isPlay true and mSmallVideoTitle as its name, and sets mIsMainPlay so
                        // onResume can restart the preview; with no current code it does nothing
                        // but still consumes the URL.
                        if ("main".equals(urlArr[1]) && "click".equals(urlArr[2])) {
                            if (mCodeList != null && mCodeList.size() > mPlaySmallIndex) {
                                String code = mCodeList.get(mPlaySmallIndex);
                                VideoApi api = (VideoApi) mWebManager.getApiByName(VideoApi.JS_NAME);
                                String songName = mSmallVideoTitle;
                                Log.e(TAG, "mSmallVideoTitle = " + mSmallVideoTitle);
                                api.addSong("{'isPlay':'true', 'code':'" + code + "', 'name':'" + songName + "'}");
                                mIsMainPlay = true;
                            }
                            return true;
                        }
                        // Three segments call the method with an empty argument; js/module alone
                        // is consumed with no call.
                        if (urlArr.length > 3) {
                            mWebManager.optMethod(urlArr[1], urlArr[2], urlArr[3]);
                        } else if (urlArr.length > 2) {
                            mWebManager.optMethod(urlArr[1], urlArr[2], "");
                        }
                        return true;
                    }
                }
                updateCookies(view, url);
                mCurrentUrl = url;
                view.loadUrl(url, mHeaderMap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Tracks the URL for onResume and onStop, and shows progress only after the welcome phase
         * and while the WebView is visible.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mCurrentUrl = url;
            if (!mIsShowWelcome && !isFinishing() && mWebView.getVisibility() == View.VISIBLE) {
                showProgress();
            }
        }

        /**
         * Registers an ErrorApi bound to the failing URL with mWebManager, then shows the bundled
         * error.html asset.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "error errorCode = " + errorCode + ", description = " + description + ", failingUrl = "
                    + failingUrl);
            closeProgress();
            ErrorApi error = new ErrorApi(view, failingUrl);
            mWebManager.addApi(error);
            view.loadUrl("file:///android_asset/error.html");
        }

        /**
         * Cancels the timeout, re-enables enter, hides progress, then times the end of the welcome
         * phase. For an external or voice launch, startMain runs 1 s later (or after the rest of
         * SHOW_TIME if the animation has been up for less) and mFirstCount becomes 10. For portal
         * URLs the first finish only sets mFirstCount to 1, and each later one schedules startMain
         * the same way.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mHandler.removeMessages(MSG_TIMEOUT);
            if (mDisableEnterKeyEvent) {
                mDisableEnterKeyEvent = false;
            }
            closeProgress();
            System.out.println("ddd 2 SHOW_TIME = " + SHOW_TIME);
            if (mIsOtherEnter) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Example: with SHOW_TIME 4000, a check that runs 2500 ms after mShowTime
                        // posts startMain 1500 ms later; a check at 4200 ms calls startMain at
                        // once.
                        long time = System.currentTimeMillis() - mShowTime;
                        if (time > SHOW_TIME) {
                            startMain();
                            mIsOtherEnter = false;
                            mFirstCount = 10;
                        } else {
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    startMain();
                                    mIsOtherEnter = false;
                                    mFirstCount = 10;
                                }
                            }, SHOW_TIME - time);
                        }
                    }
                }, 1000);
            } else if (url.contains("portal")) {
                if (mFirstCount > 0) {
                    Log.e(TAG, "count=" + mFirstCount);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            long time = System.currentTimeMillis() - mShowTime;
                            if (time >= SHOW_TIME) {
                                Log.e(TAG, "count enter");
                                startMain();
                            } else {
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Log.e(TAG, "delayed");
                                        startMain();
                                    }
                                }, SHOW_TIME - time);
                            }
                        }
                    }, 1000);
                } else {
                    mFirstCount++;
                    Log.e(TAG, "count++,count=" + mFirstCount);
                }
            }
            findViewById(R.id.btn).requestFocusFromTouch();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfiguration");
    }

    /**
     * px转化成dp
     */
    public int px2dip(float pxValue) {
        // Despite the name it scales page pixels to the screen. density equals densityDpi/160, so
        // those terms cancel and the result is pxValue * widthPixels / 1280, truncated: on a
        // 1920-pixel-wide screen 100 becomes 150, and on a 1280-wide screen it is unchanged.
        DisplayMetrics m = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        return (int) (pxValue / density * m.widthPixels / 1280.0f * m.densityDpi / 160.0f);
    }

    /**
     * Returns whether the surface exists yet; while it does not, the callback is registered so
     * surfaceCreated starts playback.
     */
    private boolean checkPlayerHolder() {
        if (mSurfaceView != null && !mIsSurfacePrepared) {
            mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        }
        return mIsSurfacePrepared;
    }

    // 主页播放小视频
    private void playSmallVideo() {
        // Plays the preview for mCodeList at mPlaySmallIndex. It defers by setting
        // mIsWaitPlaySmallVideo while the activity is paused, and returns when there are no codes.
        // A cached file recorded in the database plays directly. Otherwise the song detail is
        // fetched, the URL normalized, repeatedly failing URLs skipped, and the stream played and
        // downloaded for later. Completion advances to the next code; errors retry or advance
        // depending on the count.
        mRlWelcome.setVisibility(View.GONE);
        if (mIsActivityPause || mRlWelcome.getVisibility() == View.VISIBLE) {
            Log.e(TAG, "no play small");
            System.out.println("ddd mIsWaitPlaySmallVideo - no play small : " + mIsWaitPlaySmallVideo);
            mIsWaitPlaySmallVideo = true;
            return;
        }
        Log.e(TAG, "playSmall");
        if (mCodeList == null || mCodeList.isEmpty()) {
            return;
        }
        // Wraps the ever-growing index, e.g. 5 with 3 codes becomes 2.
        mPlaySmallIndex %= mCodeList.size();
        if (isEnableVideoView) {
            mSmallVideoLoadingLayout.setVisibility(View.VISIBLE);
            mVideoSmall.setVisibility(View.VISIBLE);
        } else {
            mSmallVideoSurfaceViewLoadingLayout.setVisibility(View.VISIBLE);
            // The SurfaceView path uses a new player for each video: the previous one is released,
            // and EosPlayer is chosen when the device supports it.
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!DeviceUtils.isSupportEos()) {
                mMediaPlayer = new DefalutMediaPlayer();
                Log.e(TAG, "use defalut player");
            } else {
                mMediaPlayer = new EosPlayer();
                Log.e(TAG, "use eos player");
            }

            mMediaPlayer.reset();
            checkPlayerHolder();
            mSurfaceView.setVisibility(View.VISIBLE);
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
        }


        String videoCode = mCodeList.get(mPlaySmallIndex);

        // A database row for the code stands for a finished download; an exception during the
        // query is treated as not cached.
        List<VideoDownLoadDBEntity> downloadDBData = null;
        try {
            downloadDBData = DataSupport.where("code=?", videoCode)
                    .find(VideoDownLoadDBEntity.class);

            Log.e(TAG, " find VideoDownLoadDBEntity is : " + downloadDBData);
        } catch (Exception e1) {
            Log.e(TAG, "find VideoDownLoadDBEntity exception : " + e1.getMessage());
            e1.printStackTrace();
        }

        File file = null;
        if (downloadDBData != null && !downloadDBData.isEmpty()) {
            String fileLocalPath = downloadDBData.get(0).getFileLocalPath();
            if (!TextUtils.isEmpty(fileLocalPath)) {
                file = new File(fileLocalPath);
                if (file.exists()) {
                    Log.e(TAG, "缓存文件存在");
                }
            }
        }
        // Counts as cached when a row exists and its file exists or its path is empty; a row whose
        // file was deleted falls through to the network path.
        if (downloadDBData != null && !downloadDBData.isEmpty() && (file == null || file.exists())) {
            Log.e(TAG, "视频已经缓存，从本地取直接播放");
            String fileLocalPath = downloadDBData.get(0).getFileLocalPath();
            mSmallVideoTitle = downloadDBData.get(0).getName();
            Log.e(TAG, "play local path = " + fileLocalPath);
            if (isEnableVideoView) {
                mSmallVideoLoadingLayout.setVisibility(View.GONE);
                mVideoSmall.setVideoPath(fileLocalPath);
                mVideoSmall.start();
            } else {
                try {
                    mMediaPlayer.setDataSource(fileLocalPath);
                    mMediaPlayer.prepareAsync();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            findViewById(R.id.btn).requestFocusFromTouch();
        } else {
            Log.e(TAG, "视频未缓存");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("songCode", videoCode));

            // The response JSON has a success flag and a message string holding the song JSON with
            // playUrl and name; the listener runs after this method has returned.
            new HttpComm().postHttp(279, HttpContains.GET_SONG_DETAIL, null,
                    nameValuePairs, new OnHttpPostListener() {

                @Override
                public void onHttpRespondContent(int what, int code,
                                                 String content) {
                    try {
                        JSONObject o = new JSONObject(content);
                        boolean isSuccess = o.optBoolean("success");
                        if (isSuccess) {
                            messageJson = o.optString("message");
                            JSONObject songO = new JSONObject(messageJson);
                            playUrl = songO.optString("playUrl");
                            Log.e(TAG, "mSmallVideoTitle begin = " + mSmallVideoTitle);
                            mSmallVideoTitle = songO.optString("name");
                            if (TextUtils.isEmpty(playUrl)
                                    || playUrl.indexOf("rtsp:") == 0) {
                                playUrl = "";
                            } else if (playUrl.indexOf("http://") != 0) {
                                playUrl = "http://mv.media.example/mv/"
                                        + songO.optString("playUrl");
                            }

                            // 出错次数过多的地址跳到下一个
                            if (mErrorUrl.containsKey(playUrl) && mErrorUrl.get(playUrl) > 5) {
                                String codeUrl;
                                do {
                                    mPlaySmallIndex++;
                                    if (mPlaySmallIndex >= mCodeList.size()) {
                                        return;
                                    }
                                    String c = mCodeList.get(mPlaySmallIndex);
                                    codeUrl = mSmallVideoUrl.get(c);
                                    // A code with no known URL is played, which fetches its
                                    // detail.
                                    if (TextUtils.isEmpty(codeUrl)) {
                                        playSmallVideo();
                                        return;
                                    }
                                } while (mErrorUrl.containsKey(codeUrl)
                                        && mErrorUrl.get(codeUrl) > 5);
                                playSmallVideo();
                                return;
                            }

                            // Streaming starts only if the chosen preview view is still visible,
                            // so a navigation that hid it cancels the play.
                            if (isEnableVideoView) {
                                if (mVideoSmall != null && mVideoSmall.getVisibility() == View.VISIBLE
                                        && !TextUtils.isEmpty(playUrl)) {

                                    mCurPlayUrl = playUrl;
                                    mSmallVideoUrl.put(videoCode, playUrl);
                                    mVideoSmall
                                            .setOnErrorListener(new MediaPlayer.OnErrorListener() {

                                                @Override
                                                public boolean onError(
                                                        MediaPlayer mp,
                                                        int what,
                                                        int extra) {
                                                    Log.e(TAG, "small error,what="
                                                            + what
                                                            + ",extra=" + extra);
                                                    // Counts the error against mCurPlayUrl: failures 1
                                                    // to 3 retry the same code, and the fourth moves to
                                                    // the next one. Returning true keeps VideoView from
                                                    // running its own error handling.
                                                    if (!TextUtils
                                                            .isEmpty(mCurPlayUrl)) {
                                                        if (mErrorUrl
                                                                .containsKey(mCurPlayUrl)) {
                                                            mErrorUrl
                                                                    .put(mCurPlayUrl,
                                                                            mErrorUrl
                                                                                    .get(mCurPlayUrl) + 1);
                                                        } else {
                                                            mErrorUrl
                                                                    .put(mCurPlayUrl,
                                                                            1);
                                                        }
                                                    }

                                                    System.out.println("play small url= mErrorUrl = " + mErrorUrl);
                                                    if (mErrorUrl.get(mCurPlayUrl) > 3) {
                                                        playSmallNext();
                                                    } else {
                                                        playSmallVideo();
                                                    }

                                                    return true;
                                                }
                                            });
                                    Log.e(TAG, "play small url=" + playUrl);


                                    // setVideoURI starts preparation; onPrepared then hides the
                                    // overlay and starts playback.
                                    mVideoSmall.setVideoURI(Uri.parse(playUrl));
                                    mVideoSmall
                                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                                @Override
                                                public void onPrepared(
                                                        MediaPlayer mp) {
                                                    mSmallVideoLoadingLayout.setVisibility(View.GONE);
                                                    mVideoSmall.start();
                                                }
                                            });
                                }
                            } else {
                                if (mSurfaceView != null && mSurfaceView.getVisibility() == View.VISIBLE
                                        && !TextUtils.isEmpty(playUrl)) {
                                    mCurPlayUrl = playUrl;
                                    mSmallVideoUrl.put(videoCode, playUrl);

                                    Log.e(TAG, "play small url=" + playUrl);


                                    mMediaPlayer.setDataSource(playUrl);
                                    mMediaPlayer.setScreenOnWhilePlaying(true);
                                    mMediaPlayer.prepareAsync();
                                }
                            }

                            findViewById(R.id.btn).requestFocusFromTouch();
                            // Outside province 320000 the detail is kept as an entity keyed by
                            // code and the file is downloaded; mVideoDownHandler saves the entity
                            // once the download ends.
                            if (ConfigUtils.getInstance(MainActivity.this)
                                    .getProvinceCode() != 320000) {
                                Log.d(TAG, "缓存视频");
                                // 缓存视频
                                VideoDownLoadDBEntity videoDownLoadDBEntity = JSON.parseObject(messageJson, VideoDownLoadDBEntity.class);
                                videoDownLoadDBEntity.setPlayUrl(playUrl);

                                mVideoDownloadMap.put(videoCode, videoDownLoadDBEntity);
                                downLoadVideoFile(messageJson, playUrl);
                            } else {
                                Log.d(TAG, "不缓存视频");
                            }
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }

                @Override
                public void onException(int what, Exception e) {

                    e.printStackTrace();
                }
            });
        }

        // Completion listeners are attached on every call, for cached and streamed sources alike,
        // and advance to the next code.
        if (isEnableVideoView) {
            mVideoSmall
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playSmallNext();
                        }
                    });
        } else {
            mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {

                    playSmallNext();
                }
            });

            mMediaPlayer.setOnInfoListener(mOnInfoListener);

            mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "small error,what=" + what + ",extra=" + extra);
                    if (!TextUtils.isEmpty(mCurPlayUrl)) {
                        if (mErrorUrl.containsKey(mCurPlayUrl)) {
                            mErrorUrl.put(mCurPlayUrl, mErrorUrl.get(mCurPlayUrl) + 1);
                        } else {
                            mErrorUrl.put(mCurPlayUrl, 1);
                        }
                    }

                    System.out.println("play small url= mErrorUrl = " + mErrorUrl);
                    // Same counting as the VideoView path: up to three retries, then the next
                    // code.
                    if (mErrorUrl != null && !mErrorUrl.isEmpty() && mErrorUrl.get(mCurPlayUrl) > 3) {
                        playSmallNext();
                    } else {
                        playSmallVideo();
                    }
                    return true;
                }
            });

            // Fires after prepareAsync for both local and streamed sources.
            mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(IMediaPlayer mp) {
                    mSmallVideoSurfaceViewLoadingLayout.setVisibility(View.GONE);
                    mp.start();
                }
            });
        }

    }

    /**
     * Saves into mVideoCacheFilePath under the URL's last segment, e.g. .../mv/ABC.mp4 becomes
     * ABC.mp4. mVideoDownHandler later keys the database save by the name before the last dot, so
     * an entry is stored only if that matches the song code. The download is skipped, though still
     * logged as started, when external free space is under 100 MB or the market is XIAOMITV.
     */
    private void downLoadVideoFile(String messageJson, String playUrl) {
        Log.e(TAG, " playUrl = " + playUrl);

        String fileName = playUrl.substring(playUrl.lastIndexOf(File.separator) + 1);


        if (mVideoCacheFilePath == null) {
            Log.e(TAG, "mVideoCacheFilePath = " + getExternalCacheDir() + File.separator + "VideoCache" + File.separator);

            mVideoCacheFilePath =
                    getExternalCacheDir() + File.separator + "VideoCache" + File.separator;
        }

        VideoDownloadUtils videoDownloadUtils = new VideoDownloadUtils(this, mVideoDownHandler, playUrl, mVideoCacheFilePath + fileName);

        // 外部存储剩余空间不少于100M且不是小米市场时才缓存
        if (FileUtils.getAvailableExternalMemorySize() / 1024 / 1024 >= 100
                && !MarketConfigUtils.Markets.XIAOMITV.toString().equalsIgnoreCase(mMarket)) {
            videoDownloadUtils.start();
        }

        Log.e(TAG, "开始缓存小视频文件");
    }

    /**
     * Advances without wrapping; playSmallVideo applies the modulo.
     */
    private void playSmallNext() {
        mPlaySmallIndex++;
        playSmallVideo();
    }

    private void printLog(String log) {
        Toast.makeText(this, log, Toast.LENGTH_LONG).show();
    }

    /**
     * For a relaunch in the KEDAVOICE market, rebuilds the voice parameters from the new intent
     * without the loading cover and reloads the portal; getIntent still returns the original
     * launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent");

        System.out.println("iii MainActivity  onNewIntent");
        if (MarketConfigUtils.getInstance(this).getMarket()
                .equalsIgnoreCase(MarketConfigUtils.Markets.KEDAVOICE.toString())
                ) {
            mMusicUrl = stepXunfeiParams(intent, false);
            Log.e(TAG, "load url =" + mMusicUrl);
            mWebView.loadUrl(mMusicUrl, mHeaderMap);
        }
    }

    /**
     * Clears the pause flags, starts page statistics, schedules the upgrade check and decides
     * whether to restart the preview: at once when it was playing from the main page, and after 1
     * s when a deferred play is pending and the app is in the foreground. In the KEDAVOICE market
     * a set isBack reloads the plain portal.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");

        System.out.println("iii MainActivity  onCreate onresume");
        mActivityIsBackground = false;

        MiStatInterface.recordPageStart(this, MainActivity.class.getSimpleName()); // 手动统计页面


        if (ConfigUtils.getInstance(this).getEnabledUpgrade()) {
            mHandler.postDelayed(mCheckUpdateRunnable, 6000);
        }

        Log.e(TAG, "Application is background : " + applicationIsBackground(this));

        System.out.println("ddd mIsMainPlay = " + mIsMainPlay + ", mIsWaitPlaySmallVideo = " + mIsWaitPlaySmallVideo);
        // The main page is media_player.jsp after a voice launch and home.jsp otherwise, matched
        // on the part before '?'.
        if (mCurrentUrl != null) {
            String[] urlArr = mCurrentUrl.split("\\?");
            if (urlArr.length > 0) {
                if (mIsXunfeiVoice) {
                    if (urlArr[0].contains("media_player.jsp")) {
                        isMainPage = true;
                    } else {
                        isMainPage = false;
                    }
                } else {
                    if (urlArr[0].contains("home.jsp")) {
                        isMainPage = true;
                    } else {
                        isMainPage = false;
                    }
                }

            }
        }
        System.out.println("dddd isMainPage = " + isMainPage + ", url = " + mCurrentUrl + ", mIsXunfeiVoice = " + mIsXunfeiVoice);
        System.out.println("nnn mIsXunfeiVoice = " + mIsXunfeiVoice);
        if (mIsMainPlay && isMainPage && !mIsXunfeiVoice) {
            playSmallVideo();
        }

        mIsMainPlay = false;
        mIsActivityPause = false;

        System.out.println("ddd mIsWaitPlaySmallVideo - onResume : " + mIsWaitPlaySmallVideo);

        // The pending request is consumed here either way; when the app is in the background it is
        // dropped.
        if (!applicationIsBackground(this) && mIsWaitPlaySmallVideo) {

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    playSmallVideo();
                }
            }, 1000);
        }
        mIsWaitPlaySmallVideo = false;
        mIsActivityPause = false;
        isMainVideoClick = false;

        if (MarketConfigUtils.getInstance(this).getMarket()
                .equalsIgnoreCase(MarketConfigUtils.Markets.KEDAVOICE.toString()) && isBack) {


            Log.e(TAG, "load url main url mMainUrl =" + mMainUrl);
            mWebView.loadUrl(mMainUrl, mHeaderMap);
            isBack = false;
        }
        System.out.println("iii MainActivity  onresume end");
    }

    /**
     * Marks the activity paused and in the background, recomputes isMainPage with home.jsp only,
     * clears mIsMainPlay unless the stop came from the main page or a main video click, then
     * releases the preview players.
     */
    @Override
    protected void onStop() {
        System.out.println("ddd MainActivity onStop");
        Log.e(TAG, "onStop");
        mIsActivityPause = true;
        mActivityIsBackground = true;
        if (mCurrentUrl != null) {
            String[] urlArr = mCurrentUrl.split("\\?");
            if (urlArr.length > 0) {
                if (urlArr[0].contains("home.jsp")) {
                    isMainPage = true;
                } else {
                    isMainPage = false;
                }
            }
        }

        // 判断是不是webview操作视频导致页面跳到后台
        if (!isMainVideoClick && !isMainPage) {
            mIsMainPlay = false;
        }

        clearResource();
        super.onStop();

        System.out.println("ddd MainActivity onStop: " + applicationIsBackground(this));
    }

    /**
     * Stops the preview player of the active path. An IllegalStateException from the player ends
     * the process; other errors are printed and ignored.
     */
    private void clearResource() {
        try {
            if (isEnableVideoView) {
                System.out.println("ddd mVideoSmall != null = " + (mVideoSmall != null));
                if (mVideoSmall != null
                ) {
                    mVideoSmall.pause();
                    mVideoSmall.stopPlayback();
                }
            } else {
                if (mMediaPlayer != null) {
                    ConfigUtils.getInstance(MainActivity.this)
                            .getProvinceCode();
                    mMediaPlayer.release();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the pause flag and ends page statistics, pairing with recordPageStart in onResume;
     * players are released in onStop.
     */
    @Override
    protected void onPause() {
        System.out.println("ddd MainActivity onPause");
        Log.e(TAG, "onPause");
        mIsActivityPause = true;
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    /**
     * Asks the version server about this device model. A response with version and downloadURL
     * shows the update dialog when compareVersion finds the server version newer; parse failures
     * are printed and ignored.
     */
    private void checkVersion() {
        new HttpComm().getHttp(3333, HttpContains.GET_VERSION + "?deviceModel=" + DeviceInfoUtils.getModel(), null, "",
                new OnHttpPostListener() {

                    @Override
                    public void onHttpRespondContent(int what, int code,
                                                     String content) {
                        Log.e(TAG, "sss=" + content);
                        try {
                            JSONObject json = new JSONObject(content);
                            String version = json.optString("version");
                            final String downUrl = json.optString("downloadURL");
                            if (compareVersion(version,
                                    DeviceUtils.getVersion(MainActivity.this)) > 0) {
                                showUpdateDialog(version, downUrl);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(int what, Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Download passes the URL to updateVersion, and cancel dismisses the dialog; nothing is shown
     * while the activity is finishing.
     */
    private void showUpdateDialog(String version, final String downUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        updateDialog = builder.setTitle("有新版本更新：V" + version)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateVersion(downUrl);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogDismiss();
                    }
                }).create();
        if (!isFinishing()) {
            updateDialog.show();
        }
    }

    private void dialogDismiss() {
        if (!isFinishing() && updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    /**
     * Ignores an empty URL or the text null. It needs 31457280 bytes (30 MiB) of free internal
     * storage, matching the message; otherwise it downloads to a file named after the URL's last
     * segment, adding .apk if missing or using ottweb.apk when there is none, e.g. .../get/app2
     * becomes app2.apk.
     */
    private void updateVersion(String url) {
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            if (CommUtils.getAvailableInternalMemorySize() < 31457280) {
                CommonUI.showMessage(
                        this, "您的内部存储空间小于30M，请及时清理！");
            } else {
                dialogDismiss();
                showDownProgress();
                Uri uri = Uri.parse(url);
                String fileName = uri.getLastPathSegment();
                if (TextUtils.isEmpty(fileName)) {
                    fileName = "ottweb.apk";
                } else if (!fileName.endsWith(".apk")) {
                    fileName = fileName + ".apk";
                }
                downUtils = new AppFileDownUtils(this,
                        mDownHandler, url, fileName);
                downUtils.start();
                StatisticsUtils.sendFirstUseStatisticsInfo(this, StatisticsUtils.AppType.UPDATE);
            }
        }
    }

    /**
     * Update progress dialog, null when not showing; mDownHandler drives it.
     */
    private ProgressDialog m_dialogProgress;

    /**
     * A non-cancelable 0-100 bar, so it stays up until mDownHandler hides it on completion or
     * failure.
     */
    public void showDownProgress() {
        m_dialogProgress = new ProgressDialog(this);
        m_dialogProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_dialogProgress.setTitle("更新版本");
        m_dialogProgress.setMessage("正在为您更新,请稍后...");
        m_dialogProgress.setMax(100);
        m_dialogProgress.setProgress(0);
        m_dialogProgress.setIndeterminate(false);
        m_dialogProgress.setCancelable(false);
        if (!isFinishing()) {
            m_dialogProgress.show();
        }

    }

    public void hideProgress() {
        if (m_dialogProgress != null) {
            m_dialogProgress.dismiss();
            m_dialogProgress = null;
        }
    }

    /**
     * Ignored unless the dialog is showing.
     */
    public void onProgressChange(int position) {
        if (m_dialogProgress != null && m_dialogProgress.isShowing()) {
            m_dialogProgress.setMax(100);
            m_dialogProgress.setProgress(position);
        }
    }

    private AppFileDownUtils downUtils;
    /**
     * Messages from AppFileDownUtils: what 1 carries progress in arg1 (0 is ignored), 2 carries
     * the saved file name in obj, and 3 hides the dialog. For 2 the name is resolved with
     * getFileStreamPath, which needs a bare name without path separators, and an existing file is
     * handed to the package installer.
     */
    Handler mDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: {
                    hideProgress();
                    return;
                }

                case 1: {
                    if (msg.arg1 != 0)
                        onProgressChange(msg.arg1);
                    break;
                }

                case 2: {
                    File file = null;
                    String filePath = msg.obj.toString();
                    if (filePath == null || "".equals(filePath)) {
                        hideProgress();
                        CommonUI.showMessage(MainActivity.this, "更新失败,请退出重试...");
                        return;
                    }
                    file = getFileStreamPath(filePath);
                    Log.v("Storage", file.getAbsolutePath());
                    if (!file.exists()) {
                        hideProgress();
                        CommonUI.showMessage(MainActivity.this, "更新失败,请退出重试...");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(intent);
                    hideProgress();
                    break;
                }
            }
        }

    };

    VideoDownloadUtils mVideoDownloadUtil = null;
    /**
     * Shows the SurfaceView loading overlay while the player buffers and hides it when buffering
     * ends; returning false leaves every info event to the player as well.
     */
    IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {

            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mSmallVideoSurfaceViewLoadingLayout.setVisibility(View.VISIBLE);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mSmallVideoSurfaceViewLoadingLayout.setVisibility(View.GONE);
            }

            return false;
        }
    };
    /**
     * Messages from VideoDownloadUtils: what 1 is ignored, and 2 gives the saved path. The file
     * name before the last dot is looked up in mVideoDownloadMap, e.g. .../VideoCache/ABC.mp4
     * looks up ABC; a match gets the local path and is saved, so playSmallVideo plays it from disk
     * next time.
     */
    Handler mVideoDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (msg.arg1 == 0) {
                    }

                    break;
                }

                case 2: {
                    String filePath = msg.obj.toString();
                    Log.e(TAG, "download success -----> filePath = " + filePath);
                    String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                    String videoCode = fileName.substring(0, fileName.lastIndexOf("."));
                    VideoDownLoadDBEntity videoDownLoadDBEntity = mVideoDownloadMap.get(videoCode);
                    Log.e(TAG, " videoDownLoadDBEntity begin : " + videoDownLoadDBEntity);
                    if (videoDownLoadDBEntity != null) {
                        videoDownLoadDBEntity.setFileLocalPath(filePath);
                        // 保存到数据库
                        Log.e(TAG, " videoDownLoadDBEntity end : "
                                + videoDownLoadDBEntity);
                        Log.e(TAG, "save db : " + videoDownLoadDBEntity.save());
                    }

                    break;
                }
            }
        }
    };

    /**
     * Detaches the WebView from its parent before destroying it, releases the players, unbinds the
     * services bound for province 320000, and ends the whole process with System.exit.
     */
    @Override
    protected void onDestroy() {
        System.out.println("ddd MainActivity ondestory");
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            System.out.println("ddd webview ondestory");
        }
        super.onDestroy();
        clearResource();
        Log.d("OrderHelper", "unbindService");

        System.out.println("ddd MainActivity ondestory");
        if (ConfigUtils.getInstance(this).getProvinceCode() == 320000) {
            unbindService(OrderHelper.getInstance().getServiceConnection());
            unbindService(AppOperateHelper.getInstance().getServiceConnection());
        }


        System.exit(0);
    }

    /**
     * Reads the current user's serial number by reflection through Process.myUserHandle and
     * UserManager.getSerialNumberForUser; returns null when the user service is missing or any
     * reflective step fails.
     */
    private String getUserSerial() {
        //反射获取序列号
        Object userManager = getSystemService(Context.USER_SERVICE);
        if (null == userManager) {
            Log.e(TAG, "userManager not exsit !!!");
            return null;
        }
        String userSerial = null;
        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class<?>[]) null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[]) null);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            long userSerialLong = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            userSerial = String.valueOf(userSerialLong);
        } catch (Exception e) {
            Log.e(TAG, "Ott Exception ----------> ", e);
        }
        return userSerial;
    }

    /**
     * Compares dotted versions segment by segment: the longer segment wins first, then
     * equal-length segments compare as strings, so 1.10 is newer than 1.9. Example: 1.10.2 against
     * 1.9.5 stops at the second segment with a length difference of 1. If all shared segments
     * match, the version with more segments wins: 1.2 against 1.2.1 gives -1. A positive result
     * means version1 is newer; null arguments throw.
     */
    public static int compareVersion(String version1, String version2) {
        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);
        int diff = 0;
        while (idx < minLength
                && (diff = versionArray1[idx].length()
                - versionArray2[idx].length()) == 0
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {
            ++idx;
        }
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }

    /**
     * Handled on the main thread. The prepared tag marks music ready and hides loading, completion
     * calls mediaPlayCompletion() in the page, the two dialog tags toggle progress, and
     * WEBVIEW_LOAD_URL loads the event's content; a plain string event becomes a toast.
     */
    @Override
    public void onEventMainThread(EventBusBaseEntry entry) {
        if (entry instanceof EventBusStringTagEntry) {
            EventBusStringTagEntry eventBusStringTagEntry = (EventBusStringTagEntry) entry;
            if (EventBusUtil.EventBusStringTag.ON_PREPARED_FINISH.equals(eventBusStringTagEntry.getTag())) {
                mMediaPlayerPreparedFinish = true;
                closeLoadingProgress();
            } else if (EventBusUtil.EventBusStringTag.PLAY_COMPLETION.equals(eventBusStringTagEntry.getTag())) {
                mWebView.loadUrl("javascript:mediaPlayCompletion()");
            } else if (EventBusUtil.EventBusStringTag.SHOW_LOADING_DIALOG.equals(eventBusStringTagEntry.getTag())) {
                showProgress();
            } else if (EventBusUtil.EventBusStringTag.DISMISS_LOADING_DIALOG.equals(eventBusStringTagEntry.getTag())) {
                closeProgress();
            } else if (EventBusUtil.EventBusStringTag.WEBVIEW_LOAD_URL.equals(eventBusStringTagEntry.getTag())) {
                mWebView.loadUrl(eventBusStringTagEntry.getContent());
            }
        }
        // 通过EventBus收到的文本消息
        else if (entry instanceof EventBusStringEntry) {
            EventBusStringEntry eventBusStringEntry = (EventBusStringEntry) entry;
            Toast.makeText(this, eventBusStringEntry.getContent(),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        DangBeiPayResult(requestCode, resultCode, data);
    }

    /**
     * 是否禁用回车键
     */
    public void setDisableEnterKeyEvent(boolean disable) {
        // Lasts only until the next onPageFinished, which resets it to false.
        mDisableEnterKeyEvent = disable;
    }

    // 应用参数传递给js
    public class AppParameterToJs {
        @JavascriptInterface
        public boolean getIsFirstIntoApp() {
            Log.e(TAG, "AppParameterToJs --> getIsFirstIntoApp");
            return OttApplication.isFirstIntoApp;
        }

        /**
         * Only the text true, in any letter case, sets the flag; anything else, including null,
         * clears it. The new value is returned.
         */
        @JavascriptInterface
        public boolean setIsFirstIntoApp(String isFirstIntoApp) {
            Log.e(TAG, "AppParameterToJs --> setIsFirstIntoApp : isFirstIntoApp = " + isFirstIntoApp);
            if (Boolean.parseBoolean(isFirstIntoApp)) {
                OttApplication.isFirstIntoApp = true;
            } else {
                OttApplication.isFirstIntoApp = false;
            }
            return OttApplication.isFirstIntoApp;
        }

        /**
         * Lets the page remove the loading view and static welcome page once it is ready.
         */
        @JavascriptInterface
        public void closeWelcomePage() {
            Log.i(TAG, "AppParameterToJs --> closeWelcomePage");
            closeLoadingProgress();
        }
    }

    /**
     * Audio bridge. Its methods run on the WebView's JavaScript thread, so view changes go through
     * runOnUiThread. Playback uses the shared MusicPlayUtils player, and init starts
     * Mp3PlayerService if needed and posts the URL with EventBusUtil.postPlayMusic.
     */
    public class MediaPlayerToJs {
        @JavascriptInterface
        public void init(String url) {
            Log.e(TAG, "Client play url : " + url);
            System.out.println("Client play url : " + url);
            // Position and duration read 0 until the ON_PREPARED_FINISH event sets the flag again.
            if (mMediaPlayerPreparedFinish) {
                mMediaPlayerPreparedFinish = false;
            }

            // 开启服务
            if (!ServiceManager.isServiceRunning(MainActivity.this, Mp3PlayerService.class.getName())) {
                Intent intentService = new Intent(MainActivity.this, Mp3PlayerService.class);
                startService(intentService);
            }

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showLoadingProgress();
                    if (mVideoViewFullScreen != null) {
                        if (mVideoViewFullScreen.getVisibility() == View.VISIBLE) {
                            mVideoViewFullScreen.setVisibility(View.GONE);
                        }

                        if (mVideoViewFullScreen.isPlaying()) {
                            mVideoViewFullScreen.pause();
                        }
                    }
                    mWebView.setBackgroundColor(Color.BLACK);
                    mWebView.getBackground().setAlpha(254);
                }
            });

            EventBusUtil.postPlayMusic(url);
        }

        @JavascriptInterface
        public void play() {
            Log.e(TAG, "Client play music");
            if (!MusicPlayUtils.getInstance()
                    .getMediaPlayer().isPlaying()) {
                MusicPlayUtils.getInstance().getMediaPlayer().start();
            }
        }

        @JavascriptInterface
        public String getDuration() {
            // Seconds rounded up, as a double string, e.g. 125300 ms gives 126.0; before
            // preparation, or if the player throws, the page gets 0.
            String result = "0";
            try {
                if (mMediaPlayerPreparedFinish) {
                    result = String.valueOf(Math.ceil((double) MusicPlayUtils.getInstance()
                            .getMediaPlayer().getDuration() / 1000));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return result;
        }

        @JavascriptInterface
        public String getCurrentPosition() {
            String result = "0";
            try {
                if (mMediaPlayerPreparedFinish) {
                    result = String.valueOf(Math.ceil((double) MusicPlayUtils.getInstance()
                            .getMediaPlayer().getCurrentPosition() / 1000));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }

        @JavascriptInterface
        public void pause() {
            Log.e(TAG, "Client pause music");
            if (MusicPlayUtils.getInstance().getMediaPlayer().isPlaying()) {
                MusicPlayUtils.getInstance().getMediaPlayer().pause();
            }
        }

        @JavascriptInterface
        public void stop() {
            Log.e(TAG, "Client stop music");
            if (MusicPlayUtils.getInstance().getMediaPlayer().isPlaying()) {
                MusicPlayUtils.getInstance().getMediaPlayer().stop();
            }
        }

        /**
         * Stops music and clears the prepared flag; if the first stop throws
         * IllegalStateException, stop is called once more.
         */
        @JavascriptInterface
        public void destory() {
            Log.e(TAG, "Client media destory");
            closeLoadingProgress();
            if (mMediaPlayerPreparedFinish) {
                mMediaPlayerPreparedFinish = false;
            }
            try {
                if (MusicPlayUtils.getInstance().getMediaPlayer().isPlaying()) {
                    MusicPlayUtils.getInstance().getMediaPlayer().stop();
                }
            }

            catch (IllegalStateException e) {
                e.printStackTrace();
                MusicPlayUtils.getInstance().getMediaPlayer().stop();
                Log.e(TAG, "destory IllegalStateException: end stop");
            }
        }
    }

    /**
     * webViewParamsJson is captured when init creates this object, before getParameter first
     * assigns mMainParamsJson.
     */
    public class WebViewParameterToJs {

        public String webViewParamsJson = mMainParamsJson;

        /**
         * Logs the previous JSON, then rebuilds it with getMainParams on every call so the page
         * sees the latest isHasOrder.
         */
        @JavascriptInterface
        public String getParameter() {
            Log.e(TAG, "webview params to js : " + mMainParamsJson);
            mMainParamsJson = getMainParams();
            return mMainParamsJson;
        }

        /**
         * Expects an integer string; non-numeric text throws NumberFormatException and leaves
         * mIsHasAuth unchanged.
         */
        @JavascriptInterface
        public void setIsHasOrder(String isHasOrder) {
            mIsHasAuth = Integer.parseInt(isHasOrder);
        }
    }

    /**
     * Bridge for full-screen video in the native VideoView under a nearly transparent WebView;
     * positions arrive in page pixels and go through px2dip.
     */
    public class VideoPlayerToJs {

        /**
         * Stops any music and reads url, width, height, left and top. On the UI thread it creates
         * the VideoView on first use, sets its source, shows it, and drops the WebView background
         * to alpha 2 so the video beneath shows through. With width and height both nonzero the
         * view is placed with 6 and 10 extra pixels; e.g. width 640, height 360, left 100, top 50
         * on a 1920-wide screen gives 969 x 555 at 150, 75.
         */
        @JavascriptInterface
        public void init(String json) {
            Log.e(TAG, "Client play video json : " + json);
            if (mMediaPlayerPreparedFinish) {
                mMediaPlayerPreparedFinish = false;
            }

            try {
                Log.e(TAG, "Client stop music");
                try {
                    if (MusicPlayUtils.getInstance().getMediaPlayer() != null
                            && MusicPlayUtils.getInstance().getMediaPlayer().isPlaying()) {
                        MusicPlayUtils.getInstance().getMediaPlayer().stop();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    MusicPlayUtils.getInstance().getMediaPlayer().stop();
                    Log.e(TAG, "init IllegalStateException: end stop");
                }

                JSONObject jsonObject = new JSONObject(json);
                mVideoUrl = jsonObject.optString("url");
                mVideoViewWidth = jsonObject.optInt("width");
                mVideoViewHeight = jsonObject.optInt("height");
                mVideoViewLeft = jsonObject.optInt("left");
                mVideoViewTop = jsonObject.optInt("top");

                Log.e(TAG, "video view width = " + mVideoViewWidth + ", height = " + mVideoViewHeight + ", left = " + mVideoViewLeft + ", top = " + mVideoViewTop);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mVideoViewFullScreen == null) {
                            initVideoView();
                        }
                        showLoadingProgress();
                        mVideoViewFullScreen.setVideoURI(Uri.parse(mVideoUrl));
                        if (mVideoViewFullScreen.getVisibility() == View.GONE) {
                            mVideoViewFullScreen.setVisibility(View.VISIBLE);
                        }

                        mWebView.setBackgroundColor(Color.TRANSPARENT);
                        mWebView.getBackground().setAlpha(2);

                        if (mVideoViewWidth != 0 && mVideoViewHeight != 0) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px2dip(mVideoViewWidth + 6), px2dip(mVideoViewHeight + 10));
                            lp.leftMargin = px2dip(mVideoViewLeft);
                            lp.topMargin = px2dip(mVideoViewTop);
                            mVideoViewFullScreen.setLayoutParams(lp);
                        }

                        mVideoViewFullScreen
                                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                                            @Override
                                            public void onBufferingUpdate(
                                                    MediaPlayer mp,
                                                    int percent) {
                                            }
                                        });

                                        closeLoadingProgress();
                                    }
                                });
                    }
                });

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void play() {
            Log.e(TAG, "Client video play");
            if (mVideoViewFullScreen != null && !mVideoViewFullScreen.isPlaying()) {
                mVideoViewFullScreen.start();
            }
        }

        /**
         * Seconds rounded up, or 0 while no video is loaded.
         */
        @JavascriptInterface
        public String getDuration() {
            return mVideoViewFullScreen != null && mVideoViewFullScreen.getDuration() > 0
                    ? String.valueOf(Math.ceil((double) mVideoViewFullScreen.getDuration() / 1000))
                    : "0";
        }

        @JavascriptInterface
        public String getCurrentPosition() {
            return mVideoViewFullScreen != null && mVideoViewFullScreen.getCurrentPosition() > 0
                    ? String.valueOf(Math.ceil((double) mVideoViewFullScreen.getCurrentPosition() / 1000))
                    : "0";
        }

        @JavascriptInterface
        public void pause() {
            Log.e(TAG, "Client video pause");
            if (mVideoViewFullScreen != null && mVideoViewFullScreen.isPlaying()) {
                mVideoViewFullScreen.pause();
            }
        }

        @JavascriptInterface
        public void stop() {
            Log.e(TAG, "Client video stop");
            if (mVideoViewFullScreen != null && mVideoViewFullScreen.isPlaying()) {
                mVideoViewFullScreen.stopPlayback();
            }
        }

        /**
         * Pauses rather than stops playback, hides the view and restores the black, nearly opaque
         * WebView background.
         */
        @JavascriptInterface
        public void destory() {
            Log.e(TAG, "Client video destory");
            closeLoadingProgress();
            if (mMediaPlayerPreparedFinish) {
                mMediaPlayerPreparedFinish = false;
            }

            if (mVideoViewFullScreen != null && mVideoViewFullScreen.isPlaying()) {
                mVideoViewFullScreen.pause();
            }

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mVideoViewFullScreen != null && mVideoViewFullScreen.getVisibility() == View.VISIBLE) {
                        mVideoViewFullScreen.setVisibility(View.GONE);
                        mWebView.setBackgroundColor(Color.BLACK);
                        mWebView.getBackground().setAlpha(254);
                    }

                }
            });

        }
    }


    /**
     * Lets the page have the voice assistant speak a text: the text goes to the speech service as
     * a startService intent, then gotoPlayMusic() is called in the page.
     */
    public class XunfeiVoice {


        @JavascriptInterface
        public void voiceBroadcast(String content) {
            System.out.println("XunfeiVoice : voiceBroadcast : " + content);
            Log.e(TAG, "MainActivity XunfeiVoice :: voiceBroadcast content : " + content);
            Intent intent = new Intent("com.iflytek.xiri.sdkservice");
            // 播报内容接受方，手机上写讯飞语点包名：com.iflytek.xiri2，盒子写讯飞语点的包名：com.iflytek.xiri2.hal
            intent.setPackage("com.iflytek.xiri2.hal");
            intent.putExtra("text", content);
            startService(intent);

            // 播放音乐
            mWebView.loadUrl("javascript:gotoPlayMusic()");

        }
    }

    /**
     * Static and assigned in init, so each new instance replaces it; XunFeiVoiceListener uses it
     * to reply to each handled command.
     */
    private static Feedback mXunfeiFeedback = null;
    /**
     * Static reply text; a command that matches no branch leaves the previous reply, and that
     * reply is sent again.
     */
    private static String mFeedbackText = "";

    // 讯飞sdk
    class XunFeiVoiceListener implements ISceneListener {
        /**
         * Handles a recognized command only when the intent carries _scene. _action covers play,
         * pause, resume and restart; otherwise _command selects previous or next, exit, volume, or
         * a page. Page commands close the video page, load a column under getMainMusicUrl and,
         * except listen, hide the preview. The chosen reply is then sent with feedback(..., 2).
         */
        @Override
        public void onExecute(Intent intent) {
            mXunfeiFeedback.begin(intent);
            if (intent.hasExtra("_scene")) {
                String action = intent.getStringExtra("_action");
                if ("PLAY".equalsIgnoreCase(action)) {
                    mFeedbackText = "播放";
                    EventBusUtil.postXunfeiVoicePlay();
                } else if ("PAUSE".equalsIgnoreCase(action)) {
                    mFeedbackText = "暂停";
                    EventBusUtil.postXunfeiVoicePause();
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:song.pause()");
                    }
                } else if ("RESUME".equalsIgnoreCase(action)) {
                    mFeedbackText = "继续播放";
                    EventBusUtil.postXunfeiVoiceResume();
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:song.resume()");
                    }
                } else if ("RESTART".equalsIgnoreCase(action)) {
                    mFeedbackText = "从头播放";
                    EventBusUtil.postXunfeiVoiceRePlay();
                } else {
                    String command = intent.getStringExtra("_command");
                    if ("prev".equalsIgnoreCase(command)) {
                        mFeedbackText = "上一首";
                        EventBusUtil.postXunfeiVoicePrev();
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:song.playPre()");
                        }
                    } else if ("next".equalsIgnoreCase(command)) {
                        mFeedbackText = "下一首";
                        EventBusUtil.postXunfeiVoiceNext();
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:song.play(true)");
                        }
                    } else if ("exit".equalsIgnoreCase(command)) {
                        mFeedbackText = "退出应用";
                        ApplicationManager.getInstance().exitApplication(MainActivity.this);
                    } else if ("volumeUp".equalsIgnoreCase(command)) {
                        mFeedbackText = "加大音量";
                        mAudioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    } else if ("volumeDown".equalsIgnoreCase(command)) {
                        mFeedbackText = "减小音量";
                        mAudioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    } else if ("hotPush".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "热推";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/column/popular/index.jsp?source=home&addAccessLog=true";
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }

                        hideSmallVideo();
                    } else if ("dance".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "广场舞";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/column/square_hot/index.jsp?source=home&addAccessLog=true";
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                        hideSmallVideo();
                    } else if ("listen".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "随心听";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/index_karaoke.jsp?userid=" + DeviceUtils.getUserId(MainActivity.this);
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                    } else if ("loveToSong".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "爱唱K";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/column/search_all/index.jsp?source=home&addAccessLog=true";
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                        hideSmallVideo();
                    } else if ("lookAtChildrenSongs".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "看儿歌";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/column/watch_children/index.jsp?source=home&addAccessLog=true";
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                        hideSmallVideo();
                    } else if ("ranking".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "排行榜";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/column/rank/index.jsp?source=home&addAccessLog=true";
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                        hideSmallVideo();
                    }

                    else if ("search".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "搜索歌曲";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/column/search_song/index.jsp?method=home&mvFlag=false&source=home&addAccessLog=true";
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                        hideSmallVideo();
                    } else if ("collect".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "我的收藏";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/column/favorites/index.jsp?method=getSongList&addAccessLog=true&source=favorites";
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                        hideSmallVideo();
                    } else if ("center".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "个人中心";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/center/center.jsp?method=center";
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                        hideSmallVideo();
                    } else if ("history".equalsIgnoreCase(command)) {
                        EventBusUtil.postFinishVideoPage();
                        mFeedbackText = "最近播放";
                        String url = ConfigUtils.getInstance(MainActivity.this).getMainMusicUrl() + "/column/latestvod/index.jsp?source=home&addAccessLog=true";
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                        }
                        hideSmallVideo();
                    }

                }
                Log.d(TAG, "onExecute: mFeedbackText = " + mFeedbackText);
                mXunfeiFeedback.feedback(mFeedbackText, 2);
            }
        }

        /**
         * Returns the command registry: each key under _commands is a _command value that
         * onExecute matches, listed with the phrases that trigger it, so a new page command needs
         * an entry here and a branch in onExecute.
         */
        @Override
        public String onQuery() {
            String commandContent = "{\"_scene\":\"com.example.ottweb\",\"_commands\":{\"play\":[\"$P(_PLAY)\"],\"prev\":[\"上一曲\", \"上一首\"],\"exit\":[\"退出\", \"退出爱音乐\"],\"volumeUp\":[\"大声点\", \"加大音量\", \"增大音量\"],\"volumeDown\":[\"小声点\", \"减小音量\", \"降低音量\"],\"hotPush\":[\"热推\"],\"dance\":[\"广场舞\"],\"listen\":[\"随心听\"],\"loveToSong\":[\"爱唱K\"],\"ranking\":[\"排行榜\"],\"lookAtChildrenSongs\":[\"看儿歌\"],\"search\":[\"搜索歌曲\"],\"collect\":[\"我的收藏\"],\"center\":[\"个人中心\"],\"history\":[\"最近播放\"],\"next\":[\"下一首\"]}}";
            Log.d(TAG, "onQuery: commandContent = " + commandContent);
            return commandContent;
        }
    }

    /**
     * Opens MediaAndVideoPlayerActivity from the page. One Intent is reused for every call, so
     * extras from an earlier call, such as a video code, remain on later ones; each call
     * overwrites only its own keys. Calls made while the activity is in the background are
     * ignored.
     */
    private class MediaAndVideoPlayerToJs {
        String url = null;
        String videoCode = null;
        Intent intent = new Intent(MainActivity.this, MediaAndVideoPlayerActivity.class);

        @JavascriptInterface
        public void playMedia(final String json) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!mActivityIsBackground) {
                        Log.e(TAG, "MainActivity MediaAndVideoPlayerToJs PlayMedia : " + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            url = jsonObject.optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                intent.putExtra(
                                        "intent_extra_media_url",
                                        url);

                                intent.putExtra(
                                        "intent_extra_current_is_video_player",
                                        false);

                                startActivity(intent);
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void playVideo(final String json) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!mActivityIsBackground) {
                        Log.e(TAG, "MainActivity MediaAndVideoPlayerToJs playVideo : " + json);

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            videoCode = jsonObject.optString("code");
                            if (!TextUtils.isEmpty(videoCode)) {
                                intent.putExtra(
                                        "intent_extra_video_code",
                                        videoCode);

                                intent.putExtra(
                                        "intent_extra_current_is_video_player",
                                        true);

                                startActivity(intent);
                            }
                        } catch (Throwable e) {
                            showToast(e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * Receives the home-page preview layout as JSON, e.g. width 640, height 360, top 50, left 100
     * and a list of codes. It rebuilds mCodeList, deletes cache files for codes no longer listed,
     * places the preview view and starts playback when width is at least 30. Missing fields read
     * as 0; invalid JSON is printed and ignored.
     */
    private Handler mVideoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            try {
                if (obj != null) {
                    JSONObject json = new JSONObject(String.valueOf(msg.obj));
                    int width = json.optInt("width");
                    int height = json.optInt("height");
                    int top = json.optInt("top");
                    int left = json.optInt("left");
                    JSONArray array = json.optJSONArray("list");
                    mCodeList = new ArrayList<String>();

                    // 判断小视频缓存状态
                    String videoCode = null;
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            videoCode = array.optString(i);
                            mCodeList.add(videoCode);

                            List<VideoDownLoadDBEntity> downloadDBData = DataSupport.where("code=?", videoCode)
                                    .find(VideoDownLoadDBEntity.class);

                            // 是否已经缓存的视频
                            if (downloadDBData == null || downloadDBData.isEmpty()) {
                                continue;
                            }
                        }
                    }

                    // Deletion runs after mCodeList is complete, so files for every listed code
                    // are kept.
                    deleteDoNotUseVideoCacheFile();

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            px2dip(width + 6), px2dip(height + 10));

                    lp.leftMargin = px2dip(left);
                    lp.topMargin = px2dip(top);
                    if (isEnableVideoView) {
                        mVideoSmall.setLayoutParams(lp);
                    } else {
                        mSurfaceView.setLayoutParams(lp);
                    }
                    if (width >= 30) {
                        mIsMainPlay = true;

                        playSmallVideo();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 删除不使用的缓存视频
        private void deleteDoNotUseVideoCacheFile() {
            // A file is kept when its name before the last dot equals a listed code, e.g. ABC.mp4
            // for code ABC; every other file in the cache folder is deleted. A missing folder
            // gives null and nothing happens.
            File videoCacheDir = new File(mVideoCacheFilePath);
            File[] files = videoCacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    boolean isExists = false;
                    String fileName = file.getName();
                    for (String code : mCodeList) {
                        if (code.equals(fileName.subSequence(0, fileName.lastIndexOf(".")))) {
                            isExists = true;
                            break;
                        }
                    }

                    if (!isExists) {
                        file.delete();
                    }
                }
            }

        }

    };
    /**
     * Full-screen video geometry from VideoPlayerToJs.init in page pixels; a width or height of 0
     * keeps the existing layout.
     */
    int mVideoViewWidth = 0;
    int mVideoViewHeight = 0;
    int mVideoViewLeft = 0;
    int mVideoViewTop = 0;
    /**
     * Song codes for the preview, null until mVideoHandler receives a list; playSmallVideo returns
     * early while it is null or empty.
     */
    private List<String> mCodeList;

}
