/*
 * Keeps a playlist of N_SimpleSong objects, newest first, together with parallel lists for lookup
 * and random play. workIDs has the same order as songs, so an index found by work ID is a position
 * in songs. songIndexes holds the positions 0 to n-1 as the pool for random picks, and
 * playedIndexes records the order of random picks. curPosition is the current index into songs,
 * where -1 means no song is selected. Adding a song puts it at the head and selects it;
 * getNextSong and getPreSong move the position according to playMode.
 */
package com.torrono.imusic.kalaok.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class N_MusicPlayList implements Serializable {

	private static final long serialVersionUID = 1L;

	public static enum PLAY_MODE {
		LIST_ORDER(0),
		SINGLE_CYCLE(1),
		LIST_RAND(2),
		LIST_CYCLE(3);

		/**
		 * Gives each mode a numeric code; nothing in this class reads it.
		 */
		public final int nativeInt;
		private PLAY_MODE(int nativeInt) {
			this.nativeInt = nativeInt;
		}
	}

	private PLAY_MODE playMode = PLAY_MODE.LIST_ORDER;
	private ArrayList<N_SimpleSong> songs = new ArrayList<N_SimpleSong>();    //播放列表，每次都向头部添加
	private ArrayList<Integer> songIndexes = new ArrayList<Integer>();    //播放列表对应的位置索引
	private ArrayList<Integer> playedIndexes = new ArrayList<Integer>();    //已经播放的歌曲索引序列,只专用于随机模式
	private ArrayList<String> workIDs = new ArrayList<String>();    //播放列表对应的WorkID

	private int curPosition = -1;
	private boolean mvStatus; //播放列表当前是否处于MV模式

	
	public PLAY_MODE getPlayMode() {
		return this.playMode;
	}
	
	public int getCurPosition() {
		return this.curPosition;
	}
	
	public void setPlayMode(PLAY_MODE playMode) {
		this.playMode = playMode;
		// Leaving random mode drops the pick history, while switching into LIST_RAND keeps any
		// history already there.
		if (playMode != PLAY_MODE.LIST_RAND)
			playedIndexes.clear();
	}
	
	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}
	
	/**
	 * 删除一首歌，低效方法
	 * @param song
	 */
	public void remove(N_SimpleSong song) {
		if (song == null || song.mWorkId == null
				|| song.mWorkId.trim().equals(""))
			return;
		if (!workIDs.contains(song.mWorkId))
			return;
		
		Integer index = workIDs.indexOf(song.mWorkId);
		// A removed song before the current one shifts the current index down. Removing the
		// current song keeps the same index, which now points at the song that followed, except on
		// the last entry, where the index moves back one; removing the only song gives -1.
		if (index < curPosition) {
			curPosition -= 1;
		} else if (index == curPosition) {
			if (curPosition == songs.size() - 1) {
				curPosition -= 1;
			}
		}
		// The int cast selects removal by position; the boxed index below removes a matching value
		// from playedIndexes.
		songs.remove((int)index);
		if (playedIndexes.contains(index))
			playedIndexes.remove(index);
		// Played indexes after the removed song move down with it.
		for (int i = 0; i < playedIndexes.size(); i++)
			if (playedIndexes.get(i) > index)
				playedIndexes.set(i, playedIndexes.get(i) - 1);
		// songIndexes always holds 0 to n-1, so dropping the highest value keeps it matching the
		// shorter list.
		songIndexes.remove(songIndexes.size()-1);
		workIDs.remove(song.mWorkId);
	}
	
	public void remove(int position) {
		if (position < 0 || position > songs.size()-1)
			return;
		
		N_SimpleSong song = songs.get(position);
		remove(song);
	}
	
	public void clear() {
		songs.clear();
		songIndexes.clear();
		workIDs.clear();
		playedIndexes.clear();
		curPosition = -1;
	}
	
	public void addSong(ArrayList<N_SimpleSong> songlist) {
		// Each single add goes to the head, so adding from the end leaves songlist in its own
		// order at the top. For example, [a,b,c] adds c, then b, then a, and ends with a selected.
		for (int i=songlist.size()-1; i>-1; --i) { // 逆序一遍
			addSong(songlist.get(i));
		}
	}

    public void addSong(final String userID, final String workID,
            final String mediaCode, final String workUrl, final String userName,
            final String workName) {
        N_SimpleSong song = new N_SimpleSong();

        song.mAuthorId = userID;
        song.mWorkId = workID;
        song.mMediaCode = mediaCode;
        song.mWorksUrl = workUrl;
        song.mUserName = userName;
        song.mWorksName = workName;

        addSong(song);
	}

	public boolean addSong(N_SimpleSong song) {
		if (song == null || song.mWorkId == null
				|| song.mWorkId.trim().equals(""))
			return false;
		
		// A song that is already listed is not added again. It becomes the current song instead,
		// and the method returns false.
		if (workIDs.contains(song.mWorkId)) {
			curPosition = workIDs.indexOf(song.mWorkId);
			return false;
		}

		songs.add(0, song);
		// The list has grown by one, so the new highest position joins the random pool.
		songIndexes.add(songs.size() - 1);
		
		workIDs.add(0, song.mWorkId);
		// Every played song moved down one place.
		for (int i = 0; i < playedIndexes.size(); i++)
			playedIndexes.set(i, playedIndexes.get(i) + 1);
		curPosition = 0;
		
		return true;
	}
	
	/**
	 * 重新定位列表标，不会影响当前列表内容，默认定位首首
	 */
	public void resetPosition(N_SimpleSong song) {
		if (song == null || song.mWorkId == null
				|| song.mWorkId.trim().equals(""))
			return;
		
		if (workIDs.contains(song.mWorkId)) {
			curPosition = workIDs.indexOf(song.mWorkId);
			return;
		}
		
		// An unknown song selects the head, or none on an empty list.
		curPosition = songs.size() > 0 ? 0 : -1;
	}
	
	public N_SimpleSong getNextSong() {
		// With no current song, no mode can move, so every mode returns null.
		if (curPosition == -1)
			return null;

		N_SimpleSong song = null;
		switch (this.playMode) {
		case LIST_ORDER:
			// With 3 songs, position 2 is greater than 1, so the last song gives null and the
			// position stays put.
			if (curPosition > songs.size()-2) { // 最后一首时，播完就不动
				song = null;
			} else {
				curPosition += 1;
				song = songs.get(curPosition);
				System.out.println("----------------------------->LIST_ORDER_getNextSong = " + curPosition);
			}
			break;
		case SINGLE_CYCLE:
			song = songs.get(curPosition);
			break;
		case LIST_RAND:
			if (playedIndexes.size() == songIndexes.size()) { // 已经播完全部歌曲
				song = null;
			} else {
				// The candidates are every position not yet picked; for example, with 4 songs and
				// [2,0] played, the candidates are [1,3]. Once all songs are picked it keeps
				// returning null until the history is cleared.
				ArrayList<Integer> list = (ArrayList<Integer>) songIndexes.clone();
				list.removeAll(playedIndexes);
				Random ran = new Random();
				int index = ran.nextInt(list.size());
				int pos = list.get(index);
				
				playedIndexes.add(pos);
				curPosition = pos;
				song = songs.get(curPosition);
			}
			break;
		case LIST_CYCLE:
			if (curPosition > songs.size()-2)
				curPosition = 0;
			else
				curPosition += 1;
			
			song = songs.get(curPosition);
			break;
		}
		
		return song;
	}
	
	public N_SimpleSong getPreSong() {
		if (curPosition == -1)
			return null;
		
		N_SimpleSong song = null;
		switch (this.playMode) {
		case LIST_ORDER:
			if (curPosition == 0) { // 第一首时不动
				song = null;
			} else {
				curPosition -= 1;
				song = songs.get(curPosition);
			}
			break;
		case SINGLE_CYCLE:
			song = songs.get(curPosition);
			break;
		case LIST_RAND:
			if (playedIndexes.size() == 0) { //表示第一首歌还没有播放
				song = null;
			} else if (playedIndexes.size() < 2) { //只播放过当前这一首
				song = null;
			} else {
				// 倒数第一个是当前歌曲，去掉它后取新的倒数第一个作为上一首
				playedIndexes.remove(playedIndexes.size()-1);
				curPosition = playedIndexes.get(playedIndexes.size()-1);
				song = songs.get(curPosition);
			}
			break;
		case LIST_CYCLE:
			// Wraps from the head (or -1) to the last song.
			if (curPosition <= 0)
				curPosition = songs.size()-1;
			else
				curPosition -= 1;
			
			song = songs.get(curPosition);
			break;
		}
		
		return song;
	}
	
	public N_SimpleSong getCurSong() {
    	// The upper bound matters because setCurPosition accepts any value.
    	if ((curPosition != -1) && (curPosition <= (songs.size()-1)))
		return songs.get(curPosition);
    	
    	return null;
	}
	
	public ArrayList<N_SimpleSong> getPlayList() {
		// A shallow copy: the caller can change the returned list without changing this playlist,
		// but the song objects are shared.
		return (ArrayList<N_SimpleSong>)songs.clone();
	}

	public int getSongListSize() {
		return songs.size();
	}
	
	/**
	 * 获取歌曲在列表中的位置
	 * @param song
	 * @return index
	 */
	public int getIndex(N_SimpleSong song) {
		return getIndex(song.mWorkId);
	}
	
	public int getIndex(String workID) {
		return workIDs.indexOf(workID);
	}

	public boolean isMV() {
		return mvStatus;
	}

	public void setMVStatus(boolean mvStatus) {
		this.mvStatus = mvStatus;
	}
}
