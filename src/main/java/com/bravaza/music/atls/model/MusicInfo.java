/*
 * Serializable data holder for one ringtone entry. It holds the name, upload time, URLs,
 * per-carrier codes and pay types, size, author, play count, download path, collected flag,
 * duration, description and package display text. Nearly every accessor just reads or writes one
 * field. getMusicPlayTime and getTag instead parse their stored strings into numbers on each read,
 * so bad text fails at read time rather than in the setter. The carrier fields are reachable
 * through two sets of accessors that differ only in capitalization and share the same fields.
 */
package com.bravaza.music.atls.model;

import android.text.TextUtils;

import java.io.Serializable;

public class MusicInfo implements Serializable {

	/**
	 * Keeps serialized instances readable; changing it makes previously serialized objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 4210660423023248360L;

	private String uuid ;

	// 铃声内容标题
	private String musicName ;

	// 上传时间
	private String uploadTime ;

	// url
	private String url ;
	/**
	 * Exposed as getShortUrl/setShortUrl, whose casing differs from the field's.
	 */
	private String shortURL;

	// 中国电信
	private String chinatelecom ;
	// 中国电信 收取方式
	private String chinatelecomPayType ;

	// 中国移动
	private String chinamobile ;
	// 中国移动 收取方式
	private String chinamobilePayType ;

	// 大小
	private long size ;

	// 分享人
	private String author ;
	// 播放次数
	private int playCount ;
	// 联通
	private String unicom ;
	//下载路径
	private String path;
	//收藏状态
	private boolean isCollected;


	// 音乐时长
	private String musicPlayTime ;
	// 铃声描述
	private String content ;

	// 铃声包页面显示信息
	private String ringtonePackageContent ;
	//图标
	private String icon ;
	private String ringtonePackageTitle ;
	private String ringtonePackageImg ;



	//标签id
	private String tag;
	//标签类型
	private String type;

	public String getShortUrl() {
		return shortURL;
	}
	public void setShortUrl(String shortUrl) {
		this.shortURL = shortUrl;

	}
	/**
	 * Returns 0 for a null or empty string; otherwise the text is parsed on every call, so "12.5"
	 * gives 12.5 and a non-numeric value such as "1:30" throws NumberFormatException.
	 */
	public double getMusicPlayTime() {
		if (TextUtils.isEmpty(musicPlayTime)){
			return 0;
		}
		return Double.parseDouble(musicPlayTime);
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;

	}

	/**
	 * Stored unchecked; whether the text is numeric only matters when getMusicPlayTime parses it.
	 */
	public void setMusicPlayTime(String musicPlayTime) {
		this.musicPlayTime = musicPlayTime;
	}

	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getMusicName() {
		return musicName;
	}
	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}
	public String getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * These accessors and the getChinatelecom/getChinamobile family further down read and write
	 * the same fields, so a value set through one is visible through the other.
	 */
	public String getChinaTelecom() {
		return chinatelecom;
	}
	public void setChinaTelecom(String chinaTelecom) {
		this.chinatelecom = chinaTelecom;
	}
	public String getChinaMobile() {
		return chinamobile;
	}
	public void setChinaMobile(String chinaMobile) {
		this.chinamobile = chinaMobile;
	}

	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public int getPlayCount() {
		return playCount;
	}
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
	public String getUnicom() {
		return unicom;
	}
	public void setUnicom(String unicom) {
		this.unicom = unicom;
	}

	public String getChinaTelecomPayType() {
		return chinatelecomPayType;
	}
	public void setChinaTelecomPayType(String chinaTelecomPayType) {
		this.chinatelecomPayType = chinaTelecomPayType;
	}
	public String getChinaMobilePayType() {
		return chinamobilePayType;
	}
	public void setChinaMobilePayType(String chinaMobilePayType) {
		this.chinamobilePayType = chinaMobilePayType;
	}

	/**
	 * Null or "" maps to -1; any other text goes through Integer.parseInt on each call, so "7"
	 * gives 7 while " 7" or "a" throws NumberFormatException.
	 */
	public int getTag() {
		if (tag == null || tag.equals("")){
			return -1;
		}
		return Integer.parseInt(tag);
	}
	public void setTag(String tag) {
		this.tag = tag;
	}


	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Second spelling of the carrier accessors; see getChinaTelecom above.
	 */
	public String getChinatelecom() {
		return chinatelecom;
	}

	public void setChinatelecom(String chinatelecom) {
		this.chinatelecom = chinatelecom;
	}

	public String getChinatelecomPayType() {
		return chinatelecomPayType;
	}

	public void setChinatelecomPayType(String chinatelecomPayType) {
		this.chinatelecomPayType = chinatelecomPayType;
	}

	public String getChinamobile() {
		return chinamobile;
	}

	public void setChinamobile(String chinamobile) {
		this.chinamobile = chinamobile;
	}

	public String getChinamobilePayType() {
		return chinamobilePayType;
	}

	public void setChinamobilePayType(String chinamobilePayType) {
		this.chinamobilePayType = chinamobilePayType;
	}

	public String getRingtonePackageImg() {
		return ringtonePackageImg;
	}

	public void setRingtonePackageImg(String ringtonePackageImg) {
		this.ringtonePackageImg = ringtonePackageImg;
	}

	public String getRingtonePackageTitle() {
		return ringtonePackageTitle;
	}

	public void setRingtonePackageTitle(String ringtonePackageTitle) {
		this.ringtonePackageTitle = ringtonePackageTitle;
	}

	public String getRingtonePackageContent() {
		return ringtonePackageContent;
	}

	public void setRingtonePackageContent(String ringtonePackageContent) {
		this.ringtonePackageContent = ringtonePackageContent;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean collected) {
		isCollected = collected;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Omits path, isCollected, content, icon and the ringtone package fields; musicPlayTime and
	 * tag appear as their raw strings, not the parsed numbers.
	 */
	@Override
	public String toString() {
		return "MusicInfo [uuid=" + uuid + ", musicName=" + musicName
				+ ", uploadTime=" + uploadTime + ", url=" + url + ", shortURL="
				+ shortURL + ", chinatelecom=" + chinatelecom
				+ ", chinatelecomPayType=" + chinatelecomPayType
				+ ", chinamobile=" + chinamobile + ", chinamobilePayType="
				+ chinamobilePayType + ", size=" + size + ", author=" + author
				+ ", playCount=" + playCount + ", unicom=" + unicom
				+ ", musicPlayTime=" + musicPlayTime + ", tag=" + tag
				+ ", type=" + type + "]";
	}


}
