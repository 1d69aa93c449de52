/*
 * Static helpers that wrap each player, page, dialog and voice-control signal in a small entry
 * object and post it on the default greenrobot EventBus, so the sender needs no reference to
 * whoever reacts. Most signals are EventBusStringTagEntry instances that differ only in one of the
 * string constants of EventBusStringTag. Music and toast text travel as the content of a plain
 * EventBusStringEntry, and script calls and callbacks use their own entry types. No method returns
 * a value or checks whether any subscriber is registered.
 */
package com.example.ottweb.entity;

import android.text.TextUtils;

import com.example.ottweb.entity.response.EventBusStringEntry;

import de.greenrobot.event.EventBus;

/**
 * EventBus工具类
 */
public class EventBusUtil {

  /**
   * 关闭页面
   */
  public static void postFinishActivity(){
    // A subscriber for EventBusStringTagEntry receives this and every other tagged event posted
    // here, so it has to branch on the tag value to tell them apart.
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.FINISH_ACTIVITY);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  public static void postAutoPlayNextMusic(){
    // Two events go out for one finished track, posted in this order: first a call-JS entry naming
    // the page-side script function to run, then a PLAY_COMPLETION tag.
    EventBusCallJSEntry eventBusCallJSEntry = new EventBusCallJSEntry();
    eventBusCallJSEntry.setJsMethodName("Epg.Vd.clientPlayNext");
    EventBus.getDefault().post(eventBusCallJSEntry);

    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.PLAY_COMPLETION);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 告诉订阅者，停止播放音乐
   */
  public static void postStopMusic(){
    // Carries no content; only the STOP_MUSIC tag tells subscribers what to do.
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.STOP_MUSIC);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 告诉订阅者播放音乐
   * @param url
     */
  public static void postPlayMusic(String url){
    // A null or empty url posts nothing at all. Otherwise the URL travels as the content of an
    // untagged EventBusStringEntry, not as a tagged entry.
    if (!TextUtils.isEmpty(url)){
      EventBusStringEntry eventBusStringEntry = new EventBusStringEntry();
      eventBusStringEntry.setContent(url);
      EventBus.getDefault().post(eventBusStringEntry);
    }

  }

  /**
   * 发送获取框架播放的视频总时长
   * @param callBack
   * @param params
     */
  public static void postGetDuration(String callBack,String params){
    // Both strings are passed on untouched, null included; the subscriber of EventBusCallBackEntry
    // decides what the callback name and params mean.
    EventBusCallBackEntry eventBusCallBackEntry = new EventBusCallBackEntry();
    eventBusCallBackEntry.setCallBack(callBack);
    eventBusCallBackEntry.setParams(params);
    EventBus.getDefault().post(eventBusCallBackEntry);
  }

