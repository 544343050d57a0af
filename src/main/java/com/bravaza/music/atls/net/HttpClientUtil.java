/*
 * Synchronous HTTP helpers that return the raw response body as a JSON string. The overloads
 * taking a FinalHttp send through that client, while the other two build a fresh DefaultHttpClient
 * per call with 5000 ms connect and read timeouts. When a token is required, each takes it from
 * the current user in GlobalApp. If there is none, it returns a locally built not-logged-in
 * BaseResp without sending anything. After a response, each helper parses the status, and an
 * expired token clears the user from SharePreferenceUtil and GlobalApp and posts
 * UserInfoChangeEvent. buildUrl and rebuildUrl compose query strings, and encrypt derives a DES
 * key from a string.
 */
package com.bravaza.music.atls.net;

import android.content.Context;
import android.net.Uri;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.GlobalConstant;
import com.bravaza.music.atls.event.UserInfoChangeEvent;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.utils.IOUtil;
import com.bravaza.music.atls.utils.SharePreferenceUtil;
import com.bravaza.music.atls.utils.StringUtil;
import com.bravaza.music.atls.utils.base.DESUtil;
import com.bravaza.music.lsdk.R;
import com.google.gson.Gson;
import com.socks.library.KLog;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpClientUtil {
	public static final String TAG = "HttpClientUtil";
	public static final String ERROR_MSG = "未能成功请求网络";

	public static String getJson(Context context, String url, Map<String, String> params, boolean needLogin, FinalHttp fh) throws Exception {
		try {
			String fullUrl = buildUrl(url, params);
			KLog.i("HttpClientUtil.getJson"+fullUrl);

			if (needLogin) {
				User user = GlobalApp.getInstance().getCurrentUser();
				if (user==null || StringUtil.isEmpty(user.getVerify_auth_token())) {
					KLog.i("未登陆处理");
					return new Gson().toJson(new BaseResp(true,context.getString(R.string.user_not_login)));
				}
				fh.addHeader(GlobalConstant.AUTHORIZATION, user.getVerify_auth_token());
			}
			// Query parameters were already folded into fullUrl by buildUrl, so none are passed
			// separately here.
			String json = (String) fh.getSync(fullUrl, null);
			KLog.json(url+":get", json);
			if (json != null) {
				// A body that is not JSON, or has no status, makes this parse or the equals call
				// fail, which surfaces as the wrapped ERROR_MSG exception below.
				BaseResp resp = new Gson().fromJson(json, BaseResp.class);
				if (resp.getStatus().equals(ApiUrl.TOKEN_UN) || resp.getStatus().equals(ApiUrl.UN_LOGIN)) { //登陆授权过期或未登陆
					KLog.e("登陆过期--或者未登陆");
					SharePreferenceUtil.getInstance(context).setUser(null);
					GlobalApp.getInstance().setUser(null);
					EventBus.getDefault().post(new UserInfoChangeEvent());
					// For GET, both codes replace the server's body with the same not-logged-in
					// response used when no token exists, so callers handle one shape.
					return new Gson().toJson(new BaseResp(true,context.getString(R.string.user_not_login)));
				}
			}
			return json;
		}catch (Exception e) {
			KLog.e(e.getMessage());
			throw new Exception(ERROR_MSG,e);
		} catch (Throwable e) {
			return "";
		}
	}

	public static String postJson(Context context, String url, String json, List<NameValuePair> params, boolean needToken, FinalHttp fh) throws Exception {
		try {
			KLog.i("HttpClientUtil.postJson: "+url);

			if (needToken) {
				User user = GlobalApp.getInstance().getCurrentUser();
				if (user==null || StringUtil.isEmpty(user.getVerify_auth_token())) {
					KLog.i("未登陆处理");
					return new Gson().toJson(new BaseResp(true,context.getString(R.string.user_not_login)));
				}
				fh.addHeader(GlobalConstant.AUTHORIZATION, user.getVerify_auth_token());
			}
			KLog.i("HttpClientUtil.postJson Request" +json);
			// The body is sent as UTF-8 with the JSON content type.
			String result = (String) fh.postSync(url, new StringEntity(json,"UTF-8"),GlobalConstant.CONTENT_TYPE_JSON);
			KLog.json(url+":post", result);

			if (result != null) {
				BaseResp resp = new Gson().fromJson(result, BaseResp.class);
				// Unlike the GET helpers, only TOKEN_UN clears the session, and the server's body
				// is still returned afterwards.
				if (resp.getStatus().equals(ApiUrl.TOKEN_UN)) { //登陆授权过期
					KLog.e("登陆过期");
					SharePreferenceUtil.getInstance(context).setUser(null);
					GlobalApp.getInstance().setUser(null);
					EventBus.getDefault().post(new UserInfoChangeEvent());
				}
			}
			return result;
		}catch (Exception e) {
			KLog.i(e.getMessage());
			throw new Exception(ERROR_MSG,e);
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getJson(Context context, String url, Map<String, String> params, boolean needLogin) throws Exception {
		InputStream in = null;
		try {
			String fullUrl = buildUrl(url, params);
			KLog.i("HttpClientUtil.getJson"+fullUrl);
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			// With both timeouts at 5000 ms, a slow server ends in a timeout exception that is
			// rethrown as ERROR_MSG.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			if (needLogin) {
				User user = GlobalApp.getInstance().getCurrentUser();
				if (user==null || StringUtil.isEmpty(user.getVerify_auth_token())) {
					KLog.i("未登陆处理");
					return new Gson().toJson(new BaseResp(true,context.getString(R.string.user_not_login)));
				}
				request.setHeader(GlobalConstant.AUTHORIZATION, user.getVerify_auth_token());
			}
			request.setHeader(GlobalConstant.ACCEPT_ENCODING, GlobalConstant.CONTENT_TYPE_JSON);
			request.setHeader(GlobalConstant.CONTENT_TYPE, GlobalConstant.CONTENT_TYPE_CUS);
			request.setURI(new URI(fullUrl));
			HttpResponse httpResponse = httpClient.execute(request);
			in = httpResponse.getEntity().getContent();

			String json = IOUtil.readFromStream(in);
			// The stream is closed right after reading; if anything fails after it is opened, the
			// catch blocks close it instead.
			in.close();

			KLog.json(url+":get", json);
			if (json != null) {
				BaseResp resp = new Gson().fromJson(json, BaseResp.class);
				if (resp.getStatus().equals(ApiUrl.TOKEN_UN) || resp.getStatus().equals(ApiUrl.UN_LOGIN)) { //登陆授权过期或未登陆
					KLog.e("登陆过期--或者未登陆");
					SharePreferenceUtil.getInstance(context).setUser(null);
					GlobalApp.getInstance().setUser(null);
					EventBus.getDefault().post(new UserInfoChangeEvent());
					return new Gson().toJson(new BaseResp(true,context.getString(R.string.user_not_login)));
				}
			}
			return json;
		}catch (Exception e) {
			KLog.e(e.getMessage());
			if (in != null) {
				in.close();
			}
			throw new Exception(ERROR_MSG,e);
		} catch (Throwable e) {
			if (in != null) {
				in.close();
			}
			return "";
		}
	}

	public static String postJson(Context context, String url, String json, List<NameValuePair> params, boolean needToken) throws Exception {
		InputStream in = null;
		try {
			KLog.i("HttpClientUtil.postJson: "+url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(url);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);


			if (needToken) {
				User user = GlobalApp.getInstance().getCurrentUser();
				if (user==null || StringUtil.isEmpty(user.getVerify_auth_token())) {
					KLog.i("未登陆处理");
					return new Gson().toJson(new BaseResp(true,context.getString(R.string.user_not_login)));
				}

				request.setHeader(GlobalConstant.AUTHORIZATION, user.getVerify_auth_token());
			}
			// This variant asks for gzip through ACCEPT_ENCODING and types the entity with
			// CONTENT_TYPE_JSON, unlike the headers of the GET variant.
			request.setHeader(GlobalConstant.ACCEPT_ENCODING, GlobalConstant.ACCEPT_ENCODING_GZIP);
			KLog.i("HttpClientUtil.postJson Request" +json);
			StringEntity sEntity = new StringEntity(json,"UTF-8");
			sEntity.setContentType(GlobalConstant.CONTENT_TYPE_JSON);
			request.setEntity(sEntity);
			HttpResponse httpResponse = httpClient.execute(request);
			in = httpResponse.getEntity().getContent();

			String result = IOUtil.readFromStream(in);
			KLog.i("HttpClientUtil.postJson Result" +result);

			in.close();
			if (result != null) {
				BaseResp resp = new Gson().fromJson(result, BaseResp.class);
				if (resp.getStatus().equals(ApiUrl.TOKEN_UN)) { //登陆授权过期
					KLog.e("登陆过期");
					SharePreferenceUtil.getInstance(context).setUser(null);
					GlobalApp.getInstance().setUser(null);
					EventBus.getDefault().post(new UserInfoChangeEvent());
				}
			}
			return result;
		}catch (Exception e) {
			KLog.i(e.getMessage());
			if (in != null) {
				in.close();
			}
			throw new Exception(ERROR_MSG,e);
		} catch (Throwable e) {
			if (in != null) {
				in.close();
			}
			return "";
		}
	}

	/**
	 * Each entry is appended as key=value&, with only the value passed through Uri.encode and a
	 * trailing & left in place. The URL is joined with & if it already contains ?, else with ?.
	 * For example, "…/search" with {kw: "a b"} gives "…/search?kw=a%20b&". Entry order follows the
	 * map's iteration order, and a null or empty map returns url unchanged.
	 */
	public static String buildUrl(String url, Map<String, String> params) {
		if (params!=null && !params.isEmpty()) {
			StringBuilder paramsStr = new StringBuilder();
			for(String key : params.keySet()){
				paramsStr.append(String.format("%s=%s&", key,Uri.encode(params.get(key))));
			}
			if (url.indexOf("?") > -1) {
				paramsStr.insert(0, url+"&");
			}else {
				paramsStr.insert(0, url+"?");
			}
			url = paramsStr.toString();
		}
		return url;
	}

	/**
	 * Appends t=extra without encoding it: "…/song" with "123" gives "…/song?t=123", and
	 * "…/song?id=5" gives "…/song?id=5&t=123".
	 */
	public static  String rebuildUrl(String url, String extra) {
		if (url.indexOf("?") > -1) {
			url += "&t="+extra;
		} else {
			url += "?t="+extra;
		}
		return url;
	}

	/**
	 * For p = "abcdef" the key suffix is "def". A p shorter than three characters, a null p or a
	 * DESUtil failure is caught and makes the method return null.
	 */
	public static byte[] encrypt(byte[] uuidBytes,String p) {
		byte[] resBytes = null;
		try {
			// 固定前缀加上 p 的末三位组成密钥
			String pTmp = "K3Y_P"+p.substring(p.length()-3);
			resBytes = DESUtil.encrypt(uuidBytes, pTmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resBytes;
	}
}
