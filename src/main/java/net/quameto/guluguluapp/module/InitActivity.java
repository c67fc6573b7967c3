/*
 * Drives the launch screen. onCreate paints a screen-sized background and reads the launch URI
 * into either an auth flag or Base64-decoded third-party data. It then shows a default avatar,
 * starts InitLoginThread, and checks for updates unless the launch was for auth. No method in this
 * class calls doLogin, startAuth, handleDeepLink or showLaunchAnimation; they share its fields:
 * entry supplies the login data, fromAuth and thirdPartyData steer the next screen, and
 * getAuthInfo caches the auth parameters.
 */
package net.quameto.guluguluapp.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.update.UpdateChecker;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.main.LoginActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.oauth.AuthActivity;
import net.quameto.guluguluapp.module.oauth.been.OauthAttestationInfo;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.TopicPostCommentActivity;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.LoginRequester;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.NetworkUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 启动页面|负责登录、检查更新选择dialog显示
 * 
 * 
 */
public class InitActivity extends Activity {

	/**
	 * Per-frame time of the loading animation; its seven frames make a 1960 ms loop.
	 */
	private static final int frameDuration = 280;

	private UpdateChecker updateChecker;

	/**
	 * When signed is true, runs the post-login XMPP step and opens MainActivity, passing
	 * thirdPartyData under "thrid_data" (null if the URI carried none). When false, it falls back
	 * to guide or login in non-main mode.
	 */
	final void enterMain(boolean signed) {
		if (signed) {
			XmppUtils.doAfterHttpLoginSucceed();
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("thrid_data", thirdPartyData);
			startActivity(intent);
			finish();
		} else
			enterGuideOrLogin(false);
	}

