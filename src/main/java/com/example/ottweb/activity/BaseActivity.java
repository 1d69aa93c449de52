/*
 * Shared base for the app's activities. In onCreate each instance pushes itself onto
 * ApplicationManager, registers with the default EventBus, starts Mp3PlayerService if it is not
 * already running and registers a receiver for the close-system-dialogs broadcast; onDestroy
 * undoes the stack, bus and receiver steps. Between onResume and onPause it adds foreground time
 * to a total kept in SharedPreferencesUtil. onStop exits the whole app once the process is judged
 * to be in the background. Subclasses also get a loading dialog used by the song-playing flow,
 * device cookies for a WebView, a JavaScript volume bridge, a rapid-click counter and handling of
 * a payment result.
 */
package com.example.ottweb.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.ottweb.R;
import com.example.ottweb.entity.EventBusBaseEntry;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.manager.ServiceManager;
import com.example.ottweb.receiver.HomeKeyEventBroadCastReceiver;
import com.example.ottweb.server.Mp3PlayerService;
import com.example.ottweb.utils.ApplicationManager;
import com.example.ottweb.utils.DeviceInfoUtils;
import com.example.ottweb.utils.SharedPreferencesUtil;
import com.example.ottweb.utils.http.HttpComm;
import com.example.ottweb.utils.http.HttpContains;
import com.example.ottweb.utils.http.OnHttpPostListener;
import com.example.ottweb.view.ComProgressDialog;
import com.example.ottweb.webapi.DangBeiPayApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Created lazily by showProgress and reused afterwards; closeProgress and onDestroy only
     * dismiss it.
     */
    private ComProgressDialog mComProgressDialog;

    /**
     * The null check in onCreate keeps this to one registered receiver per instance; onDestroy
     * unregisters it.
     */
    private HomeKeyEventBroadCastReceiver mHomeKeyEventBroadCastReceiver = null;

    //声音管理器
    protected AudioManager mAudioManager = null;


    /**
     * Uses the application context, so the toast can still appear after this activity has
     * finished.
     */
    public void showToast(final String info) {
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onDestroy.
        ApplicationManager.getInstance().pushActivity(this);
        // EventBus throws if the same subscriber is registered twice, so the check comes first.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be set before any VolumeUtils is constructed, because its field initializer reads
        // the maximum volume through this manager.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 检查 service 是否已经在运行
        if (!ServiceManager.isServiceRunning(this, Mp3PlayerService.class.getName())) {
            // 缺省 service 没有启动，则启动
            Intent intentService = new Intent(this,Mp3PlayerService.class);
            startService(intentService);
        }

        if (null == mHomeKeyEventBroadCastReceiver) {
            mHomeKeyEventBroadCastReceiver = new HomeKeyEventBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast, among other cases, when the Home or
            // recent-apps key is pressed.
            registerReceiver(mHomeKeyEventBroadCastReceiver, intentFilter);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The switch has only a default branch, so every key goes to the superclass unchanged.
        int keycode = event.getKeyCode();
        switch (keycode) {
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored total is reloaded on each resume, so time saved by other activities' onPause
        // is counted too.
        mUseTimeTotal = SharedPreferencesUtil.getUseTime();
        mBeginTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
        // Example: stored total 60000, resumed at 1000 and paused at 6000 gives 60000 + 6000 -
        // 1000 = 65000 ms, which is saved.
        mUseTimeTotal = mUseTimeTotal + mEndTime - mBeginTime;

        SharedPreferencesUtil.setUseTime(mUseTimeTotal);

    }

    /**
     * Shared by onResume and onPause; onResume always replaces the -1 before onPause reads it.
     */
    private long mUseTimeTotal = -1;
    private long mBeginTime = 0;
    private long mEndTime = 0;

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        super.onStop();
        // 应用已转入后台时退出
        if (applicationIsBackground(this)) {
            Log.e(TAG, "BaseActivity exit app");
            // Runs from the onStop of whichever activity stops while the process ranks as
            // background.
            ApplicationManager.getInstance().exitApplication(this);
        }
    }

    //获取版本名
    protected String getVersionName() {
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null is returned only when the package lookup fails.
        return null;
    }

    /**
     * Takes the first running process whose name equals the package name. It returns true only
     * when that process has IMPORTANCE_BACKGROUND, so visible, service or perceptible processes
     * count as foreground. It returns false when no process matches.
     */
    public static boolean applicationIsBackground(Context context) {
        boolean isBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    isBackground = true;
                    Log.i(TAG + "后台", appProcess.processName);
                } else {
                    Log.i(TAG + "前台", appProcess.processName);
                }
                break;
            }
        }
        return isBackground;
    }

    /**
     * Wall-clock milliseconds recorded at the most recent onResume.
     */
    public long getBeginTime() {
        return mBeginTime;
    }

    /**
     * Sets five name=value cookies (ip, mac, deviceModel, deviceSerialNo, userAgent) for the given
     * URL, then syncs them. The WebView is used only to read its user agent.
     * CookieSyncManager.createInstance must run before getInstance, or getInstance throws.
     */
    public void updateCookies(WebView kedaWeb, String url) {
        CookieSyncManager.createInstance(this);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);

        manager.setCookie(url, String.format("ip=%s", DeviceInfoUtils.getIPAddress(this)));
        manager.setCookie(url, String.format("mac=%s", DeviceInfoUtils.getMacAddress(this)));
        manager.setCookie(url, String.format("deviceModel=%s", DeviceInfoUtils.getModel()));
        manager.setCookie(url, String.format("deviceSerialNo=%s", DeviceInfoUtils.getSerialNo()));
        manager.setCookie(url, String.format("userAgent=%s", kedaWeb.getSettings().getUserAgentString()));
        CookieSyncManager.getInstance().sync();
    }

    /**
     * An inner class so it can reach the activity's mAudioManager; mMaxSound is fixed when the
     * instance is built.
     */
    public class VolumeUtils {
        int mMaxSound = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        @JavascriptInterface
        public void setVolume(int progress) {
            Log.i(TAG, "Volume : progress * mMaxSound / 100 = " + progress * mMaxSound / 100);

            // Treats progress as a percentage of the music stream's maximum, with integer
            // division. For example, a maximum of 15 and progress 50 gives 750 / 100 = 7.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * mMaxSound / 100, 0);

            // 保持音量不变，只显示音量界面并播放提示音
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void showProgress() {

        if (mComProgressDialog == null) {
            mComProgressDialog = new ComProgressDialog(this, R.style.dialog);
        }
        // Skips showing when already visible, so repeated calls do not stack, or when the activity
        // is finishing.
        if (!mComProgressDialog.isShowing() && !isFinishing()) {
            mComProgressDialog.show();
        }

    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void closeProgress() {
        if (null != mComProgressDialog && mComProgressDialog.isShowing()) {
            mComProgressDialog.dismiss();
        }
    }

    // 正在向服务器取播放地址的歌曲编码
    private String mRequestedCode = null;

    /**
     * 在 VideoView 中播放歌曲：向服务器取歌曲详情中的 playUrl，准备好之前显示加载框
     */
    protected void playSongCode(final String code, final VideoView videoView) {
        // Records the latest requested code; a reply for an older code is dropped in the callback
        // below.
        mRequestedCode = code;
        showProgress();
        // Listeners are attached before the request, so they are in place when setVideoURI later
        // starts preparation.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                closeProgress();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error, what = " + what + ", extra = " + extra);
                // VideoView 自己提示错误，确定后按播放完成处理
                closeProgress();
                return false;
            }
        });

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("songCode", code));
        // Posts songCode to the song-detail endpoint, with 1 as the request id.
        new HttpComm().postHttp(1, HttpContains.GET_SONG_DETAIL, null, nameValuePairs,
                new OnHttpPostListener() {

                    @Override
                    public void onHttpRespondContent(int what, int httpCode, String content) {
                        // 已切换到别的歌曲
                        if (!code.equals(mRequestedCode) || isFinishing()) {
                            return;
                        }
                        String playUrl = null;
                        try {
                            JSONObject o = new JSONObject(content);
                            // Expects success as a boolean and message as a JSON string holding
                            // playUrl, e.g. {"success":true,"message":"{\"playUrl\":\"...\"}"}.
                            // Any parse error leaves playUrl null.
                            if (o.optBoolean("success")) {
                                playUrl = new JSONObject(o.optString("message")).optString("playUrl");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "play code = " + code + ", url = " + playUrl);
                        // Covers both null and the empty string that optString returns for a
                        // missing key.
                        if (TextUtils.isEmpty(playUrl)) {
                            closeProgress();
                            showToast("获取播放地址失败");
                            return;
                        }
                        // Preparation is asynchronous; onPrepared then closes the dialog and
                        // starts playback.
                        videoView.setVideoURI(Uri.parse(playUrl));
                    }

                    @Override
                    public void onException(int what, Exception e) {
                        Log.e(TAG, "get song detail failed", e);
                        // A network failure closes the dialog without showing a toast.
                        closeProgress();
                    }
                });
    }

    /**
     * An empty handler gives register in onCreate a subscriber method. Subclasses override it to
     * get EventBusBaseEntry events on the main thread.
     */
    public void onEventMainThread(EventBusBaseEntry event) {

    }

    public interface KeepClickingListener {
        void keepClickFinish();
    }

    /**
     * Counts taps that each follow the previous one within 500 ms, and fires the listener exactly
     * when the count equals time. Example with time 3: taps at 0, 300 and 600 ms count 1, 2, 3 and
     * fire on the third. A fourth tap at 800 makes the count 4 and does not fire again. A gap of
     * 500 ms or more resets the count to 1. A time of 1 or less never fires, because the check
     * runs only after an increment.
     */
    protected void KeepClicking(int time, KeepClickingListener listener) {
        if (mLastTime == 0) {
            mLastTime = System.currentTimeMillis();
            mClickCounts = 1;
        } else if (System.currentTimeMillis() - mLastTime < 500) {
            mClickCounts += 1;
            if (mClickCounts == time) {
                if (listener != null) {
                    listener.keepClickFinish();
                }
            }
            mLastTime = System.currentTimeMillis();
        } else {
            mLastTime = System.currentTimeMillis();
            mClickCounts = 1;
        }
    }


    /**
     * Per-instance click state for KeepClicking; a zero mLastTime marks the first call.
     */
    long mLastTime = 0;
    int mClickCounts = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().finishActivity(this);
        if (null != mComProgressDialog) {
            // Dismissed here so the dialog window does not outlive the activity.
            mComProgressDialog.dismiss();
        }
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mHomeKeyEventBroadCastReceiver != null) {
            unregisterReceiver(mHomeKeyEventBroadCastReceiver);
        }
    }

    /**
     * Handles the result of a payment activity started with request code 0; other codes and non-OK
     * results are ignored. It reads the extras and logs them, then acts on back: 1 posts an event
     * to load the return URL of the pay API's current pay entry, 2 reports failure, and 0 reports
     * cancellation. Any other value is only logged.
     */
    protected void DangBeiPayResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String Out_trade_no = "";
            String mtime = "";
            String start = "";
            String Pay_type = "";
            String Total_fee = "";
            String User_no = "";
            String Pay_user = "";
            String extra = "";
            int back = 0;
            String pid = "";
            // With RESULT_OK, data and its extras are required here and are not null-checked.
            Bundle bundle = data.getExtras();
            back = bundle.getInt("back");
            Out_trade_no = bundle.getString("Out_trade_no");
            mtime = bundle.getString("mtime");
            start = bundle.getString("start");
            Pay_type = bundle.getString("Pay_type");
            Total_fee = bundle.getString("Total_fee");
            User_no = bundle.getString("User_no");
            Pay_user = bundle.getString("Pay_user");
            extra = bundle.getString("extra");
            pid = bundle.getString("pid");
            Log.e(TAG, "Dang bei pay result : " + back + " , Out_trade_no = "
                    + Out_trade_no + ", Pay_type = " + Pay_type + ", mtime = " + mtime + ", start = " + start + ", Total_fee = " + Total_fee + ", User_no = " + User_no + ", Pay_user = " + Pay_user + ", pid = " + pid + ", extra = " + extra);

            if (back == 1) {
                EventBusUtil.postWebViewLoadUrl(DangBeiPayApi.getInstance().getPayEntry().getReturnUrl());
            } else if (back == 2) {
                showToast("支付失败");
            } else if (back == 0) {
                showToast("取消支付");
            }
        }
    }

}
