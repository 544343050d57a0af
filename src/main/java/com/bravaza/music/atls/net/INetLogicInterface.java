package com.bravaza.music.atls.net;

import com.bravaza.music.atls.net.response.ADSResp;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.net.response.CategoryResp;
import com.bravaza.music.atls.net.response.LoginUserResp;
import com.bravaza.music.atls.net.response.QueryHotWordListResp;
import com.bravaza.music.atls.net.response.QuerySongListResp;
import com.bravaza.music.atls.net.response.QuerySuggestListResp;
import com.bravaza.music.atls.net.response.UserInfoResp;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Network calls for the app. Every implementation call returns a response object, including when
 * the network is down or the call fails, except the asynchronous upload.
 */
public interface INetLogicInterface {
    QueryHotWordListResp queryHotWordList(int page);

    QuerySuggestListResp querySuggestList(String keyWords, int page);

    LoginUserResp Login(String mobile);//登录

    BaseResp LoginOut(String token);//登出

    UserInfoResp getUserInfo();//查询个人信息

    UserInfoResp changeUserInfo(String token, String nickName, String user_photo);//修改个人信息

    QuerySongListResp querySongList(int type, int catId, int page);//查询歌曲列表

    QuerySongListResp getListenerHisList(int lastId, int page);//获取用户听歌记录

    BaseResp createSongLog(int id, int type, String media_url);//提交用户正在听的歌曲记录

    CategoryResp getCategoryList(int pId, int page);//获取分类集合

    QuerySongListResp getMakeSongList(int page);//获取自定义歌曲列表

    BaseResp postMakeSong(int action, String remark, String img_url);//上传自定义音频

    ADSResp getAds(int type, int page);//获取广告列表

    BaseResp buySong(int song_id, float price, float origin_price, float origin_total);//音频购买

    QuerySongListResp getCollectionList(int page);//收藏列表

    BaseResp collection(int type, int related_id, String title);

    BaseResp feedback(String content, String contact);

    BaseResp share(int type, int model_id, String target, String result, String share_url);

    /**
     * Asynchronous. The result arrives through callBack, and only if the request is actually sent.
     */
    void upload(String accessToken, File file, String file_type, AjaxCallBack<String> callBack);//文件上传
}
