/*
 * Plain song record whose public fields are read and written directly. Equality rests on the code
 * field alone, and the play queue relies on that when it checks for duplicates, moves songs and
 * deletes them.
 */
package com.example.ottweb.entity;

public class SongInfo {
  public boolean isPlaying  = false;//是否正在播放
  public String songID = null;                          //歌曲Id
  public String song_name = null;                       //歌曲名称
  public String source = null;
  public String singer_name = null;
  public String fileUrl = null;
  public String createDate = null;
  public int mv_version = 0;
  public String singerPicture = null;
  public String songType = null;
  public String singerId = null;
  public String singer_lyric = null;
  public int song_is_favorite = 0;                       //0: 未收藏  1:已收藏
  public int favType;                                    //收藏类型
  /**
   * Key used by equals; it must be non-null on any song that equals is called on.
   */
  public String code;

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o instanceof SongInfo) {
      SongInfo temp =(SongInfo)o;
      // Two songs with the same code are equal even when every other field differs; a null code on
      // this song makes this line throw NullPointerException.
      return this.code.equals(temp.code);
    } else {
      // Reached only for arguments that are not SongInfo, where Object identity can never match,
      // so the result is false.
      return super.equals(o);
    }
  }

  @Override
  public String toString() {
    return "SongInfo [isPlaying=" + isPlaying + ", songID=" + songID + ", song_name=" + song_name + ", source="
            + source + ", singer_name=" + singer_name + ", fileUrl=" + fileUrl + ", createDate=" + createDate
            + ", mv_version=" + mv_version + ", singerPicture=" + singerPicture + ", songType=" + songType
            + ", singerId=" + singerId + ", singer_lyric=" + singer_lyric + ", song_is_favorite=" + song_is_favorite
            + ", favType=" + favType + ", code=" + code + "]";
  }
}
