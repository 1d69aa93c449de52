/*
 * Keeps a playlist of N_SimpleSong objects, newest first, with parallel lists that are kept in
 * step. workIDs mirrors the order of songs, so the index of a work ID is also its position.
 * songIndexes holds 0 to n-1 as the pool for random picks, and playedIndexes records random picks
 * in order. curPosition is the index of the current song, or -1 when none is selected. Songs can
 * be added directly or built from WorksInfo fields, and they are removed by position, song or work
 * ID, which all funnel into remove(String).
 */
package com.torrono.imusic.kalaok.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class N_SongList implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static enum PLAY_MODE {
		LIST_ORDER(0),
		SINGLE_CYCLE(1),
		LIST_RAND(2),
		LIST_CYCLE(3);

		public final int nativeInt;
		private PLAY_MODE(int nativeInt) {
			this.nativeInt = nativeInt;
		}
	}
	
	private PLAY_MODE playMode = PLAY_MODE.LIST_ORDER;
	
	private ArrayList<N_SimpleSong> songs = new ArrayList<N_SimpleSong>();	//播放列表，每次都向头部添加
	private ArrayList<Integer> songIndexes = new ArrayList<Integer>();	//播放列表对应的位置索引
	private ArrayList<Integer> playedIndexes = new ArrayList<Integer>();	//已经播放的歌曲索引序列,只专用于随机模式
	private ArrayList<String> workIDs = new ArrayList<String>();	//播放列表对应的WorkID
	
	/**
	 * -1 means no song is selected, which getNextSong and getPreSong report as null.
	 */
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
		// Only random mode keeps pick history; switching to any other mode forgets it.
		if (playMode != PLAY_MODE.LIST_RAND)
			playedIndexes.clear();
	}
	
	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}
	
	/**
	 * 删除一首歌
	 * @param song
	 */
	public void remove(N_SimpleSong song) {
		if (song != null)
			remove(song.mWorkId);
	}

	public void remove(String worksID) {
		if (worksID == null || worksID.trim().equals(""))
			return;
		if (!workIDs.contains(worksID))
			return;
		
		// This index is both the song's position and the value stored for it in playedIndexes.
		Integer index = workIDs.indexOf(worksID);
		// Example: 3 songs at position 2; removing index 0 gives position 1, and removing index 2,
		// the last, also gives 1. Removing a current song that is not last keeps the index, which
		// now names the following song.
		if (index < curPosition) {
			curPosition -= 1;
		} else if (index == curPosition) {
			if (curPosition == songs.size() - 1) {
				curPosition -= 1;
			}
		}
		// The int cast removes by position, while the boxed index below removes a matching value
		// from playedIndexes.
		songs.remove((int)index);
		if (playedIndexes.contains(index))
			playedIndexes.remove(index);
		// Played indexes after the removed song move down with it.
		for (int i = 0; i < playedIndexes.size(); i++)
			if (playedIndexes.get(i) > index)
				playedIndexes.set(i, playedIndexes.get(i) - 1);
		// The pool always holds 0 to n-1, so the highest value is the one to drop.
		songIndexes.remove(songIndexes.size()-1);
		workIDs.remove(worksID);
	}
	
	public void remove(int position) {
		// Positions outside the list are ignored; valid ones are looked up and removed by their
		// work ID.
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
		// Iterating backwards while each song goes to the head keeps songlist's order at the top,
		// with its first song ending as current.
		for (int i=songlist.size()-1; i>-1; --i) { // 逆序一遍
			addSong(songlist.get(i));
		}
	}

    /**
     * Builds a song from its parts, including the MV flag and URL, and adds it; the add result is
     * discarded.
     */
    public void addSong(final String userID, final String workID, final String mediaCode,
                        final String workUrl, final String userName, final String workName,
                        final int isMV, final String mvUrl) {
        N_SimpleSong song = new N_SimpleSong();
        song.mAuthorId = userID;
        song.mWorkId = workID;
        song.mMediaCode = mediaCode;
        song.mWorksUrl = workUrl;
        song.mUserName = userName;
        song.mWorksName = workName;
        song.isMV = isMV;
        song.mMVUrl = mvUrl;

        addSong(song);
	}

	public boolean addSong(N_SimpleSong song) {
		if (song == null || song.mWorkId == null
				|| song.mWorkId.trim().equals(""))
			return false;
		
		// A duplicate work ID is not inserted; that song becomes current instead and the method
		// returns false.
		if (workIDs.contains(song.mWorkId)) {
			curPosition = workIDs.indexOf(song.mWorkId);
			return false;
		}

		songs.add(0, song);
		songIndexes.add(songs.size() - 1);
		
		workIDs.add(0, song.mWorkId);
		// Every played song moved down one place.
		for (int i = 0; i < playedIndexes.size(); i++)
			playedIndexes.set(i, playedIndexes.get(i) + 1);
		curPosition = 0;
		return true;
	}

	/**
	 * Maps the WorksInfo fields onto the parameters of the overload above; null is ignored.
	 */
	public void addSong(final WorksInfo song) {
		if (song != null) {
			addSong(song.m_user_id,
					song.m_works_id,
					song.m_media_code,
					song.m_works_media_url,
					song.m_user_nick_name,
					song.m_works_name,
					song.m_isVideo,
					song.m_remoteVideoUrl);
		}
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
		
		// An unknown song selects the head, or none (-1) on an empty list.
		curPosition = songs.size() > 0 ? 0 : -1;
	}

	/**
	 * Selects the listed song with this work ID, otherwise the head or -1; a blank ID leaves the
	 * position unchanged.
	 */
	public void resetPosition(WorksInfo song) {
		if (song == null || song.m_works_id == null
				|| song.m_works_id.trim().equals(""))
			return;

		if (workIDs.contains(song.m_works_id)) {
			curPosition = workIDs.indexOf(song.m_works_id);
			return;
		}
		
		curPosition = songs.size() > 0 ? 0 : -1;
	}
	
	public N_SimpleSong getNextSong() {
		if (curPosition == -1)
			return null;

		N_SimpleSong song = null;
		switch (this.playMode) {
		case LIST_ORDER:
			// Stops at the last song: with 3 songs, position 2 is greater than 1, so the result is
			// null and the position stays the same.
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
			// [3,1] played, the pick is 0 or 2. Once every position is played it returns null
			// until setPlayMode or clear resets the history.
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
			// Past the last song the position wraps to 0.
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
			// At least two picks are needed: the last one is the current song, and the one before
			// it is the previous song.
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
			// Before the head (0 or below) the position wraps to the last song.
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
    	// Guards against a position set through setCurPosition that lies outside the list.
    	if ((curPosition != -1) && (curPosition <= (songs.size()-1)))
		return songs.get(curPosition);
    	
    	return null;
	}
	
	public ArrayList<N_SimpleSong> getPlayList() {
		// The clone is shallow: list changes stay local to the caller, but the song objects are
		// shared.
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
		// Matches by work ID and returns -1 when the song is not listed.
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
