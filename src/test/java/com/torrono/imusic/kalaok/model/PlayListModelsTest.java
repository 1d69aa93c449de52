/*
 * Tests three playlist models: N_SongList and N_MusicPlayList, which hold N_SimpleSong objects,
 * and MusicSongList, which holds string IDs. All offer next and previous steps that walk() calls
 * by reflection, turning each answer into a character so a run of steps reads as one string. The
 * tests cover adding at the head, rejecting duplicates, each play mode, random history, and
 * keeping the current position usable across adds, removes and mode changes.
 */
package com.torrono.imusic.kalaok.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class PlayListModelsTest {

    private static N_SimpleSong s(String id) {
        N_SimpleSong song = new N_SimpleSong();
        song.mWorkId = id;
        return song;
    }

    /** Steps n (next) and p (previous) through a list; "-" where it answers null. */
    private static String walk(Object list, String steps) throws Exception {
        // MusicSongList answers with ID strings from getNextMusic/getPreMusic; the other two
        // answer with songs from getNextSong/getPreSong, printed by their mWorkId.
        boolean ids = list instanceof MusicSongList;
        StringBuilder b = new StringBuilder();
        for (char c : steps.toCharArray()) {
            String name = (c == 'n' ? "getNext" : "getPre") + (ids ? "Music" : "Song");
            Object got = list.getClass().getMethod(name).invoke(list);
            b.append(got == null ? "-" : ids ? got : ((N_SimpleSong) got).mWorkId);
        }
        return b.toString();
    }

    @Test
    public void songListAddsAtHeadAndWalksEachMode() throws Exception {
        N_SongList l = new N_SongList();
        // With a, b, c added, a duplicate b returns false and the current position is 1, which is
        // b.
        l.addSong(new ArrayList<>(Arrays.asList(s("a"), s("b"), s("c"))));
        assertFalse(l.addSong(s("b")));
        assertEquals(1, l.getCurPosition());
        assertEquals(3, l.getSongListSize());
        // Trace from b: next c, next at the end null, previous b, previous a, previous at the
        // start null.
        assertEquals("c-ba-", walk(l, "nnppp"));
        // An unknown id gives index -1.
        assertEquals(-1, l.getIndex("z"));
        l.setPlayMode(N_SongList.PLAY_MODE.SINGLE_CYCLE);
        // Single-cycle answers the current song a both ways.
        assertEquals("aa", walk(l, "np"));
        l.setPlayMode(N_SongList.PLAY_MODE.LIST_CYCLE);
        // List-cycle wraps: previous from a gives the last song c, then b.
        assertEquals("cb", walk(l, "pp"));
        l.setPlayMode(N_SongList.PLAY_MODE.LIST_RAND);
        String picks = walk(l, "nnnn");
        // Four random steps over three songs give each song once and one null, in some order.
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "-")), new HashSet<>(Arrays.asList(picks.split(""))));
        // Previous walks back through the random history: it returns the second of the four picks.
        assertEquals(picks.substring(1, 2), walk(l, "p"));
        l.resetPosition(s("c"));
        l.remove(s("a"));
        l.remove(5);
        // After resetting to c and removing a, c is at index 1; remove(5) is out of range and
        // changes nothing.
        assertEquals(1, l.getCurPosition());
        l.remove("c");
        // Removing the current song c by id leaves b current.
        assertEquals("b", l.getCurSong().mWorkId);
    }

    @Test
    public void musicPlayListAddsAtHeadAndWalksEachMode() throws Exception {
        N_MusicPlayList l = new N_MusicPlayList();
        // The same steps as N_SongList give the same answers on N_MusicPlayList.
        l.addSong(new ArrayList<>(Arrays.asList(s("a"), s("b"), s("c"))));
        assertFalse(l.addSong(s("b")));
        assertEquals("c-ba-", walk(l, "nnppp"));
        l.setPlayMode(N_MusicPlayList.PLAY_MODE.SINGLE_CYCLE);
        assertEquals("aa", walk(l, "np"));
        l.setPlayMode(N_MusicPlayList.PLAY_MODE.LIST_CYCLE);
        assertEquals("cb", walk(l, "pp"));
        l.setPlayMode(N_MusicPlayList.PLAY_MODE.LIST_RAND);
        String picks = walk(l, "nnnn");
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "-")), new HashSet<>(Arrays.asList(picks.split(""))));
        l.resetPosition(s("c"));
        l.remove(s("a"));
        assertEquals(1, l.getCurPosition());
        // Removing index 1, the current song c, leaves b current.
        l.remove(1);
        assertEquals("b", l.getCurSong().mWorkId);
    }

    private static void mode(MusicSongList l, String name) throws Exception {
        // The Mode enum is reached by its binary name "MusicSongList$Mode", and changeListMode is
        // then invoked reflectively; the raw Class lets Enum.valueOf take it.
        Class mode = Class.forName(MusicSongList.class.getName() + "$Mode");
        MusicSongList.class.getMethod("changeListMode", mode).invoke(l, Enum.valueOf(mode, name));
    }

    @Test
    public void musicSongListKeepsAllIdsInEveryMode() throws Exception {
        MusicSongList l = new MusicSongList();
        mode(l, "CYCLE");
        l.setMusicIDs(new ArrayList<>(Arrays.asList("a", "b", "c", "d")));
        // In CYCLE mode both directions repeat the current ID a.
        assertEquals("aa", walk(l, "np"));
        mode(l, "RANDOM");
        // RANDOM keeps getMusicIDs in insertion order, while getMusicModeIDs holds the same four
        // IDs with the current a first.
        assertEquals(Arrays.asList("a", "b", "c", "d"), l.getMusicIDs());
        assertEquals("a", l.getMusicModeIDs().get(0));
        assertEquals(new HashSet<>(l.getMusicIDs()), new HashSet<>(l.getMusicModeIDs()));
        assertEquals(4, l.getMusicModeIDs().size());
        l.addOneMusic("e");
        // addOneMusic puts the new ID at the head, index 0.
        assertEquals("e", l.getMusicIDs().get(0));
        assertEquals("e", l.getOneMusic(0));
        l.removeOneMusic("e");
        // After e is removed four IDs remain, so index 4 is past the end and answers null.
        assertNull(l.getOneMusic(4));
        mode(l, "ORDER");
        // ORDER stops at both ends: next runs a to d then null, and previous runs back c, b, a
        // then null.
        assertEquals("abcd-cba-", walk(l, "nnnnnpppp"));
        mode(l, "LOOP");
        // LOOP wraps: previous from a gives d, and next goes back to a.
        assertEquals("da", walk(l, "pn"));
        mode(l, "ORDER");
        mode(l, "CYCLE");
        // Switching through ORDER and CYCLE keeps all four IDs in the list.
        assertEquals(4, l.getMusicIDs().size());
    }

    /** A song added at the head or removed shifts the played positions with the songs. */
    @Test
    public void randomHistoryFollowsAddAndRemove() throws Exception {
        N_SongList l = new N_SongList();
        N_MusicPlayList m = new N_MusicPlayList();
        l.addSong(new ArrayList<>(Arrays.asList(s("a"), s("b"), s("c"))));
        m.addSong(new ArrayList<>(Arrays.asList(s("a"), s("b"), s("c"))));
        l.setPlayMode(N_SongList.PLAY_MODE.LIST_RAND);
        m.setPlayMode(N_MusicPlayList.PLAY_MODE.LIST_RAND);
        for (Object o : new Object[] {l, m}) {
            // Three random steps play a, b and c once each in some order, for example "bca".
            String picks = walk(o, "nnn");
            o.getClass().getMethod("addSong", N_SimpleSong.class).invoke(o, s("d"));
            assertEquals("d", walk(o, "n"));
            o.getClass().getMethod("remove", N_SimpleSong.class).invoke(o, s("a"));
            // With a removed, previous from d returns the last pick still in the list: "bca" minus
            // a is "bc", and substring(1) gives "c".
            assertEquals(picks.replace("a", "").substring(1), walk(o, "p"));
        }
    }

    /** New list, mode switches, removals at either end and an empty loop list keep the position usable. */
    @Test
    public void musicSongListKeepsPositionInRange() throws Exception {
        MusicSongList l = new MusicSongList();
        // Each ID goes in at the head, so adding c, b, a yields a, b, c; removing b leaves a, c.
        for (String id : "cba".split("")) l.addOneMusic(id);
        l.removeOneMusic("b");
        // Next from a gives c, then null at the end.
        assertEquals("c-", walk(l, "nn"));
        mode(l, "CYCLE");
        assertEquals("a", walk(l, "n"));
        mode(l, "LOOP");
        assertEquals("c", walk(l, "n"));
        mode(l, "RANDOM");
        // In RANDOM mode previous first answers null, then next gives a and previous gives c.
        assertEquals("-ac", walk(l, "pnp"));
        l.removeOneMusic("c");
        mode(l, "RANDOM");
        l.removeOneMusic("a");
        l.addOneMusic("d");
        // After a and c are removed and d added, d is the only ID and next returns it.
        assertEquals("d", walk(l, "n"));
        // release() empties the list; adding f then e at the head gives e, f, and removing f
        // leaves e alone.
        l.release();
        for (String id : "fe".split("")) l.addOneMusic(id);
        l.removeOneMusic("f");
        assertEquals("-", walk(l, "n"));
        mode(l, "LOOP");
        l.addOneMusic("f");
        // In LOOP mode, with f added at the head, previous returns e.
        assertEquals("e", walk(l, "p"));
        l.removeOneMusic("e");
        l.removeOneMusic("f");
        // An empty LOOP list answers null in both directions.
        assertEquals("--", walk(l, "np"));
        l.addOneMusic("g");
        // Once g is added to the empty list, next reaches it.
        assertEquals("g", walk(l, "n"));
    }
}
