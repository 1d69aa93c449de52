/*
 * Exposes playlist operations to the web page under the JS name "video": each public method takes
 * a JSON string, changes the shared PlayManager list and answers through loadJs with the function
 * named in the JSON's callback field. parseSong turns one JSON object into the SongInfo used by
 * the add, top and delete paths. mIsInPlay, set from outside through setIsPlay, decides whether a
 * song is moved to the top of a running queue or made the first song with play() opening the
 * player screen. Events for that screen go through the injected Handler as CLOSE_DIALOG, PLAY_NEXT
 * or REPLAY, and are dropped while no Handler is set.
 */
package com.example.ottweb.webapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.example.ottweb.MainActivity;
import com.example.ottweb.activity.VideoPlayActivity;
import com.example.ottweb.entity.SongInfo;
import com.example.ottweb.manager.PlayManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoApi extends BaseApi {

	private static final String TAG = VideoApi.class.getSimpleName();
	public static final String JS_NAME = "video";

	/**
	 * Message codes sent to mHandler; their handling lives in whatever Handler setHandler
	 * supplies.
	 */
	public static final int CLOSE_DIALOG = 1;
	public static final int PLAY_NEXT = 2;
	public static final int REPLAY = 3;
	
	private Activity mActivity;
	private WebView mWebView;
	private Handler mHandler;
	/**
	 * True while the player runs; after construction only setIsPlay changes it, and it chooses
	 * between topSong and firstSong and whether play() is called.
	 */
	private boolean mIsInPlay;

	public VideoApi() {
		mIsInPlay = false;
	}

	@Override
	protected String getJsName() {
		return JS_NAME;
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setWebView(WebView webview) {
		this.mWebView = webview;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public Handler getHandler() {
		return mHandler;
	}
	
	public void setIsPlay(boolean isPlay) {
		this.mIsInPlay = isPlay;
	}

	// 添加歌曲
	public void addSong(String json) {
		new MainActivity().closeLoadingProgress();
		System.out.println("ddd json = " + json);
		// Defaults kept if the JSON fails to parse: no playback, and a null callback name passed
		// to loadJs.
		boolean isPlay = false;
		String callback = null;
		JSONObject infoJson;
		try {
			infoJson = new JSONObject(json);
			isPlay = infoJson.optBoolean("isPlay");
			callback = infoJson.optString("callback");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		SongInfo song = parseSong(json);
		// A false return from addPlaySong is read as the song already being in the list.
		boolean isContainByList = !PlayManager.getInstance().addPlaySong(song);
		
		if (isPlay) {
			// Already playing: the same song (by SongInfo.equals) is replayed, any other song is
			// moved to the top and the player told to play next; not playing: the song becomes
			// first and the player screen opens.
			if (mIsInPlay) {
				if(PlayManager.getInstance().getPlayingSong().equals(song)) {
					if(mHandler != null) {
						mHandler.sendEmptyMessage(REPLAY);
					}
				} else {
					PlayManager.getInstance().topSong(song);
					if(mHandler != null) {
						mHandler.sendEmptyMessage(PLAY_NEXT);
					}
				}
			} else {
				PlayManager.getInstance().firstSong(song);
				play();
			}
		} else {
			// This early return and the fall-through below send the same reply,
			// {"isContainByList":1} for a song already listed and 0 otherwise.
			if(isContainByList) {
				try {
					JSONObject callbackJson = new JSONObject();
					callbackJson.put("isContainByList", isContainByList ? 1 : 0);
					loadJs(mWebView, callback, callbackJson.toString());
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
		}
		try {
			JSONObject callbackJson = new JSONObject();
			callbackJson.put("isContainByList", isContainByList ? 1 : 0);
			loadJs(mWebView, callback, callbackJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 添加歌曲列表
	public void addSongList(String json) {
		new MainActivity().closeLoadingProgress();
		System.out.println("ddd json = " + json);

		String callback = null;
		JSONObject infoJson;
		boolean isPlay = false;
		List<SongInfo> infos = new ArrayList<SongInfo>();
		try {
			infoJson = new JSONObject(json);
			isPlay = infoJson.optBoolean("isPlay");
			callback = infoJson.optString("callback");
			
			// Entries that are not JSON objects are skipped.
			JSONArray listJson = infoJson.optJSONArray("list");
			if(listJson != null && listJson.length() > 0) {
				for(int i = 0; i < listJson.length(); i++) {
					JSONObject temp = listJson.optJSONObject(i);
					if(temp != null) {
						SongInfo song = parseSong(temp.toString());
						if (song != null) {
							infos.add(song);
						}
					}
				}
			}
			
			if (infos != null && !infos.isEmpty()) {
				PlayManager.getInstance().addPlayList(infos);
			} else {
				// Nothing parsed means nothing to play, so an empty or missing list never starts
				// playback.
				isPlay = false;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If the player is already running, play() is not called again.
		if (isPlay && !mIsInPlay) {
			play();
		}
		// Replies with no data, even when parsing failed and callback is still null.
		loadJs(mWebView, callback);
	}
	
	//置顶音乐
	public void topSong(String json) {
		SongInfo song = parseSong(json);
		JSONObject obj;
		String callback = null;
		
		try {
			obj = new JSONObject(json);
			callback = obj.optString("callback");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// parseSong gives null only for unparseable JSON, which also leaves callback null, so the
		// list stays unchanged.
		if (song != null) {
			if(mIsInPlay) {
				PlayManager.getInstance().topSong(song);
			} else {
				PlayManager.getInstance().firstSong(song);
			}
		}
		loadJs(mWebView, callback);
	}

	// 删除歌曲
	public void delSong(String json) {
		SongInfo song = parseSong(json);
		if (song != null) {
			PlayManager.getInstance().delSong(song,mIsInPlay);
		}
		// The reply is sent only when the JSON parses, so invalid input gets no callback.
		try {
			JSONObject infoJson = new JSONObject(json);
			String callback = infoJson.optString("callback");
			loadJs(mWebView, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//删除歌曲列表
	public void delSongList(String json) {
		JSONObject infoJson;
		try {
			infoJson = new JSONObject(json);
			JSONArray listJson = infoJson.optJSONArray("list");
			String callback = infoJson.optString("callback");
			
			// Each list entry is a plain code string; a SongInfo with songID and code both set to
			// it serves as the delete key, using the single-argument delSong that does not take
			// mIsInPlay.
			if (listJson != null) {
				for (int i = 0; i < listJson.length(); i++) {
					String code = listJson.optString(i);
					SongInfo song = new SongInfo();
					song.songID = code;
					song.code = code;
					PlayManager.getInstance().delSong(song);	
				}
			}
			loadJs(mWebView, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 清空歌曲列表
	public void clearSongList(String json) {
		JSONObject infoJson;
		String callback = null;
		try {
			infoJson = new JSONObject(json);
			callback = infoJson.optString("callback");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Log.e(TAG, "isPlay=" + mIsInPlay);
		// Clears using the playing state, then reports whatever remains, e.g.
		// {"count":0,"list":[]} when nothing is kept.
		PlayManager.getInstance().clearPlayingList(mIsInPlay);
		List<SongInfo> infos = PlayManager.getInstance().getSongList();
		JSONArray listJson = new JSONArray();
		if (infos != null) {
			for (SongInfo songInfo : infos) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", songInfo.songID);
					jsonObject.put("code", songInfo.code);
					jsonObject.put("name", songInfo.song_name);
					jsonObject.put("songName", songInfo.song_name);
					jsonObject.put("singer", songInfo.singer_name);
					listJson.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		int len = 0;
		if (infos != null) {
			len = infos.size();
		}
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("count", len);
			resultJson.put("list", listJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		loadJs(mWebView, callback, resultJson.toString());
	}

	public void open(String json) {
		try {
			// Set before starting so VideoPlayActivity can reach this instance; the json argument
			// is not used.
			VideoPlayActivity.sVideoApi = this;
			Intent intent = new Intent(mActivity, VideoPlayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "", e);
		}
	}

	public void play() {
		try {
			// Same start sequence as open; addSong and addSongList call it when nothing is
			// playing.
			VideoPlayActivity.sVideoApi = this;
			Intent intent = new Intent(mActivity, VideoPlayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "", e);
		}
	}

	// JS直接调用java方法，把json交给handler处理
	public void playInWindow(String json) {
		System.out.println("bbb playInWindow json= " + json);

		// Sends CLOSE_DIALOG carrying the raw json in obj, whereas closeDialog sends the same code
		// with no obj.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = CLOSE_DIALOG;
			msg.obj = json;
			msg.sendToTarget();

		}
	}
	
	// 关闭加载状态窗口
	public void closeDialog() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(CLOSE_DIALOG);
		}
	}

	/**
	 * Returns null only when the JSON cannot be parsed; missing keys become empty strings through
	 * optString, and singer_name is left unset.
	 */
	private SongInfo parseSong(String json) {
		SongInfo songInfo = null;
		JSONObject info;
		try {
			info = new JSONObject(json);
			songInfo = new SongInfo();
			songInfo.songID = info.optString("id");
			songInfo.source = info.optString("source");
			songInfo.code = info.optString("code");
			songInfo.song_name = info.optString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return songInfo;
	}
	
	/**
	 * 
	 * @param json 含 offset、limit、callback；limit 不大于 0 时返回全部歌曲
	 */
	public void getSongList(String json) {
		int page = 0;
		int pageSize = 0;
		String callback = null;
		JSONObject infoJson;
		try {
			infoJson = new JSONObject(json);
			page = infoJson.optInt("offset");
			pageSize = infoJson.optInt("limit");
			callback = infoJson.optString("callback");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<SongInfo> infos;
		
		// limit above 0 asks PlayManager for the page at offset with that size; 0, negative or
		// missing returns the whole list.
		if(pageSize > 0) {
			infos = PlayManager.getInstance().getSongsFromPage(page, pageSize);
		}else {
			infos = PlayManager.getInstance().getSongList();
		}
		System.out.println("load url getSongList infos = " + infos);
		List<SongInfo> allInfos = PlayManager.getInstance().getSongList();
		JSONArray listJson = new JSONArray();
		if (infos != null) {
			for (SongInfo songInfo : infos) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", songInfo.songID);
					jsonObject.put("code", songInfo.code);
					jsonObject.put("name", songInfo.song_name);
					jsonObject.put("songName", songInfo.song_name);
					jsonObject.put("source", songInfo.source);
					jsonObject.put("singer", songInfo.singer_name);
					listJson.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// count is the size of the full list, not of the page, e.g. 25 songs with limit 10 give
		// count 25 while list holds only the returned page.
		int len = 0;
		if(allInfos != null){
			len = allInfos.size();
		}
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("count", len);
			resultJson.put("list", listJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("nnn resultJson.toString() = " + resultJson.toString());
		// No reply when callback is missing, since optString then gives an empty string.
		if (!TextUtils.isEmpty(callback)) {
			loadJs(mWebView, callback, resultJson.toString());
		}
	}
	
	public void upset(String json) {
		JSONObject infoJson;
		String callback = null;
		try {
			infoJson = new JSONObject(json);
			callback = infoJson.optString("callback");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even if the JSON fails to parse; only the reply depends on a callback name.
		PlayManager.getInstance().upset();
		
		if(!TextUtils.isEmpty(callback)){
			loadJs(mWebView, callback);
		}
	}
}