	/**
	 * Decodes the placeholder only when it is absent or recycled, so it is reused across calls and
	 * rebuilt after onDestroy. If decoding fails, the avatar view is left unchanged.
	 */
	private void showDefaultAvatar() {
		try {
			if (this.defaultBitmap == null || this.defaultBitmap.isRecycled())
				defaultBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.qidong_default_image);
		} catch (Throwable tr) {
			return;
		}
		avatarView.setImageBitmap(defaultBitmap);
	}

	boolean fromAuth;
	boolean hasThirdPartyData = false;

	/**
	 * First use goes to GuideActivity, otherwise to LoginActivity. Auth parameters are forwarded
	 * only when isTrue() holds, and for login only when fromAuth is set. main adds
	 * NEW_TASK|CLEAR_TOP unless fromAuth is set: main=true with fromAuth=true starts the next
	 * screen without those flags.
	 */
	final void enterGuideOrLogin(boolean main) {
		if (AppPrefs.isFirstUserApp()) {
			OauthAttestationInfo auth = getAuthInfo();
			// 启动引导
			Intent intent = new Intent(this, GuideActivity.class);
			if (auth != null && auth.isTrue()) {
				intent.putExtra("OauthAttestationInfo", auth);
			}

			if (main && !fromAuth)
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);

			if (fromAuth) {
				OauthAttestationInfo auth = getAuthInfo();
				if (auth != null && auth.isTrue()) {
					intent.putExtra("OauthAttestationInfo", auth);
					intent.putExtra("fromPageType", 1); // 表明是从授权页面跳转过来
				}
			} else if (main)
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	}

	private ImageView animaView;
	private AnimationDrawable loadingAnimation;
	static final int delay = 1000;
	private Bitmap launchBitmap;

	final void showLaunchAnimation() {
		// Nothing is shown while currentUser is null; the animation is built once and then reused.
		if (currentUser != null) {
			if (loadingAnimation == null) {
				loadingAnimation = createLoadingAnimation();
			}
			animaView.setVisibility(View.VISIBLE);
			animaView.setImageDrawable(loadingAnimation);

			loadingAnimation.start();
			// The placeholder is set before loadImage is asked for the portrait.
			showDefaultAvatar();
			MultimediaUtil.loadImage(currentUser.getPortraitUrl(), avatarView,
					0);
		}
	}

	private PostRoundedImageView avatarView;

	private String thirdPartyData;

	// 第三方深度连接
	private void parseIntentData() {

		Uri uri = getIntent().getData();

		if (uri != null && !uri.getPathSegments().isEmpty()) {
			// Only the first path segment is read; a URI with no path segments is
			// ignored.
			String pathString = uri.getPathSegments().get(0);

			try {
				// 授权
				if (pathString.equals("auth")) {
					fromAuth = true;
				} else {
					// 解析出来的是请求参数
					byte[] decodePathSegment = Base64.decode(pathString,
							Base64.DEFAULT);
					thirdPartyData = new String(decodePathSegment, "UTF-8");

					// thirdPartyData is set even when the decode is empty, but hasThirdPartyData
					// turns true only when bytes came out.
					if (decodePathSegment.length > 0)
						hasThirdPartyData = true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				ToastUtil.showToast(R.string.huodong_must_complete_before_close);
			}
		}
	}

	TimedEntry entry;

	private AnimationDrawable createLoadingAnimation() {
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.addFrame(getResources().getDrawable(
				R.drawable.qidongload_01), frameDuration);
		animationDrawable.addFrame(getResources().getDrawable(
				R.drawable.qidongload_02), frameDuration);
		animationDrawable.addFrame(getResources().getDrawable(
				R.drawable.qidongload_03), frameDuration);
		animationDrawable.addFrame(getResources().getDrawable(
				R.drawable.qidongload_04), frameDuration);
		animationDrawable.addFrame(getResources().getDrawable(
				R.drawable.qidongload_05), frameDuration);
		animationDrawable.addFrame(getResources().getDrawable(
				R.drawable.qidongload_06), frameDuration);
		animationDrawable.addFrame(getResources().getDrawable(
				R.drawable.qidongload_07), frameDuration);
		animationDrawable.setOneShot(false);
		return animationDrawable;
	}

	private void startLoginThread() {
		new InitLoginThread(this).start();
	}

	/**
	 * Requires entry to be set. Online, one login helper is created lazily and sends the entry's
	 * name, tag, value, detail and type. Offline, the entry's label becomes the XMPP user name and
	 * enterMain(true) follows.
	 */
	final void doLogin() {
		String value = entry.getDetail();
		if (NetworkUtil.isNetworkAvailable()) {
			if (loginHelper == null) {
				loginHelper = new InitLoginHandler(this, this, entry.imageUrl);
			}
			String userId = entry.getName();
			String countryCode = entry.tag;
			String number = entry.getValue();
			loginHelper.requestLogin(userId, countryCode, number, value,
					entry.type);
		} else {
			// 本地验证登陆
			String jid = entry.getLabel();
			XmppUtils.setCurrentUserName(jid);
			XmppUtils.getCurrentUser();

			enterMain(true);
		}
	}

	private LoginRequester loginHelper;

	private Bitmap defaultBitmap;

	private OauthAttestationInfo authInfo;

	/**
	 * Built once from the action, appKey and appSecret extras and then cached, so it is never
	 * null.
	 */
	private OauthAttestationInfo getAuthInfo() {
		if (authInfo == null) {
			String action = getIntent().getStringExtra("action");
			String appKey = getIntent().getStringExtra("appKey");
			String appSecret = getIntent().getStringExtra("appSecret");

			authInfo = new OauthAttestationInfo(action, appKey, appSecret);
		}

		return authInfo;
	}

	final void startAuth() {

		OauthAttestationInfo auth = getAuthInfo();
		AuthActivity.startAuth(this, auth.action, auth.appKey, auth.appSecret);

		finish();

	}

	public void checkUpdate() {
		// Both statics live on UpdateChecker and are shared, so they are reset here before each
		// check.
		UpdateChecker.dialogEnabled = true;
		UpdateChecker.updateState = -1;

		try {
			// If this package's versionCode cannot be read, the check is skipped and the error is
			// only logged.
			int code = getApplicationContext().getPackageManager()
					.getPackageInfo("net.quameto.guluguluapp", 0).versionCode;
			if (updateChecker == null)
				updateChecker = new UpdateChecker(this, 1, false);
			// The default is written into the shared static, so later readers of
			// YoYoService.serviceTag see it too.
			if (TextUtils.isEmpty(YoYoService.serviceTag)) {
				YoYoService.serviceTag = "广东省";
			}
			updateChecker.checkUpdate(false, code,
					YoYoService.serviceTag, 1);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析固定链接
	 */
	final void handleDeepLink() {
		// Only the first "key=value" pair is used, e.g. "topicId=42&x=1" opens topic 42. A first
		// pair without a value opens nothing.
		if (!TextUtils.isEmpty(thirdPartyData)) {
			String[] strs = thirdPartyData.split("&");
			// 取第一个请求参数
			String strTopicId = strs[0];
			String[] strTopic = strs[0].split("=");
			if (strTopic.length < 2) {
				// 没有参数值，不跳转
			} else if (strTopicId.contains("topicId")) {
				TopicPostActivity.requestAndStart(this, strTopic[1], false, true);
			} else if (strTopicId.contains("topicpostId")) {
				TopicPostCommentActivity.start(this, strTopic[1], strTopic[1],
						12, 1);
			} else if (strTopicId.contains("activitypostId")) {
				TopicPostCommentActivity.start(this, strTopic[1], strTopic[1],
						22, 1);
			} else if (strTopicId.contains("huodongId")) {
				HuodongDetailActivity.openDetailWithFlags(this, strTopic[1], false, false, false,
						0, true);
			} else {
				TopicPostCommentActivity.start(this, strTopic[1], strTopic[1],
						32, 1);

			}
		}

		// Finishes whether or not a target was opened, including when thirdPartyData is empty.
		finish();
	}

	/**
	 * No method here assigns it; showLaunchAnimation does nothing while it is null.
	 */
	UserItem currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView = LayoutInflater.from(this).inflate(
				R.layout.init_yoyo, null);
		setContentView(rootView);

		try {
			// Sampled to the screen's short and long sides. Any Throwable here skips the splash
			// and goes straight to guide or login, returning before the views are looked up, so
			// avatarView and animaView stay null.
			launchBitmap = MultimediaUtil.decodeSampledBitmapFromResource(
					R.drawable.denglubg, ScreenUtils.getShortSide(),
					ScreenUtils.getLongSide());
			rootView.setBackgroundDrawable(new BitmapDrawable(getResources(),
					launchBitmap));
		} catch (Throwable tr) {
			enterGuideOrLogin(false);
			return;
		}
		avatarView = (PostRoundedImageView) findViewById(R.id.init_avatar);
		avatarView.setOval(true);
		avatarView.setBorderWidth(ScreenUtils.dpToPxFloat(2.5f));
		animaView = (ImageView) findViewById(R.id.init_anima_iv);

		// The root view already draws the launch image, so the window background is dropped.
		getWindow().setBackgroundDrawable(null);

		// Must run before the update check, which is skipped when this sets fromAuth.
		parseIntentData();

		showDefaultAvatar();

		startLoginThread();

		if (!fromAuth)
			checkUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (launchBitmap != null && !launchBitmap.isRecycled()) {
			launchBitmap.recycle();
			launchBitmap = null;
		}
		// Recycled bitmaps are nulled so that a later showDefaultAvatar decodes a fresh one.
		if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		YoYoApplication.setCurrentActivity(this);
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
