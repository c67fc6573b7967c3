/*
 * Lets the current app user link a Sina Weibo or Tencent Weibo account and post shared content to
 * it. share() looks up a stored token for the user and platform. With none, it sets bindFlag and
 * runs login(); the login callbacks fetch the account's name and photo, register the binding with
 * the app server, and on success save the token and continue the share. Posting runs on a
 * background thread that builds the text plus a shortened jump link and calls the platform SDK.
 * sinaUserFlag and qUserFlag tell the shared callbacks mListener and mCallBack whether a reply is
 * profile data or a post result; outcomes go out as broadcasts.
 */
package net.quameto.guluguluapp.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.TokenSqilte;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.main.LoginActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.OAuthParams;
import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.OAuthRequest;
import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.Token;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiBoUtils {

	/**
	 * Sina login casts this to Activity, and its result relay needs a LoginActivity or
	 * BaseActivity, so login must be run from one of those.
	 */
	Context context ;
	/**
	 * When true, the profile callbacks send the token to the app server for binding instead of
	 * broadcasting it at once; set by getUserInfo and share.
	 */
	boolean bindFlag;

	public static final int OAUTH_BACK = 212;

	/** 新浪微博应用的 APP_KEY */
	private static final String APP_KEY = "YOUR_SINA_APP_KEY";

	/**
	 * 新浪微博授权回调页
	 */
	private static final String REDIRECT_URL = "http://share.example";

	/**
	 * OAuth2.0 授权接口的 Scope 参数，多个权限用逗号分隔。
	 */
	public static final String SCOPE = "email," + "direct_messages_read," + "direct_messages_write,"
			+ "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	/** 
	 * 腾讯注册应用的 AppID.
	 * */
	protected static final String CLIENT_ID="YOUR_QQ_CLIENT_ID";
	/**
	 *  OAuth2.0 授权的回调 地址
	 */
	protected static final String CALLBACK_URL = "http://share.example";

	
	

	/**
	 * Replaced by the Sina authorize callback and rebuilt from the Token on each shareToSina run.
	 */
	Oauth2AccessToken mAccessToken;

	SsoHandler weiboSsoHandler;

	/**
	 * Filled in by login or setQToken, given name and photo by the profile callbacks, then read by
	 * bindingHandler to save and broadcast once the server accepts the binding.
	 */
	Token sinaToken, qToken;
	String accessToken;
	WeiboAPI weiboAPI;
	/**
	 * Response format passed to every Tencent API call in this class.
	 */
	String requestFormat = "json";

	
	/**
	 * Sends the long URL to the Tencent shorten API with OAuth parameters. When errcode is 0, the
	 * returned short code is prefixed with the short-link host. Any other errcode, or any
	 * exception, yields an empty string, so the shared text simply gets no link.
	 */
	public static String QlengURL2short(Token qtoken,String shareContent){
		
		
		String reponse = "";
		OAuthParams params = new OAuthParams();
		params.add("oauth_consumer_key", CLIENT_ID);

		params.add("access_token",qtoken.getToken());
		params.add("openid", qtoken.getId());
		params.add("clientip", "");
		params.add("oauth_version", "2.a");
		params.add("format", "json");
		params.add("scope", "all");
		params.add("long_url", shareContent);

		try {
			String shortURL="";
			reponse = OAuthRequest.request(qtoken, "https://open.t.qq.com/api/short_url/shorten",
					"GET", params);
		
			JSONObject json = new JSONObject(reponse);
			if(json.getInt("errcode")==0){
				JSONObject data =json.getJSONObject("data");
			 shortURL=data.getString("short_url");
			 shortURL="http://url.cn/"+shortURL;
			}
			return shortURL;

		} catch (Throwable e) {
		}
		return "";
	}
	
	/**
	 * Only the first entry of the "urls" array is read. A false "result" or any exception leaves
	 * shortURL empty, which initShareContent appends as nothing.
	 */
	public static String lengURL2short(Token token,String longURL){
		String reponse = "";
		String shortURL="";
		OAuthParams params = new OAuthParams();
		params.add("source", CLIENT_ID);
		params.add("access_token", token.getToken());
		params.add("url_long", longURL);
		try {
			reponse = OAuthRequest.request(token, "https://api.weibo.com/2/short_url/shorten.json","GET", params);
			//解析的数据：{"urls":[{"url_long":"","url_short":"","result":true}]}
			JSONObject json = new JSONObject(reponse);
			JSONArray urls =json.getJSONArray("urls");
			JSONObject result = urls.getJSONObject(0);
			boolean succeeded = result.getBoolean("result");
			if(succeeded){
				shortURL = result.getString("url_short");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return shortURL;
	}
	public final static int TYPE_SINA = 1;
	public final static int TYPE_QWEIBO = 2;

	/**
	 * Shows the loading dialog first. An empty media value, or one that doesn't start with
	 * "group", "/group" or "http", counts as a local path and goes straight to shareToSina; an
	 * empty value gives a text-only post. Remote images are downloaded, written to a fixed file
	 * under the storage base dir and shared from that path. Each share overwrites that file.
	 */
	final void downloadBitmapAsLocalURL(final Token token) {
		LoadingDialog.showLoading(context);
		String videoOrImageURL = shareBean.getVideoOrImageURL();
		if (TextUtils.isEmpty(videoOrImageURL) || (!videoOrImageURL.startsWith("group") && !videoOrImageURL.startsWith("/group") && !videoOrImageURL.startsWith("http"))) {
			shareToSina(token, videoOrImageURL);
		} else {
			MultimediaUtil.loadImage(videoOrImageURL, 0, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed download ends the flow with a failure broadcast, which also hides
					// the loading dialog.
					showResult(false);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					String path=  StorageUtils.saveBitmap(loadedImage, StorageUtils.getBaseDir()+"/"+ "wait_2_share_pic.jpg", 100 );
					shareToSina(token, path);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	/**
	 * Each call builds a new instance, and tokens, flags and shareBean live on the instance. One
	 * instance must carry a flow from login to post, since the callbacks write back into its
	 * fields.
	 */
	public static WeiBoUtils getInstance(Context context) {
		return new WeiBoUtils(context);
	}

	private WeiBoUtils(Context context) {
		this.context = context;
	}

	/**
	 * The flag is set before the request so mListener reads the reply as a profile. The uid string
	 * is parsed as a long, so a non-numeric uid throws here.
	 */
	final void getSinaUserInfo(Oauth2AccessToken token) {
		sinaUserFlag = true;
		UsersAPI mUsersAPI = new UsersAPI(context, APP_KEY, token);
		mUsersAPI.show(Long.parseLong(token.getUid()), mListener);
	}

	boolean qUserFlag;
	boolean sinaUserFlag;
	/**
	 * Shared by profile lookups and status posts. sinaUserFlag picks the branch, so the flag must
	 * match the request most recently started on this instance.
	 */
	RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				if (sinaUserFlag) {
					User u = null;
					u = User.parse(response);
					if (u != null) {
						sinaToken.setName(u.name);
						sinaToken.setPhoto(u.profile_image_url);
						if (bindFlag) {
							requestThirdPartyBinding(sinaToken);
						} else {
							LoadingDialog.hideLoading();
							sendToken(TYPE_SINA, sinaToken);
						}
					}
				} else {
					LoadingDialog.hideLoading();
					// 调用 StatusList#parse 解析字符串成微博列表对象
					if (response.startsWith("{\"statuses\"")) {
						StatusList statuses = StatusList.parse(response);
						if (statuses != null && statuses.total_number > 0) {
							Toast.makeText(
									context,
									"获取微博信息流成功, 条数: " + statuses.statusList.size(),
									Toast.LENGTH_LONG).show();
						}
					} else if (response.startsWith("{\"created_at\"")) {
						showResult(true);
					} else {
						showResult(false);
						DebugLogcat.logError(response);
					}

				}
			}

		}

		@Override
		public void onWeiboException(WeiboException e) {
			LoadingDialog.hideLoading();
			showResult(false);
		}
	};

	/**
	 * Sends "share_success" for both outcomes; receivers must read the boolean stored under the
	 * key "sucess" (spelled as here). The current shareBean is attached.
	 */
	final void showResult(boolean success) {
		LoadingDialog.hideLoading();
		Bundle data = new Bundle();
		data.putBoolean("sucess", success);
		data.putSerializable("shareBean", shareBean);
		BroadcastUtil.sendBroadcast(context, "share_success", data);
	}

	/***************** qtencet weibo *****************/
	public void getQUserInfo(Token token) {
		// Sets qUserFlag so mCallBack treats the reply as profile data. setQToken must have run
		// first, because the callback writes the name and photo into qToken.
		LoadingDialog.showLoading(context);
		qUserFlag = true;
		AccountModel mAccessToken = new AccountModel(token.getToken());
		UserAPI userAPI = new UserAPI(mAccessToken);
		userAPI.getUserInfo(context, requestFormat, mCallBack, null, 4);
	}

	/**
	 * Any null or unsuccessful result is broadcast as a share failure, including during a profile
	 * lookup. A JSON error while reading the profile only hides the dialog.
	 */
	HttpCallback mCallBack = new HttpCallback() {
		@Override
		public void onResult(Object object) {
			ModelResult rr = (ModelResult) object;
			if (null != rr && rr.isSuccess()) {

				// Profile replies come back in a "data" object holding "nick" and "head".
				if (qUserFlag) {
					try {
						JSONObject json = new JSONObject(rr.getObj().toString());
						JSONObject data = json.getJSONObject("data");
						String nick = data.getString("nick");
						String qusername = nick;
						String head = data.getString("head");
						qToken.setName(qusername);
						qToken.setPhoto(head);
						if (bindFlag) {
							requestThirdPartyBinding(qToken);
						} else {
							LoadingDialog.hideLoading();
							sendToken(TYPE_QWEIBO, qToken);
						}

					} catch (JSONException e) {
						LoadingDialog.hideLoading();
						e.printStackTrace();
					}

				} else {
					LoadingDialog.hideLoading();
					showResult(true);
				}
			} else {
				LoadingDialog.hideLoading();
				showResult(false);
			}
		}
	};
	/**
	 * For Sina, the SsoHandler is built once per instance. A listener is registered on the hosting
	 * activity so its onActivityResult reaches authorizeCallBack; without it the SSO result is
	 * never handled.
	 */
	private void login(int type) {

		switch (type) {
		case TYPE_SINA:
			if (weiboSsoHandler == null) {
				// 初始化微博的 SSO 授权
				AuthInfo mAuthInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE);
				weiboSsoHandler = new SsoHandler((Activity) context, mAuthInfo);

				// 客户端和web页登陆成功之后就会回调此方法
				onActivityResultListener listener = new onActivityResultListener() {
					@Override
					public void onActivityResult(int requesetCode, int resultCode, Intent data) {
						weiboSsoHandler.authorizeCallBack(requesetCode, resultCode, data);
					}
				};

				if (context instanceof LoginActivity) {
					((LoginActivity) context).setResultListener(listener);
				} else if (context instanceof BaseActivity) {
					((BaseActivity) context).setOnActivityResultListener(listener);
				}

			}
			// 申请 SSO 授权
			weiboSsoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException e) {
				}

				@Override
				public void onComplete(Bundle values) {

					mAccessToken = Oauth2AccessToken.parseAccessToken(values);
					// A valid session becomes a Token of type 1 and triggers the profile lookup.
					// An invalid one shows a toast, adding the returned "code" when present.
					// Cancel and exceptions do nothing.
					if (mAccessToken.isSessionValid()) {
						sinaToken = new Token();
						sinaToken.setId(mAccessToken.getUid());
						sinaToken.setToken(mAccessToken.getToken());
						// 1 equals TYPE_SINA, which initShareContent and requestThirdPartyBinding
						// rely on.
						sinaToken.setType(1);
						sinaToken.setExpireTime(mAccessToken.getExpiresTime());
						getSinaUserInfo(mAccessToken);
					} else {
						String code = values.getString("code");
						String message = ContentTextUtils.getStringById(R.string.authorize_failed);
						if (!TextUtils.isEmpty(code)) {
							message = message + "\nObtained the code: " + code;
						}
						ToastUtil.showToast(message);
					}
				}

				@Override
				public void onCancel() {
				}
			});
			break;
		case TYPE_QWEIBO:
			// The Tencent login starts a separate activity, which hands the token back to this
			// instance through setQToken and getQUserInfo.
			Authorize.weiBoUtils = this;
			Intent intent = new Intent(context, Authorize.class);
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * Set only by share() and read by the posting threads and showResult. It stays null until
	 * share() has run.
	 */
	ShareBean shareBean;
	
	
	
	/**
	 * Clears sinaUserFlag so mListener reads the reply as a post result. The work runs on a new
	 * thread because initShareContent makes a blocking short-URL request. An empty path gives a
	 * text-only update; otherwise the file is decoded and uploaded.
	 */
	final void shareToSina(final Token token, final String localFileURL) {

		sinaUserFlag = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = initShareContent(token);
				mAccessToken = new Oauth2AccessToken();
				mAccessToken.setUid(token.getId());
				mAccessToken.setToken(token.getToken());
				mAccessToken.setExpiresTime(token.getExpireTime());
				StatusesAPI mStatusesAPI = new StatusesAPI(context, APP_KEY, mAccessToken);
				if (TextUtils.isEmpty(localFileURL)) {
					mStatusesAPI.update(content, shareBean.getLatitude(),
							shareBean.getLongitute(), mListener);
				} else {
					mStatusesAPI.upload(content,BitmapFactory.decodeFile(localFileURL), shareBean.getLatitude(),
							shareBean.getLongitute(), mListener);
				}
			}
		}).start();
	}
	
	
	
	/**
	 * 删除本地令牌
	 * @param userName
	 */
	public void deletToken(String userName,int thirdPartCode){
		// The userName argument is overwritten with the current user before the delete, so only
		// the platform code from the caller is used.
		userName = XmppUtils.getCurrentUserName();
		TokenSqilte.delete(userName, thirdPartCode);
	}
	
	/**
	 * Nothing is stored when no user is signed in.
	 */
	public void saveToken(Token token){
		String currentUserName = XmppUtils.getCurrentUserName();
		if(!TextUtils.isEmpty(currentUserName)){
			TokenSqilte.insert(currentUserName, token);
		}
	}
	
	/**
	 * Broadcasts "userToken" with the platform code and token, for receivers that want the account
	 * without binding.
	 */
	public void sendToken(int thireType,Token token){
		Bundle data =new Bundle();
		data.putInt("thirdPartCode", thireType);
		data.putSerializable("token",token);
		BroadcastUtil.sendBroadcast(context, "userToken",data);
	}

	/**
	 * 第三方账号绑定请求的回调
	 */
	ResponeHandler<Response> bindingHandler = new ResponeHandler<Response>() {
		@Override
		public void onSuccess(Response response, Object requstObj) {
			if (null != response) {
				// The platform comes from the request map sent by requestThirdPartyBinding, whose
				// "thirdPartCode" holds the token type as a string.
				Map<?, ?> mapRequstObj = bindingHandler.getMapRequstObj(requstObj);
				String code_type = (String) mapRequstObj.get("thirdPartCode");
				switch (Integer.parseInt(code_type)) {
				case TYPE_SINA:
					saveToken(sinaToken);
					sendToken(TYPE_SINA,sinaToken);
					break;
				case TYPE_QWEIBO:
					saveToken(qToken);
					sendToken(TYPE_QWEIBO,qToken);
					break;

				default:
					break;
				}
				BroadcastUtil.sendBroadcast(context, "bindSucess");
				
				// With shareFlag set, the share that needed the login carries on with the newly
				// bound token. Otherwise the dialog closes and the server message is shown.
				if(shareFlag){
					switch (Integer.parseInt(code_type)) {
					case TYPE_QWEIBO:
						shareToQQWB(qToken);
						break;
					case TYPE_SINA:
						downloadBitmapAsLocalURL(sinaToken);
						break;
					}
				} else{
					LoadingDialog.hideLoading();
					ToastUtil.showToast(response.getMsg());
				}
				
			}
		}

		@Override
		public void onFailure(Response response, Object requstObj) {
			LoadingDialog.hideLoading();
			if (null != response) {
				ToastUtil.showToast(response.getMsg());
			}
		}
	};

	/**
	 * 请求参数：第三方类型(1:sina | 2:qq)，第三方用户id，昵称，授权令牌
	 */
	public void requestThirdPartyBinding(Token token) {
		// No request is made without a current user. token.getType() becomes "thirdPartCode",
		// which bindingHandler later parses to choose sinaToken or qToken.
		String username = XmppUtils.getCurrentUserName();
		if (!TextUtils.isEmpty(username)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("thirdPartCode", token.getType() + "");
			map.put("thirdPartUsername", token.getId());
			map.put("thirdPartNickname", token.getName());
			map.put("token", token.getToken() + "");
			String bindThirdPartUsername = ApiConfig.bindThirdPartUsername();
			YoYoClient.startRequestHadId(bindThirdPartUsername, map, bindingHandler);
		}
	}

	
	/**
	 * Same as getUserInfo(type, false): log in and broadcast the token without binding it on the
	 * server.
	 */
	public void getUserInfo(int type) {
		getUserInfo(type, false);
	}
	
	/**
	 * Stores the bind choice before login so the profile callbacks see it. Unknown types do
	 * nothing.
	 */
	public void getUserInfo(int type,boolean binFlag) {
		this.bindFlag = binFlag;
		switch (type) {
		case TYPE_SINA:
			login(TYPE_SINA);
			break;
		case TYPE_QWEIBO:
			login(TYPE_QWEIBO);
			break;

		default:
			break;
		}
	}

	/**
	 * The Tencent login activity calls this, through the instance stored in Authorize.weiBoUtils,
	 * before getQUserInfo.
	 */
	public void setQToken(Token qToken) {
		this.qToken = qToken;
	}

	/**
	 * 分享内容到腾讯微博
	 * 
	 * @param token
	 */
	public void shareToQQWB(final Token token) {
		// Clears qUserFlag so mCallBack reads the reply as a post result, then posts on a
		// background thread.
		LoadingDialog.showLoading(context);
		qUserFlag = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				accessToken = token.getToken();
				AccountModel accountModel = new AccountModel(accessToken);
				weiboAPI = new WeiboAPI(accountModel);
				double jingdu = 0;
				double weidu = 0;
				// Coordinates stay 0,0 when either value is missing or fails to parse; the error
				// is only logged.
				try {
					String longitute = shareBean.getLongitute();
					String latitude = shareBean.getLatitude();
					if (!TextUtils.isEmpty(longitute) && !TextUtils.isEmpty(latitude)) {
						jingdu = Double.parseDouble(shareBean.getLongitute());
						weidu = Double.parseDouble(shareBean.getLatitude());
					}
				} catch (Exception e) {
					DebugLogcat.logError(e.getMessage());
				}
				
				String videoOrImageURL = shareBean.getVideoOrImageURL();
				String content = initShareContent(token);
				// Remote images go by URL from MultimediaUtil.getImageUrl, and local paths are
				// decoded from disk. With no media, a bundled drawable is attached, so every
				// Tencent post carries a picture.
				if (!TextUtils.isEmpty(videoOrImageURL)) {
					if (videoOrImageURL.startsWith("http") || videoOrImageURL.startsWith("group") || videoOrImageURL.startsWith("/group")) {
						// 网络图片
						String url = MultimediaUtil.getImageUrl(videoOrImageURL, 1);
						weiboAPI.addPicUrl(context, content, requestFormat, jingdu, weidu, url, 0, 0,
								mCallBack, null, 4);
					} else {
						// File
						try {
							Bitmap bmp = BitmapFactory.decodeFile(videoOrImageURL);
							weiboAPI.addPic(context, content, requestFormat, jingdu, weidu, bmp, 0, 0,
									mCallBack, null, 4);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.fenxiang);
					weiboAPI.addPic(context, content, requestFormat, jingdu, weidu, bmp, 0, 0,
							mCallBack, null, 4);
				}

			}

		}).start();


	}

	boolean shareFlag;
	
	/**
	 * 分享内容到第三方微博，本地没有令牌时先登录授权
	 * @param shareBean
	 */
	public void share(ShareBean shareBean) {
		// shareFlag makes bindingHandler continue the share after a first-time binding.
		shareFlag = true;
		
		this.shareBean = shareBean;
		int thridPartName = shareBean.getThridPartName();
		String username = XmppUtils.getCurrentUserName();
		// Tokens are stored per current user and platform code. A missing token or one with an
		// empty id triggers login with binding before anything is posted.
		Token qT = TokenSqilte.queryOne(username, thridPartName);
		if(qT == null || TextUtils.isEmpty(qT.getId())){
		
		bindFlag = true;
		login(shareBean.getThridPartName());

		}else{
		switch (shareBean.getThridPartName()) {
		case TYPE_QWEIBO:
			shareToQQWB(qT);
			break;
		case TYPE_SINA:
			downloadBitmapAsLocalURL(qT);
			break;
		}
		}

	}

	

	/**
	 * Appends the short link directly after the share text with no separator: "Hello" plus short
	 * link "abc" gives "Helloabc". Type 1 uses the Sina shortener and any other type the Tencent
	 * one. This makes a blocking network call, so it runs only on the posting threads.
	 */
	final String initShareContent(Token token) {

		
		String shareContent = shareBean.getShareContent();
	
		StringBuilder str = new StringBuilder(shareContent);
		
		String url =  getURl(shareBean);
		
		String shortURL = (token.getType() == TYPE_SINA ?  lengURL2short(token, url) : QlengURL2short(token, url));
		
		str.append(shortURL);
		
		return str.toString();
	}

	/**
	 * Builds one query parameter from the type code and Base64-encodes it into the jump page URL
	 * on the app server. Code 11 uses "topicId=" when topicId equals topicPostId, ignoring case,
	 * else "topicpostId="; codes 21 and 31 add the post id and 41 adds the huodong id. Any other
	 * code encodes an empty string. For example, type 21 with post id "5" encodes
	 * "activitypostId=5".
	 */
	public static String getURl(ShareBean shareContent){
		StringBuilder str = new StringBuilder();
		switch (shareContent.getTypeCode()) {
		// 话题
		case 11:
			str.append(shareContent.getTopicId().equalsIgnoreCase(shareContent.getTopicPostId()) ? "topicId=" : "topicpostId=").append(shareContent.getTopicPostId());
			break;
		// 活动
		case 21:
			str.append("activitypostId=").append(shareContent.getTopicPostId());
			break;
		// 每日分享
		case 31:
			str.append("sharepostId=").append(shareContent.getTopicPostId());
			break;
		case 41:
			str.append("huodongId=").append(shareContent.getHuodongId());
			break;
		}

		// Base64.DEFAULT inserts a line break every 76 output characters and a
		// trailing newline, so the value goes into the URL with no URL encoding.
		byte[] base64encode = Base64.encode(str.toString().getBytes(), Base64.DEFAULT);
		String encoded = new String(base64encode);
		
		return ApiConfig.serverUrl + "static-getJump.html?param=" + encoded;
	}
	

}
