/*
 * Turns each server call into a method that returns a parsed response, except file upload, which
 * is asynchronous and reports through its callback. The returning methods build query parameters
 * or a Gson-serialized request body and send it through HttpClientUtil on one shared FinalHttp
 * client. Each checks connectivity before sending. When offline, or on any exception, it returns a
 * response type built from mErrorMsg and does not throw. Several list calls keep page 1 of the
 * reply in the app's disk cache as base64 plus a timestamp. Hot words and categories read that
 * cache back while it is at most 15 minutes old.
 */
package com.bravaza.music.atls.net;

import android.content.Context;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.GlobalConstant;
import com.bravaza.music.atls.cache.AbsDiskCache;
import com.bravaza.music.atls.cache.CacheData;
import com.bravaza.music.atls.net.request.BuySongReq;
import com.bravaza.music.atls.net.request.ChangeUserInfoReq;
import com.bravaza.music.atls.net.request.CollectionReq;
import com.bravaza.music.atls.net.request.FeedBackReq;
import com.bravaza.music.atls.net.request.ListenerHisCreateReq;
import com.bravaza.music.atls.net.request.ShareReq;
import com.bravaza.music.atls.net.request.UploadSongReq;
import com.bravaza.music.atls.net.request.UserLoginOutReq;
import com.bravaza.music.atls.net.request.UserLoginReq;
import com.bravaza.music.atls.net.response.ADSResp;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.net.response.CategoryResp;
import com.bravaza.music.atls.net.response.LoginUserResp;
import com.bravaza.music.atls.net.response.QueryHotWordListResp;
import com.bravaza.music.atls.net.response.QuerySongListResp;
import com.bravaza.music.atls.net.response.QuerySuggestListResp;
import com.bravaza.music.atls.net.response.UserInfoResp;
import com.bravaza.music.atls.utils.FileUtil;
import com.bravaza.music.atls.utils.NetUtil;
import com.bravaza.music.atls.utils.StringUtil;
import com.bravaza.music.atls.utils.base.Base64Util;
import com.bravaza.music.lsdk.R;
import com.google.gson.Gson;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NetLogicInterfaceImpl implements INetLogicInterface {
    /**
     * Static and set only by the first non-null context given to getInstance. Every later call
     * uses it for the connectivity check, error strings and HttpClientUtil, so a null first
     * context leaves those calls failing until a real one arrives.
     */
    private static Context mContext;
    /**
     * One client shared by every request from this singleton; upload uses the field directly
     * rather than going through getHttp.
     */
    FinalHttp mFinalHttp = new FinalHttp();
    /**
     * Fetched again from GlobalApp on every getCache and setCache call, so it only holds whatever
     * the last lookup returned.
     */
    private AbsDiskCache<String> mDataDiskCache;
    /**
     * Shared by all methods: it starts as the server-error text, and any offline branch overwrites
     * it with the net_error string. Later exception paths return whatever text it last held.
     */
    private String mErrorMsg = "服务端错误，请联系客服";

    /**
     * Recreates the client if the field was cleared, so request methods never pass a null client
     * to HttpClientUtil.
     */
    private FinalHttp getHttp() {
        if (mFinalHttp == null)
            mFinalHttp = new FinalHttp();
        return mFinalHttp;
    }

    /**
     * 单例模式
     */
    private static class NetLogicInterfaceImplHolder {
        /**
         * The holder class is initialised on first access, so the instance is created the first
         * time getInstance runs, not when the outer class loads.
         */
        private static NetLogicInterfaceImpl mInstance = new NetLogicInterfaceImpl();
    }

    /**
     * Copy of the holder's instance, filled on the first getInstance call and returned on every
     * later one.
     */
    private static NetLogicInterfaceImpl mInstance;

    /**
     * The context argument only matters until one non-null context has been stored; later contexts
     * are ignored.
     */
    public static NetLogicInterfaceImpl getInstance(Context context) {
        if (context != null && mContext == null)
            mContext = context;
        if (mInstance == null)
            mInstance = NetLogicInterfaceImplHolder.mInstance;
        return mInstance;
    }

    //=========================================================================================================================
    @Override
    public QueryHotWordListResp queryHotWordList(int page) {

        KLog.i("queryHotWordList:" + page);
        try {
            String apiUrl = ApiUrl.getQueryHotWordListUrl();
            // getCache returns a no-cache result for any page other than 1, so only the first page
            // can be served from disk.
            CacheData cache = getCache(apiUrl, page);
            if (cache.has_cache()) {
                // Age is now minus the stored millis: an entry saved 10 minutes ago gives 600000,
                // which is within the 900000 ms (15 minute) limit and is served; at 16 minutes,
                // 960000 exceeds it and the request goes to the server.
                long last_update_time = cache.getLast_update_time();
                // 缓存15分钟内有效
                if ((new Date().getTime() - last_update_time) <= 900000L) {
                    KLog.i("使用缓存queryHotWordList:" + page);
                    // Returns the cached reply without checking connectivity, so a fresh first
                    // page works offline.
                    return new Gson().fromJson(cache.getData(), QueryHotWordListResp.class);

                }
            }
            // The page number is sent as text because the parameter map only holds strings.
            Map<String, String> param = new HashMap<String, String>();
            param.put("page", page + "");
            if (isNetworkAvailable()) {
                String json = HttpClientUtil.getJson(mContext, apiUrl, param, false, getHttp());
                QueryHotWordListResp model = new Gson().fromJson(json, QueryHotWordListResp.class);
                // Parsing happens before caching, so a reply Gson rejects throws into the catch
                // and is never stored; setCache also skips blank replies and pages other than 1.
                setCache(apiUrl, json, page, new Date().getTime());
                return model;
            } else {
                // Besides the returned response, this overwrites the shared mErrorMsg for later
                // failures.
                mErrorMsg = mContext.getString(R.string.net_error);
                return new QueryHotWordListResp(mErrorMsg);
            }
        } catch (Exception e) {
            // Any failure in URL building, the request, parsing or caching ends here as an error
            // response, never a thrown exception.
            KLog.e("queryHotWordList", e.getMessage());
            return new QueryHotWordListResp(mErrorMsg);
        }
    }

    @Override
    public QuerySuggestListResp querySuggestList(String keywords, int page) {
        KLog.i("querySuggestList:" + page + "keyword" + keywords);
        try {
            // Suggestions are never cached; each call goes to the server with the keywords and
            // page.
            String apiUrl = ApiUrl.getQuerySuggestListUrl();
            Map<String, String> param = new HashMap<String, String>();
            param.put("keywords", keywords);
            param.put("page", page + "");
            if (isNetworkAvailable()) {
                String json = HttpClientUtil.getJson(mContext, apiUrl, param, false, getHttp());
                return new Gson().fromJson(json, QuerySuggestListResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new QuerySuggestListResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("querySuggestList", e.getMessage());
            return new QuerySuggestListResp(mErrorMsg);
        }
    }

    @Override
    public LoginUserResp Login(String mobile) {
        KLog.i("Login");
        try {
            String url = ApiUrl.getLoginUrl();
            if (isNetworkAvailable()) {
                // Two UserLoginReq objects with the same mobile are built, one serialized as the
                // JSON body and one supplying the parameter map.
                return new Gson().fromJson(HttpClientUtil.postJson(mContext, url, new Gson().toJson(new UserLoginReq(mobile)), new UserLoginReq(mobile).getParam(), false, getHttp()),
                        LoginUserResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new LoginUserResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("Login", e.getMessage());
            return new LoginUserResp(mErrorMsg);
        }
    }


    //登出
    @Override
    public BaseResp LoginOut(String token) {
        KLog.i("LoginOut");
        try {
            String url = ApiUrl.getLoginOutUrl();
            if (isNetworkAvailable()) {
                // The token is sent both in the serialized body and in the parameter map of a
                // second UserLoginOutReq.
                return new Gson().fromJson(HttpClientUtil.postJson(mContext, url, new Gson().toJson(new UserLoginOutReq(token)), new UserLoginOutReq(token).getParam(), true, getHttp()),
                        BaseResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new BaseResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("LoginOut", e.getMessage());
            return new BaseResp(mErrorMsg);
        }
    }

    @Override
    public UserInfoResp getUserInfo() {
        KLog.i("getUserInfo");
        try {
            String apiUrl = ApiUrl.getUserInfoUrl();
            Map<String, String> params = new HashMap<String, String>();
            if (isNetworkAvailable()) {
                // Sends an empty parameter map, so the request carries no query values of its own.
                return new Gson().fromJson(HttpClientUtil.getJson(mContext, apiUrl, params, true, getHttp()), UserInfoResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new UserInfoResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("getUserInfo", e.getMessage());
            return new UserInfoResp(mErrorMsg);
        }
    }

    @Override
    public UserInfoResp changeUserInfo(String accessToken, String nickName, String user_photo) {
        KLog.i("changeUserInfo");
        try {
            String apiUrl = ApiUrl.getChangeUserInfoUrl();
            // Only non-empty nickname and photo values are set, so a caller can change one field
            // by passing null or empty for the other.
            ChangeUserInfoReq userInfoReq = new ChangeUserInfoReq(accessToken);
            if (!StringUtil.isEmpty(nickName))
                userInfoReq.setNick(nickName);
            if (!StringUtil.isEmpty(user_photo))
                userInfoReq.setAttachment_id(user_photo);

            if (isNetworkAvailable()) {
                return new Gson().fromJson(HttpClientUtil.postJson(mContext, apiUrl, new Gson().toJson(userInfoReq), userInfoReq.getParam(), true, getHttp()), UserInfoResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new UserInfoResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("changeUserInfo", e.getMessage());
            return new UserInfoResp(mErrorMsg);
        }
    }

    @Override
    public QuerySongListResp querySongList(int type, int cat_id, int page) {
        KLog.i("querySongList: page" + page + "cat_id:" + cat_id + "type:" + type);
        try {
            String apiUrl = ApiUrl.getSongListUrl();
            // The key adds type and category to the URL; for type 2 and cat_id 5 it becomes the
            // song-list URL followed by "/2/5". Different lists therefore get separate cache
            // entries.
            String cacheKey = apiUrl + "/" + type + "/" + cat_id;
            Map<String, String> param = new HashMap<String, String>();
            param.put("page", page + "");
            param.put("type", type + "");
            param.put("cat_id", cat_id + "");
            if (isNetworkAvailable()) {
                String json = HttpClientUtil.getJson(mContext, apiUrl, param, false, getHttp());
                QuerySongListResp model = new Gson().fromJson(json, QuerySongListResp.class);
                // This method writes page 1 under cacheKey but does not read the cache itself, so
                // with network every call reaches the server.
                setCache(cacheKey, json, page, new Date().getTime());
                return model;
            } else {
                // Logs the offline case before falling back to the same error response as the
                // other methods.
                KLog.e("网络不可用");
                mErrorMsg = mContext.getString(R.string.net_error);
                return new QuerySongListResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("querySongList", e.getMessage());
            return new QuerySongListResp(mErrorMsg);
        }
    }

    @Override
    public QuerySongListResp getListenerHisList(int last_id, int page) {
        KLog.i("getListenerHisList:" + page);
        try {
            String url = ApiUrl.getListenerHisUrl();
            // The key holds last_id but not the page; only page 1 is written, so each last_id
            // keeps one entry.
            String cacheKey = url + "/" + last_id;
            Map<String, String> params = new HashMap<String, String>();
            // The last_id value is sent under the parameter name "method".
            params.put("method", last_id + "");
            params.put("page", page + "");
            if (isNetworkAvailable()) {
                String json = HttpClientUtil.getJson(mContext, url, params, true, getHttp());
                QuerySongListResp model = new Gson().fromJson(json, QuerySongListResp.class);
                setCache(cacheKey, json, page, new Date().getTime());
                return model;
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new QuerySongListResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("getListenerHisList", e.getMessage());
            return new QuerySongListResp(mErrorMsg);
        }
    }

    @Override
    public BaseResp createSongLog(int song_id, int type, String media_url) {
        KLog.i("createSongLog");
        try {
            // The media URL is attached only when non-empty, so the request's media field stays as
            // the constructor left it otherwise.
            ListenerHisCreateReq createHisReq = new ListenerHisCreateReq(type, song_id);
            if (StringUtil.isNotEmpty(media_url))
                createHisReq.setMedia_url(media_url);
            String apiUrl = ApiUrl.createSongLogUrl();
            if (isNetworkAvailable()) {
                return new Gson().fromJson(HttpClientUtil.postJson(mContext, apiUrl, new Gson().toJson(createHisReq), createHisReq.getParam(), true, getHttp()), BaseResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new BaseResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("createSongLog", e.getMessage());
            return new BaseResp(mErrorMsg);
        }
    }

    @Override
    public CategoryResp getCategoryList(int model_id, int page) {
        KLog.i("getCategoryList type:" + model_id);
        try {
            String url = ApiUrl.getCategoryUrl();
            // The key ends in model_id even when it is 0, so the unfiltered request is cached
            // under "/0".
            String cacheKey = url + "/" + model_id;
            CacheData cache = getCache(cacheKey, page);
            if (cache.has_cache()) {
                long last_update_time = cache.getLast_update_time();
                // 缓存15分钟内有效
                if ((new Date().getTime() - last_update_time) <= 900000L) {
                    KLog.i("使用缓存getCategoryList type:" + model_id);
                    return new Gson().fromJson(cache.getData(), CategoryResp.class);
                }
            }
            Map<String, String> params = new HashMap<String, String>();
            // A model_id of 0 sends no type parameter at all rather than type=0.
            if (model_id != 0)
                params.put("type", model_id + "");

            if (isNetworkAvailable()) {
                String json = HttpClientUtil.getJson(mContext, url, params, false, getHttp());
                CategoryResp model = new Gson().fromJson(json, CategoryResp.class);
                setCache(cacheKey, json, page, new Date().getTime());
                return model;
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new CategoryResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("getCategoryList", e.getMessage());
            return new CategoryResp(mErrorMsg);
        }
    }

    @Override
    public QuerySongListResp getMakeSongList(int page) {
        KLog.i("getMakeSongList");
        try {
            String url = ApiUrl.getMakeSongListUrl();
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", page + "");
            if (isNetworkAvailable()) {
                // Not cached: every call fetches the given page from the server.
                return new Gson().fromJson(HttpClientUtil.getJson(mContext, url, params, true, getHttp()), QuerySongListResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new QuerySongListResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("getMakeSongList", e.getMessage());
            return new QuerySongListResp(mErrorMsg);
        }
    }

    @Override
    public BaseResp postMakeSong(int action, String remark, String img_url) {
        KLog.i("postMakeSong");
        try {
            String url = ApiUrl.makeSongUploadUrl();
            if (isNetworkAvailable()) {
                // The action number is converted to text, and the request is built twice: once for
                // the JSON body and once for the parameter map.
                return new Gson().fromJson(HttpClientUtil.postJson(mContext, url, new Gson().toJson(new UploadSongReq(action + "", remark, img_url)), new UploadSongReq(action + "", remark, img_url).getParam(), true, getHttp()), BaseResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new BaseResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("postMakeSong", e.getMessage());
            return new BaseResp(mErrorMsg);
        }
    }

    @Override
    public QuerySongListResp getCollectionList(int page) {
        try {
            KLog.e("getCollectionListpage");
            String url = ApiUrl.getUserCollectionUrl();
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", page + "");
            if (isNetworkAvailable()) {
                // Cached under the bare URL; since only page 1 is written, the entry always holds
                // the first page.
                String json = HttpClientUtil.getJson(mContext, url, params, true, getHttp());
                QuerySongListResp model = new Gson().fromJson(json, QuerySongListResp.class);
                setCache(url, json, page, new Date().getTime());
                return model;
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new QuerySongListResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("getCollectionList", e.getMessage());
            return new QuerySongListResp(mErrorMsg);
        }
    }

    @Override
    public BaseResp collection(int type, int related_id, String title) {
        try {
            KLog.i("collection");
            String url = ApiUrl.collectionUrl();
            if (isNetworkAvailable()) {
                // Type, related id and title go into both the JSON body and the parameter map,
                // through two equal CollectionReq objects.
                return new Gson().fromJson(HttpClientUtil.postJson(mContext, url, new Gson().toJson(new CollectionReq(type, related_id, title)), new CollectionReq(type, related_id, title).getParam(), true, getHttp()), BaseResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new BaseResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("collection", e.getMessage());
            return new BaseResp(mErrorMsg);
        }
    }

    @Override
    public BaseResp feedback(String content, String contact) {
        KLog.i("feedback");
        try {
            String url = ApiUrl.feedbackUrl();
            if (isNetworkAvailable()) {
                // Content and contact are carried both in the body and in the parameter map.
                return new Gson().fromJson(HttpClientUtil.postJson(mContext, url, new Gson().toJson(new FeedBackReq(content, contact)), new FeedBackReq(content, contact).getParam(), true, getHttp()), BaseResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new BaseResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("feedback", e.getMessage());
            return new BaseResp(mErrorMsg);
        }
    }

    @Override
    public BaseResp share(int type, int model_id, String target, String result, String share_url) {
        KLog.i("share");
        try {
            String url = ApiUrl.shareUrl();
            if (isNetworkAvailable()) {
                // Unlike the other POST calls here apart from Login, this one passes false as
                // HttpClientUtil's flag.
                return new Gson().fromJson(HttpClientUtil.postJson(mContext, url, new Gson().toJson(new ShareReq(type, model_id, target, result, share_url)), new ShareReq(type, model_id, target, result, share_url).getParam(), false, getHttp()), BaseResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new BaseResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("share", e.getMessage());
            return new BaseResp(mErrorMsg);
        }
    }

    @Override
    public ADSResp getAds(int type, int page) {
        KLog.i("getAds:" + page);
        try {
            String url = ApiUrl.ADSUrl();
            Map<String, String> param = new HashMap<String, String>();
            param.put("page", page + "");
            param.put("place_id", type + "");
            if (isNetworkAvailable()) {
                // Unlike the other cached calls, the raw reply is stored before parsing, so it is
                // saved even if Gson then fails. The key is the bare URL without place_id, so page
                // 1 of any placement replaces the same entry.
                String json = HttpClientUtil.getJson(mContext, url, param, false, getHttp());
                setCache(url, json, page, new Date().getTime());
                return new Gson().fromJson(json, ADSResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new ADSResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("getAds", e.getMessage());
            return new ADSResp(mErrorMsg);
        }

    }

    @Override
    public BaseResp buySong(int song_id, float price, float original_price, float original_total) {
        KLog.i("buySong");
        try {
            String url = ApiUrl.buySongUrl();
            if (isNetworkAvailable()) {
                // Only the JSON body is sent; the parameter map argument is null.
                return new Gson().fromJson(HttpClientUtil.postJson(mContext, url, new Gson().toJson(new BuySongReq(song_id, price, original_price, original_total)), null, true, getHttp()), BaseResp.class);
            } else {
                mErrorMsg = mContext.getString(R.string.net_error);
                return new BaseResp(mErrorMsg);
            }
        } catch (Exception e) {
            KLog.e("buySong", e.getMessage());
            return new BaseResp(mErrorMsg);
        }
    }

    @Override
    public void upload(String accessToken, File file, String file_type, AjaxCallBack<String> callBack) {

        KLog.i("upload");
        // A null path or a directory makes the method return without calling the callback at all.
        if (file != null && file.isFile()) {
            try {
                String url = ApiUrl.UploadFileUrl();
                // Read from the current user on every upload; if there is no current user, the
                // resulting exception goes to the catch and onFailure.
                String token = GlobalApp.getInstance().getCurrentUser().getVerify_auth_token();
                AjaxParams params = new AjaxParams();
                // The file-type value alone picks the content type: png, jpg and mp3 get their
                // matching constants.
                String filetype = FileUtil.getFileType(file.getAbsolutePath());
                if (filetype.equals("png")) {
                    params.put("file", new FileInputStream(file), file.getName(), GlobalConstant.CONTENT_TYPE_FILE_IMAGE_PNG);
                } else if (filetype.equals("jpg")) {
                    params.put("file", new FileInputStream(file), file.getName(), GlobalConstant.CONTENT_TYPE_FILE_IMAGE_JPG);
                } else if (filetype.equals("mp3")) {
                    params.put("file", new FileInputStream(file), file.getName(), GlobalConstant.CONTENT_TYPE_FILE_MP3);
                } else {
                    // Any other file type is sent without an explicit content type.
                    params.put("file", new FileInputStream(file), file.getName());
                }
                // The accessToken argument is sent under the parameter name "user_id", while the
                // Authorization header uses the current user's verify token.
                params.put("user_id", accessToken);
                params.put("file_type", file_type);
                // The header is added to the shared client just before posting; FinalHttp then
                // reports the result through the callback.
                mFinalHttp.addHeader(GlobalConstant.AUTHORIZATION, token);
                mFinalHttp.post(url, params, callBack);

            } catch (Exception e) {
                KLog.e("upload", e.getMessage());
                // Build failures, such as a stream that cannot open, are reported through
                // onFailure with status 0 and the exception message.
                callBack.onFailure(e, 0, e.getMessage());
            }
        }
    }


    // 只缓存第一页，格式为 base64(json)#时间戳
    private CacheData getCache(String apiUrl, int page) {
        // Only page 1 is ever cached, so other pages get a no-cache result without touching the
        // disk.
        if (page != 1)
            return new CacheData(false);
        // The disk cache may not be ready yet; a null cache is treated as a miss.
        mDataDiskCache = GlobalApp.getInstance().getDataDiskCache();
        if (mDataDiskCache == null) {
            return new CacheData(false);
        }
        String cacheData = mDataDiskCache.find(apiUrl);
        if (StringUtil.isBlank(cacheData)) {
            return new CacheData(false);
        } else {
            // Entries are stored as base64 text, then "#", then the save time in millis, so
            // splitting on "#" gives the data and the time. Base64 output never contains "#".
            String[] arr = cacheData.split("#");
            if (arr.length < 1) {
                return new CacheData(false);
            } else {
                // Decodes the first part back to the JSON reply and parses the second as the
                // timestamp that the 15 minute check compares against.
                return new CacheData(true, Base64Util.decode(arr[0]), Long.valueOf(arr[1]));
            }
        }
    }

    private void setCache(String apiUrl, String json, int page, long time) {
        // Blank keys or replies are skipped, so an empty server reply never replaces an existing
        // entry.
        if (StringUtil.isBlank(apiUrl) || StringUtil.isBlank(json)) {
            return;
        }
        if (page != 1) {
            return;
        }
        // With millis T, the stored entry is the base64 of the JSON, then "#", then T; getCache
        // splits this back into exactly those two parts.
        String cacheData = Base64Util.encode(json) + "#" + time + "";
        mDataDiskCache = GlobalApp.getInstance().getDataDiskCache();
        if (mDataDiskCache != null) {
            // The old entry is removed before saving, so each key holds only the latest first
            // page.
            mDataDiskCache.remove(apiUrl);
            mDataDiskCache.save(apiUrl, cacheData);
        }
    }

    /**
     * @return true 网络已连接
     */
    private boolean isNetworkAvailable() {
        // Delegates to NetUtil with the stored context; every returning request method checks this
        // before sending.
        if (NetUtil.isNetworkConnected(mContext)) {
            return true;
        } else {
            return false;
        }
    }
}
