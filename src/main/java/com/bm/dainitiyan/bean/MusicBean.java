/*
 * Song record with album picture, song name, user name and album name; it has getters only, so no
 * method of the class assigns the fields.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 歌曲
 */
public class MusicBean implements Serializable{

	private static final long serialVersionUID = 731241642586166176L;
	private String albumPic;
	private String songName;
	private String userName;
	private String albumName;
	public String getAlbumPic() {
		return albumPic;
	}
	public String getSongName() {
		return songName;
	}
	public String getUserName() {
		return userName;
	}
	public String getAlbumName() {
		return albumName;
	}
}
