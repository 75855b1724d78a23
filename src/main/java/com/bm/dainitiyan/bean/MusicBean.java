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
	public void setAlbumPic(String albumPic) {
		this.albumPic = albumPic;
	}
	public String getSongName() {
		return songName;
	}
	public void setSongName(String songName) {
		this.songName = songName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getAlbumName() {
		return albumName;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
}
