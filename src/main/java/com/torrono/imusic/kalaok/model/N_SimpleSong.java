package com.torrono.imusic.kalaok.model;

import java.io.Serializable;

/**
 * 播放列表中的一首作品
 */
public class N_SimpleSong implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mAuthorId;// 作者 id
	public String mWorkId;// 作品 id
	public String mMediaCode;// 媒体编码
	public String mWorksUrl;// 作品地址
	public String mUserName;// 作者昵称
	public String mWorksName;// 作品名称
	public String mMVUrl;// MV 地址
	public int isMV;// 是否 MV
}