  /**
   * 正在缓冲
   */
  public static void postIsBuffering(){
    // Buffering start and end are separate tags, IS_BUFFERING here and IS_BUFFERING_FINISH in
    // postIsBufferingFinish, so subscribers receive them as two distinct events.
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.IS_BUFFERING);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 准备完成
   */
  public static void postOnPreparedFinish(){
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.ON_PREPARED_FINISH);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * webview加载url
   * @param url
   */
  public static void postWebViewLoadUrl(String url) {
    // Unlike postPlayMusic, the url is not checked, so a null or empty value is still posted
    // together with the WEBVIEW_LOAD_URL tag.
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.WEBVIEW_LOAD_URL);
    eventBusStringEntry.setContent(url);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 关闭视频页面
   */
  public static void postFinishVideoPage(){
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.FINISH_VIDEO_PAGE);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 显示加载动画
   */
  public static void postShowLoadingDialog(){
    // Show and dismiss are separate tags, SHOW_LOADING_DIALOG here and DISMISS_LOADING_DIALOG
    // below, each posted with no content.
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.SHOW_LOADING_DIALOG);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 关闭加载动画
   */
  public static void postDismissLoadingDialog(){
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.DISMISS_LOADING_DIALOG);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 讯飞语音查询上一个
   */
  public static void postXunfeiVoicePrev(){
    // Each Xunfei voice method posts one tag with no content; which song to pick or how to act is
    // left entirely to the subscriber.
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.XUNFEI_VOICE_PREV);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 讯飞语音查询下一个
   */
  public static void postXunfeiVoiceNext(){
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.XUNFEI_VOICE_NEXT);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 讯飞语音重新播放
   */
  public static void postXunfeiVoiceRePlay(){
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.XUNFEI_VOICE_REPLAY);
    EventBus.getDefault().post(eventBusStringEntry);
  }
  /**
   * 讯飞语音暂停
   */
  public static void postXunfeiVoicePause(){
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.XUNFEI_VOICE_PAUSE);
    EventBus.getDefault().post(eventBusStringEntry);
  }
 /**
   * 开始播放
   */
  public static void postXunfeiVoicePlay(){
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.XUNFEI_VOICE_PLAY);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 讯飞语音恢复播放
   */
  public static void postXunfeiVoiceResume(){
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.XUNFEI_VOICE_RESUME);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 播放缓冲结束
   */
  public static void postIsBufferingFinish(){
    EventBusStringTagEntry eventBusStringEntry = new EventBusStringTagEntry(EventBusStringTag.IS_BUFFERING_FINISH);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * 设置吐司
   * @param str
     */
  public static void postShowToast(String str){
    // Posts the same event type as postPlayMusic but without its emptiness check, so a subscriber
    // to EventBusStringEntry receives both toast text and music URLs as content.
    EventBusStringEntry eventBusStringEntry = new EventBusStringEntry();
    eventBusStringEntry.setContent(str);
    EventBus.getDefault().post(eventBusStringEntry);
  }

  /**
   * Tag strings naming the signal an EventBusStringTagEntry carries; posters and subscribers must
   * use the same constant for an event to match. The class is inner and non-static, yet its
   * compile-time constants are read as EventBusUtil.EventBusStringTag.NAME without any instance.
   */
  public class EventBusStringTag{

    /**
     *关闭页面
     */
    public static final String FINISH_ACTIVITY = "finish_activity";

    /**
     * 自动播放下一歌曲
     */
    public static final String AUTO_PLAY_NEXT_MUSIC = "auto_play_next_music";

    /**
     * 停止歌曲
     */
    public static final String STOP_MUSIC = "stop_music";

    /**
     * 缓冲
     */
    public static final String IS_BUFFERING = "is_buffering";

    /**
     * 准备完成
     */
    public static final String ON_PREPARED_FINISH = "on_prepared_finish";

    /**
     * webview加载url
     */
    public static final String WEBVIEW_LOAD_URL = "webview_load_url";

    /**
     * 关闭视频页面
     */
    public static final String FINISH_VIDEO_PAGE = "finish_video_page";

    /**
     * 显示加载对话框
     */
    public static final String SHOW_LOADING_DIALOG = "show_loadding_dialog";

    /**
     * 关闭加载对话框
     */
    public static final String DISMISS_LOADING_DIALOG = "dismiss_loadding_dialog";

    /**
     * 讯飞语音查询播放上一个
     */
    public static final String XUNFEI_VOICE_PREV = "xunfei_voice_prev";


    /**
     * 讯飞语音查询播放下一个
     */
    public static final String XUNFEI_VOICE_NEXT = "xunfei_voice_next";
    /**
     * 语音重新播放
     */
    public static final String XUNFEI_VOICE_REPLAY = "xunfei_voice_replay";
    /**
     * 语音暂停
     */
    public static final String XUNFEI_VOICE_PAUSE = "xunfei_voice_pause";

    /**
     * 语音播放
     */
    public static final String XUNFEI_VOICE_PLAY = "xunfei_voice_play";
    /**
     * 讯飞语音恢复播放
     */
    public static final String XUNFEI_VOICE_RESUME = "xunfei_voice_resume";

    /**
     * 播放完毕
     */
    public static final String PLAY_COMPLETION = "play_completion";

    /**
     * 播放缓冲结束
     */
    public static final String IS_BUFFERING_FINISH = "is_buffering_finish";

  }
}
