/*
 * Builds server endpoint URLs by joining a base URL, the API version segment and a resource path.
 * The base is resolved again on every call, so no URL is cached. It also holds the status codes
 * that HttpClientUtil compares against the status field of each response.
 */
package com.bravaza.music.atls.net;

public class ApiUrl {
	private static final String TEST_BASE_URL = "http://api.test.example";
	private static final String REL_BASE_URL = "http://203.0.113.10:8100";
	private static final String DUB_BASE_URL = "http://192.168.2.108";

	/**
	 * Compile-time switches read by getBaseUrl; URL_REL is tested before URL_DUB, and the test
	 * base is used only when both are false.
	 */
	public final static boolean URL_REL = true;
	public final static boolean URL_DUB = false;

	//网络返回值
	public final static String SUCCESS = "90000";
	/**
	 * The GET helpers in HttpClientUtil treat both codes as a lost session; the POST helpers react
	 * only to TOKEN_UN.
	 */
	public final static String TOKEN_UN  = "99500";
	public final static String UN_LOGIN  = "99400";

	/************************ 主页tab  **************************************/
	/***搜索***/
	//搜索热词列表
	public static final String getQueryHotWordListUrl(){
		return getBaseUrl() + getApiVersion()+ "/keywords";
	}

	//搜索联想列表
	public static final String getQuerySuggestListUrl(){
		return getBaseUrl() + getApiVersion()+ "/search";
	}

	/***登录接口模块***/
	public static final String getLoginUrl() {
		return getBaseUrl() + getApiVersion() + "/session";
	}
	public static final String getLoginOutUrl() {
		return getBaseUrl() + getApiVersion() + "/session/delete";
	}
	/***用户信息模块***/
	public final static String getUserInfoUrl(){
		return  getBaseUrl() + getApiVersion() + "/user";
	}
	public final static String getChangeUserInfoUrl(){
		return  getBaseUrl() + getApiVersion() + "/user/edit";
	}
	/****列表播放模块****/
	public final static String getSongListUrl(){
		return getBaseUrl() + getApiVersion() + "/song";
	}
	/****收听历史模块****/
	public final static String getListenerHisUrl(){
		return getBaseUrl() + getApiVersion() + "/song/log";
	}
	public final static String createSongLogUrl(){
		return getBaseUrl() + getApiVersion() + "/song/log/create";
	}
	public final static String buySongUrl(){
		return getBaseUrl() + getApiVersion() + "/song/buy";
	}
	/****分类模块****/
	public final static String getCategoryUrl(){
		return getBaseUrl() + getApiVersion() + "/category";
	}
	/***铃声制作模块***/
	public final static String getMakeSongListUrl(){
		return getBaseUrl() + getApiVersion() + "/custom/song";
	}

	/***铃声上传模块***/
	public final static String makeSongUploadUrl(){
		// Returns the same URL as getMakeSongListUrl.
		return getBaseUrl() + getApiVersion() + "/custom/song";
	}

	/***收藏***/
	public final static String getUserCollectionUrl(){
		return getBaseUrl() + getApiVersion() + "/collection";
	}
	public final static String collectionUrl(){
		return getBaseUrl() + getApiVersion() + "/collection/create";
	}

	/***反馈建议***/
	public final static String feedbackUrl(){
		return getBaseUrl() + getApiVersion() + "/feedback";
	}
	//分享
	public final static String shareUrl(){
		// No version segment here, so the result is the base followed directly by "/share/ring".
		return getBaseUrl() + "/share/ring";
	}
	//广告页
	public final static String ADSUrl(){
		return getBaseUrl() + getApiVersion() + "/ads";
	}

	//上传文件
	public final static String UploadFileUrl(){
		return getBaseUrl() + getApiVersion() + "/attachment";
	}


	/**************************region 辅助方法************************************/
	private final static String getApiVersion() {
		return "/api/v1"; // 仅供本类使用
	}

	public final static String getBaseUrl() {
		// 系统属性 atls.api.base 指向本机的替身服务器
		String local = System.getProperty("atls.api.base");
		if (local != null) {
			return local;
		}
		if (URL_REL) {
			return REL_BASE_URL;
		}else if (URL_DUB) {
			return DUB_BASE_URL;
		} else {
			return TEST_BASE_URL;
		}
	}
}
