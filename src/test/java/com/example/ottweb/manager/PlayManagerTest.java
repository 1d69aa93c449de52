/*
 * Checks PlayManager's queue rules directly on its singleton: how playNext moves through the list
 * in each play mode, how reordering and inserting treat the playing song at the head, paging and
 * deletion, and that SongInfo equality goes by code only. Songs are built with one-letter codes so
 * codes() prints the queue as a string such as "abc". queue() clears the list before filling it,
 * since the singleton carries state between tests.
 */
package com.example.ottweb.manager;

import static com.example.ottweb.manager.PlayManager.PLAY_MODEL.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.example.ottweb.AppTestCase;
import com.example.ottweb.entity.SongInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayManagerTest extends AppTestCase {

    private final PlayManager pm = PlayManager.getInstance();

    private static SongInfo s(String code) {
        SongInfo song = new SongInfo();
        song.code = code;
        return song;
    }

    private PlayManager queue(String codes) {
        pm.clearPlayingList();
        for (char c : codes.toCharArray()) {
            pm.addPlaySong(s("" + c));
        }
        return pm;
    }

    private String codes() {
        StringBuilder b = new StringBuilder();
        pm.getSongList().forEach(s -> b.append(s.code));
        return b.toString();
    }

    @Test
    public void playNextFollowsTheMode() {
        // In the default mode playNext moves the head, the playing song, to the end: "abc" becomes
        // "bca".
        queue("abc").playNext();
        assertEquals("bca", codes());
        pm.setPlayModel(MODEL_SINGLE_CIRCLE);
        pm.playNext();
        // In single-circle mode playNext keeps the same song and the order stays "bca".
        assertEquals("bca", codes());
        pm.setPlayModel(MODEL_RANDOM);
        // Both 0 and 5 are rejected, so the mode set just before, MODEL_RANDOM, stays in effect.
        pm.setPlayModel(0);
        pm.setPlayModel(5);
        assertEquals(MODEL_RANDOM, pm.getPlayModel());
        pm.playNext();
        SongInfo picked = pm.getPlayingSong();
        // In random mode playNext picks a playing song but leaves the stored order untouched.
        assertEquals("bca", codes());
        pm.setPlayModel(MODEL_NO_CIRCLE);
        pm.playNext();
        // In no-circle mode playNext drops the song that was playing, so 3 songs become 2.
        assertFalse(pm.getSongList().contains(picked));
        assertEquals(2, pm.getSongList().size());
        queue("abc").setPlayModel(MODEL_RANDOM);
        // Random mode is repeated until c is the playing song, so the delete below tests removing
        // a song other than the playing one.
        do {
            pm.playNext();
        } while (!"c".equals(pm.getPlayingSong().code));
        pm.delSong(s("a"));
        assertEquals("c", pm.getPlayingSong().code);
        pm.clearPlayingList(true);
        // clearPlayingList(true) keeps only the playing song.
        assertEquals("c", codes());
    }

    @Test
    public void reorderingKeepsThePlayingSong() {
        // topSong moves d to just behind the playing head a: "abcd" becomes "adbc".
        queue("abcd").topSong(s("d"));
        assertEquals("adbc", codes());
        pm.topSong(s("a"));
        // Topping the song that is already playing changes nothing.
        assertEquals("adbc", codes());
        pm.firstSong(s("b"));
        // firstSong makes b the playing head and pushes the old head a to second: "adbc" becomes
        // "badc".
        assertEquals("badc", codes());
        pm.addPlaySong(s("e"), 2);
        pm.addPlaySong(s("c"), 3);
        // e is inserted at index 2, giving "baedc"; the second call, with c already queued, ends
        // with c at the head, giving "cbaed".
        assertEquals("cbaed", codes());
        // A code already in the queue is not added again and the call returns false.
        assertFalse(pm.addPlaySong(s("a")));
        for (int i = 0; i < 20; i++) {
            pm.upset();
            // Twenty shuffles check that upset never moves the playing head; the size check after
            // the loop shows it loses no songs either.
            assertEquals('c', codes().charAt(0));
        }
        assertEquals(5, pm.getSongList().size());
        pm.clearPlayingList(true);
        assertEquals("c", codes());
        // clearPlayingList(false) removes the playing song too.
        pm.clearPlayingList(false);
        assertEquals("", codes());
    }

    @Test
    public void pagesAndDeletes() {
        // The arguments act as offset and limit: offset 2 with limit 5 on four songs yields the 2
        // that remain.
        assertEquals(2, queue("abcd").getSongsFromPage(2, 5).size());
        assertEquals("b", pm.getSongsFromPage(1, 1).get(0).code);
        // A limit of 0 returns the whole list, all 4 songs.
        assertEquals(4, pm.getSongsFromPage(0, 0).size());
        // With true, deleting the playing song a is refused with this toast.
        pm.delSong(s("a"), true);
        assertEquals("该歌曲正在播放，不能删除", ShadowToast.getTextOfLatestToast());
        pm.delSong(s("b"), true);
        // With false, the playing song a is removed, leaving "cd".
        pm.delSong(s("a"), false);
        assertEquals("cd", codes());
    }

    @Test
    public void songsAreEqualByCode() {
        SongInfo named = s("a");
        named.song_name = "other";
        assertEquals(s("a"), named);
        assertNotEquals(s("a"), s("b"));
        // equals answers false for an object that is not a SongInfo, even a String equal to the
        // code, and for null.
        assertFalse(s("a").equals("a"));
        assertFalse(s("a").equals(null));
        assertTrue(queue("a").containsCode("a"));
    }
}
