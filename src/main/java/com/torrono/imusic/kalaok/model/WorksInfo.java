package com.torrono.imusic.kalaok.model;

/**
 * 作品信息，N_SongList.addSong(WorksInfo) 把它转成 N_SimpleSong
 */
public class WorksInfo {

	public String m_user_id;// 作者 id
	public String m_works_id;// 作品 id
	public String m_media_code;// 媒体编码
	public String m_works_media_url;// 作品地址
	public String m_user_nick_name;// 作者昵称
	public String m_works_name;// 作品名称
	public String m_remoteVideoUrl;// 视频地址
	public int m_isVideo;// 是否视频
}
