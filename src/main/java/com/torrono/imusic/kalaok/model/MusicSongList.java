/*
 * Keeps song IDs in musicIDs, newest first, and derives from them a mode list, modeMusicIDs, that
 * playback steps through by playPosition. updateModeList rebuilds the mode list whenever the songs
 * or the mode change. ORDER and LOOP use the same list object as musicIDs, so an edit to one also
 * shows in the other. CYCLE uses a one-entry list and RANDOM a shuffled copy. getNextMusic and
 * getPreMusic dispatch on playMode to helpers that move playPosition and return the ID found
 * there, or null.
 */
package com.torrono.imusic.kalaok.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class MusicSongList implements Serializable{

	private static final long serialVersionUID = 1L;
	private enum Mode {
		ORDER, CYCLE, LOOP, RANDOM
	}// 四种播放模式:列表顺序(关闭状态),单曲点播(单曲循环),列表循环,随机(乱序)

	private Mode playMode = Mode.ORDER;
	private ArrayList<String> musicIDs = new ArrayList<String>();
	/**
	 * Both fields start as the same object, which matches the starting ORDER mode.
	 */
	private ArrayList<String> modeMusicIDs = musicIDs;
	/**
	 * Indexes modeMusicIDs, not musicIDs. It can reach -1 after removeOneMusic, and the step
	 * helpers treat -1 as lying before the head.
	 */
	private int playPosition;

	/**
	 * Null or empty input is ignored and the old list is kept. Otherwise the caller's list object
	 * itself is held, and the mode list is rebuilt from it.
	 */
	public void setMusicIDs(ArrayList<String> musicIDs) {
		if (musicIDs != null && musicIDs.size() > 0) {
			this.musicIDs = musicIDs;
			updateModeList();
		}
	}

	public ArrayList<String> getMusicIDs() {
		return musicIDs;
	}

	public ArrayList<String> getMusicModeIDs() {
		return this.modeMusicIDs;
	}

	/**
	 * 切换播放模式
	 *
	 * @param mode
	 */
	public void changeListMode(Mode mode) {
		playMode = mode;
		updateModeList();
	}

	/**
	 * Blank IDs and the literal text "null" are rejected. Removing the ID before inserting it at
	 * the head keeps one copy and moves it to the front.
	 */
	public void addOneMusic(String musicID) {
		if (musicID != null && !"".equals(musicID.trim())
				&& !musicID.equalsIgnoreCase("null")) {

			if (musicIDs == null) {
				musicIDs = new ArrayList<String>();
			}
			musicIDs.remove(musicID);
			musicIDs.add(0, musicID);

			if (modeMusicIDs == null) {
				modeMusicIDs = new ArrayList<String>();
			}
			// Read after musicIDs has changed, which matters when the two fields share a list.
			String curMusicID = getOneMusic(playPosition);
			if (!musicID.equals(curMusicID)) {
				// The new ID goes in at playPosition and pushes the entry there down one; for
				// example, a mode list [x,y,z] at position 1 becomes [x,d,y,z].
				modeMusicIDs.remove(musicID);
				// A position before the head (-1) or past the end puts the entry at that end.
				modeMusicIDs.add(Math.max(0, Math.min(playPosition, modeMusicIDs.size())), musicID);
			}
		}
	}

	/**
	 * The ID always leaves musicIDs. It leaves the mode list only when it is the entry at
	 * playPosition, and that entry is read after musicIDs has already dropped the ID.
	 */
	public void removeOneMusic(String musicID) {
		if (musicID != null && !"".equals(musicID.trim())
				&& !musicID.equalsIgnoreCase("null")) {
			if (musicIDs != null) {
				musicIDs.remove(musicID);
			}

			if (modeMusicIDs != null) {
				String curMusicID = getOneMusic(playPosition);
				if (musicID.equals(curMusicID)) {
					modeMusicIDs.remove(musicID);
					// Steps back so that the next forward step lands on the entry that followed
					// the removed one; for example, [a,b,c] at position 1 with b removed becomes
					// [a,c] at position 0, and the next ORDER step gives c.
					playPosition--;
				}
			}
		}
	}

	/**
	 * Any position outside the mode list, including -1, gives null.
	 */
	public String getOneMusic(int position) {
		String result = null;
		if (position >= 0 && position < modeMusicIDs.size()) {
			result = modeMusicIDs.get(position);
		}
		return result;
	}

	public String getNextMusic() {
		String result = null;
		if (playMode == Mode.ORDER) {
			result = nextOrderMusic();
		} else if (playMode == Mode.CYCLE) {
			result = nextCycleMusic();
		} else if (playMode == Mode.LOOP) {
			result = nextLoopMusic();
		} else if (playMode == Mode.RANDOM) {
			result = nextRandomMusic();
		}

		return result;
	}

	public String getPreMusic() {
		String result = null;
		if (playMode == Mode.ORDER) {
			result = preOrderMusic();
		} else if (playMode == Mode.CYCLE) {
			result = preCycleMusic();
		} else if (playMode == Mode.LOOP) {
			result = preLoopMusic();
		} else if (playMode == Mode.RANDOM) {
			result = preRandomMusic();
		}

		return result;
	}

	/**
	 * Both lists are cleared in place rather than replaced. The mode is then reset to ORDER, so
	 * the mode list again shares musicIDs.
	 */
	public void release() {
		playPosition = 0;
		if (musicIDs != null) {
			musicIDs.clear();
		}
		if (modeMusicIDs != null) {
			modeMusicIDs.clear();
		}
		playMode = Mode.ORDER;
		updateModeList();
	}

	private String nextOrderMusic() {
		String result = null;
		// Moves forward only while the position is before the last entry; with 3 entries at
		// position 2 it returns null and leaves the position unchanged.
		if (modeMusicIDs != null && playPosition < modeMusicIDs.size() - 1) {
			if (playPosition < 0) {
				playPosition = 0;
			} else {
				playPosition += 1;
			}
			result = modeMusicIDs.get(playPosition);
		}

		return result;
	}

	private String preOrderMusic() {
		String result = null;
		// At position 0 or below it returns null. A position past the end is clamped to the last
		// entry instead of being stepped back.
		if (modeMusicIDs != null && playPosition > 0) {
			if (playPosition > modeMusicIDs.size() - 1) {
				playPosition = modeMusicIDs.size() - 1;
			} else {
				playPosition -= 1;
			}

			result = modeMusicIDs.get(playPosition);
		}
		return result;
	}

	/**
	 * Single-song mode never moves the position; both directions replay the entry already there.
	 */
	private String nextCycleMusic() {
		String result = null;
		if (modeMusicIDs != null && playPosition >= 0
				&& playPosition < modeMusicIDs.size()) {
			result = modeMusicIDs.get(playPosition);
		}
		return result;
	}

	private String preCycleMusic() {
		String result = null;
		if (modeMusicIDs != null && playPosition >= 0
				&& playPosition < modeMusicIDs.size()) {
			result = modeMusicIDs.get(playPosition);
		}
		return result;
	}

	private String nextLoopMusic() {
		String result = null;
		if (modeMusicIDs != null && modeMusicIDs.size() > 0) {
			if (playPosition < 0) {
				playPosition = 0;
			} else if (playPosition >= modeMusicIDs.size() - 1) {
				playPosition = 0;
			} else {
				playPosition += 1;
			}

			result = modeMusicIDs.get(playPosition);
		}
		return result;
	}

	private String preLoopMusic() {
		String result = null;
		if (modeMusicIDs != null && modeMusicIDs.size() > 0) {
			// Position 0 or -1 wraps to the last entry, and a position past the end clamps to it.
			if (playPosition <= 0) {
				playPosition = modeMusicIDs.size() - 1;
			} else if (playPosition >= modeMusicIDs.size()) {
				playPosition = modeMusicIDs.size() - 1;
			} else {
				playPosition -= 1;
			}

			result = modeMusicIDs.get(playPosition);
		}

		return result;
	}

	private String nextRandomMusic() {
		String result = null;
		// Walks the shuffled list the same way ORDER does and returns null after its last entry.
		if (modeMusicIDs != null && playPosition < modeMusicIDs.size() - 1) {
			if (playPosition < 0) {
				playPosition = 0;
			} else {
				playPosition += 1;
			}
			result = modeMusicIDs.get(playPosition);
		}

		return result;
	}

	private String preRandomMusic() {
		String result = null;
		if (modeMusicIDs != null && playPosition > 0) {
			if (playPosition > modeMusicIDs.size() - 1) {
				playPosition = modeMusicIDs.size() - 1;
			} else {
				playPosition -= 1;
			}

			result = modeMusicIDs.get(playPosition);
		}
		return result;
	}

	/**
	 * 更新播放列表,选择相对应的列表<br>
	 * Mode:ORDER 顺序播放<br>
	 * 	CYCLE 单曲循环<br>
	 *  LOOP 列表循环<br>
	 *  RANDOM 乱序<br>
	 */
	private void updateModeList() {
		if (playMode == Mode.ORDER) {
			modeMusicIDs = musicIDs;
		} else if (playMode == Mode.CYCLE) {
			buildCycleList();
		} else if (playMode == Mode.LOOP) {
			modeMusicIDs = musicIDs;
		} else if (playMode == Mode.RANDOM) {
			buildRandomList();
		}
	}

	/**
	 * 创建单曲播放列表,此列表中存储一首歌
	 */
	private void buildCycleList() {
		// Takes the head of musicIDs, the most recently added ID, not the entry at playPosition.
		// On an empty list the previous mode list stays.
		if (musicIDs != null && musicIDs.size() > 0) {
			String curMusicID = musicIDs.get(0);
			modeMusicIDs = new ArrayList<String>();
			modeMusicIDs.add(curMusicID);
			playPosition = 0;
		}
	}

	/**
	 * 创建随机播放列表：从musicIDs的副本中逐个随机取出歌曲追加到列表，
	 * 当前播放的歌曲放在列表首位。
	 */
	private void buildRandomList() {
		if (musicIDs != null && musicIDs.size() > 0) {
			modeMusicIDs = new ArrayList<String>();
			ArrayList<String> ids = new ArrayList<String>(musicIDs);

			Random ran = new Random();
			// The current ID is read before the loop removes entries, and it goes back in at index
			// 0 afterwards, where the position then points. A position outside the full list takes
			// its head.
			String curMusicID = musicIDs.get(playPosition >= 0 && playPosition < musicIDs.size()
					? playPosition : 0);
			int size = musicIDs.size();
			for (int i = 0; i < size; i++) {
				// The bound shrinks by one per pass to match the copy's shrinking size (3, 2, 1
				// for three songs), so every index drawn is valid.
				int index = ran.nextInt(size - i);
				// Each pass takes an entry out of the copy; musicIDs keeps every entry.
				String temp = ids.remove(index);
				// Skipping the current ID here keeps it out of the shuffled body, so it appears
				// only once, at the head.
				if (temp == null || temp.equals(curMusicID)) {
					continue;
				}
				modeMusicIDs.add(temp);
			}
			modeMusicIDs.add(0, curMusicID);
			playPosition = 0;
		}
	}
}
