/*
 * Keeps the single in-memory play queue and decides which song plays now and next. The head of
 * mSongList is the playing song, except after a random-mode advance, when mRandomIndex points at
 * it instead; keepRandomIndex keeps that pointer on the same song as entries are deleted. Songs
 * are matched by code through SongInfo.equals. Queue changes lock mLock, a reentrant monitor, so
 * playNext and addPlaySong can call other locking methods while already holding it.
 */
package com.example.ottweb.manager;

import android.text.TextUtils;
import android.widget.Toast;

import com.example.ottweb.OttApplication;
import com.example.ottweb.entity.SongInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayManager {

  private static PlayManager sInstance;
  /**
   * Starts in loop-all mode; setPlayModel accepts only values from 1 to 4.
   */
  private int mPlayModel = PLAY_MODEL.MODEL_ALL_CIRCLE;
  private List<SongInfo> mSongList = new ArrayList<>();
  private Object mLock =  new Object();
  /**
   * -1 means the playing song is at index 0; any other value is its index after a random advance.
   */
  private int mRandomIndex = -1;

  public interface PLAY_MODEL {
    int MODEL_NO_CIRCLE = 1;
    int MODEL_SINGLE_CIRCLE = 2;
    int MODEL_ALL_CIRCLE = 3;
    int MODEL_RANDOM = 4;
  }

  public static synchronized PlayManager getInstance() {
    if (sInstance == null) {
      sInstance =  new PlayManager();
    }
    return sInstance;
  }

  private PlayManager() {

  }

  public int getPlayModel() {
    return mPlayModel;
  }

  public void setPlayModel(int playModel) {
    // Out-of-range values are ignored, and the previous mode stays in effect.
    if (playModel >= PLAY_MODEL.MODEL_NO_CIRCLE && playModel <= PLAY_MODEL.MODEL_RANDOM) {
      mPlayModel = playModel;
    }
  }

  public void clearPlayingList() {
    synchronized (mLock) {
      mSongList.clear();
      mRandomIndex = -1;
    }
  }

  public void clearPlayingList(boolean isPlaying) {
    synchronized (mLock) {
      //当isPlaying为true的时候，要保留当前播放歌曲
      if (isPlaying) {
        if (mSongList != null && !mSongList.isEmpty()) {
          // Only the playing song survives the clear, at index 0.
          SongInfo playingSong = getPlayingSong();
          mSongList.clear();
          mSongList.add(playingSong);
          // Reset because the kept song now sits at index 0, where an old pointer could reach past
          // the end.
          mRandomIndex = -1;
        }
      } else {
        clearPlayingList();
      }
    }
  }

  public boolean containsCode(String code) {
    synchronized (mLock) {
      // A null or empty code and an empty queue both give false.
      if (!TextUtils.isEmpty(code) && mSongList != null && !mSongList.isEmpty()) {
        for (SongInfo songInfo : mSongList) {
          if (code.equals(songInfo.code)) {
            return true;
          }
        }

        return false;
      }

      return false;
    }
  }

  public boolean addPlaySong(SongInfo songInfo) {
    if (songInfo != null) {
      synchronized (mLock) {
        // The duplicate check compares codes; a song already queued is not added, and false is
        // returned.
        if (!mSongList.contains(songInfo)) {
          mSongList.add(songInfo);
          return true;
        }
      }
    }

    return false;
  }

  public void addPlaySong(SongInfo songInfo, int index) {
    if (songInfo != null) {
      synchronized (mLock) {
        if (!mSongList.contains(songInfo)) {
          // index must lie within 0..size, or ArrayList throws; a song already queued is moved to
          // the front instead, and index is ignored.
          mSongList.add(index, songInfo);
        } else {
          firstSong(songInfo);
        }
      }
    }
  }

  public void addPlayList(List<SongInfo> list) {
    synchronized (mLock) {
      if (list != null && !list.isEmpty()) {
        //先删除
        for (SongInfo songInfo : list) {
          synchronized (mLock) {
            if (songInfo != null) {
              // Drops any existing copy so that the incoming order wins. Example: queue [A,B,C]
              // plus [C,D] gives [C,D,A,B].
              mSongList.remove(songInfo);
            }
          }
        }

        //再插入
        mSongList.addAll(0, list);
      }
    }
  }

  public void removePlaySong(SongInfo songInfo) {
    synchronized (mLock) {
      // The pointer is adjusted first, because keepRandomIndex needs the song's index while the
      // song is still in the list.
      keepRandomIndex(songInfo);
      mSongList.remove(songInfo);
    }
  }

  public SongInfo getPlayingSong() {
    synchronized (mLock) {
      if (mSongList != null && !mSongList.isEmpty()) {
        // An empty queue gives null.
        if(mRandomIndex != -1) {
          return mSongList.get(mRandomIndex);
        }
        return mSongList.get(0);
      }

      return null;
    }
  }

  public void playNext() {
    synchronized (mLock) {
      SongInfo playingSong = getPlayingSong();
      // Cleared before the mode switch, so the head plays next unless random mode picks a new
      // index. Example: in loop-all [A,B,C] becomes [B,C,A]; in single-loop A repeats; in no-loop
      // A is dropped.
      mRandomIndex = -1;
      switch (getPlayModel()) {
        case PLAY_MODEL.MODEL_NO_CIRCLE: {
          removePlaySong(playingSong);
        }
        break;

        case PLAY_MODEL.MODEL_ALL_CIRCLE: {
          removePlaySong(playingSong);
          addPlaySong(playingSong);
        }
        break;

        case PLAY_MODEL.MODEL_RANDOM: {
          // Any index from 0 to size-1, possibly the same song again; no song is moved.
          mRandomIndex = (int) (Math.random() * mSongList.size());
        }
        break;

        default:
          break;

      }
    }
  }

  public void topSong(SongInfo songInfo) {
    synchronized (mLock) {
      int index = mSongList.indexOf(songInfo);
      if (index >= 0) {
        SongInfo tempSong = mSongList.get(index);
        // The playing song stays where it is; any other song moves to index 1 so it plays next.
        // Example: [A,B,C] with C gives [A,C,B].
        if (!songInfo.code.equals(PlayManager.getInstance().getPlayingSong().code)) {
          mSongList.remove(songInfo);
          if (mSongList.isEmpty()) {
            mSongList.add(0, tempSong);
          } else {
            mSongList.add(1, tempSong);
          }
        }

      }
    }
  }

  public void firstSong(SongInfo songInfo) {
    synchronized (mLock) {
      int index = mSongList.indexOf(songInfo);
      if (index >= 0) {
        SongInfo tempSong = mSongList.get(index);
        mSongList.remove(songInfo);
        mSongList.add(0, tempSong);
      }
    }
  }

  public void delSong(SongInfo songInfo) {
    synchronized (mLock) {
      keepRandomIndex(songInfo);
      mSongList.remove(songInfo);
    }
  }

  public void delSong(SongInfo songInfo, boolean isDeletePlaying) {
    synchronized (mLock) {
      // With isDeletePlaying true, the playing song is kept and a long toast is shown instead; any
      // other song is deleted after the pointer is adjusted.
      if (isDeletePlaying && PlayManager.getInstance().getPlayingSong().equals(songInfo)) {
        Toast.makeText(OttApplication.getContext(), "该歌曲正在播放，不能删除", Toast.LENGTH_LONG).show();
      } else {
        keepRandomIndex(songInfo);
        mSongList.remove(songInfo);
      }
    }
  }

  // Keeps mRandomIndex on the playing song when songInfo leaves the queue; -1 when it is that song.
  private void keepRandomIndex(SongInfo songInfo) {
    // Example: with pointer 3, deleting index 1 gives 2, and deleting index 5 leaves it at 3. A
    // song not in the queue gives index -1, which leaves a -1 pointer unchanged.
    int index = mSongList.indexOf(songInfo);
    if (index >= 0 && index < mRandomIndex) {
      mRandomIndex--;
    } else if (index == mRandomIndex) {
      mRandomIndex = -1;
    }
  }

  public List<SongInfo> getSongList() {
    // Returns the live queue rather than a copy, and takes no lock.
    return mSongList;
  }

  public List<SongInfo> getSongsFromPage(int start, int num) {
    synchronized (mLock) {
      List<SongInfo> songs;
      if (num == 0) {
        songs = new ArrayList<>(mSongList);
      } else {
        // The end is clamped to the queue size. Example: with 10 songs, start 8 and num 5 give
        // indices 8 and 9. A num of 0 copies the whole queue, and start must not exceed the size.
        int min = num + start;
        if (min >= mSongList.size()) {
          min = mSongList.size();
        }
        songs = new ArrayList<>(mSongList.subList(start, min));
      }

      return songs;
    }
  }

  public void upset() {
    synchronized (mLock) {
      if (mSongList != null && mSongList.size() > 1) {
        // Index 0 is taken out so the shuffle leaves the playing song at the head; queues of one
        // song or none are left as they are.
        SongInfo playingSong = mSongList.remove(0);
        Collections.shuffle(mSongList);
        mSongList.add(0, playingSong);
      }
    }
  }

}
