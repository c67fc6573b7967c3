/*
 * Lets the user pick where to share a ShareBean: two Weibo rows go to WeiBoUtils, an SMS row
 * appears only in invite mode, QQ goes through the Tencent SDK, and a WeChat row toggles a two-row
 * child list that opens WXEntryActivity. getIntentData supplies the bean and the invite flag.
 * bindData builds the lists, prepares the default icon and, in invite mode, replaces the bean. The
 * click listeners then write into that one shared bean before handing it on. QQ shares reuse
 * credentials cached in the default SharedPreferences, log in first when those are missing or
 * expired, and report a completed share through ShareAction.
 */
package net.quameto.guluguluapp.util.share;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.settings.adapter.CommonSettingAdapter;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.Token;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方平台选择页
 */
public class ThridPartChooseActivity extends BaseActivity {

	private Titlebar titleBar;
	private ListViewWithoutScroll weiboListView, tencentListView, tencentChildListView;
	private List<CommonSettingItem> weiboList, tencentList;
	private final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
	private final String TENCENT_SCOPE = "all";
	WeiBoUtils weiBoUtils;
	/**
	 * One mutable bean shared by every click handler; platform code, title, content and image
	 * written by one click stay set for the next one.
	 */
	ShareBean shareBean;
	Tencent tencent;
	Token token;
	/**
	 * Created in bindData and used only by share2Server to report a QQ share that completed.
	 */
	private ShareAction upload2Server;
	/**默认的分享图标*/
	File iconFile;
	/**
	 * Appended to the SMS text and used as the QQ target URL in invite mode.
	 */
	String downloadUrl = "http://download.example";
	/**
	 * Read from the intent's "inviteFlag" extra; it switches the title, the rows, the share
	 * content and the QQ target URL to their invite variants.
	 */
	boolean inviteFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thrid_part_choose_yoyo);
	}

	@Override
	protected void findView() {
		super.findView();
		titleBar = (Titlebar) findViewById(R.id.title_bar);
		weiboListView = (ListViewWithoutScroll) findViewById(R.id.weibo_list);
		tencentListView = (ListViewWithoutScroll) findViewById(R.id.tencent_list);
		tencentChildListView = (ListViewWithoutScroll) findViewById(R.id.tencent_child_list);
		// Each list is one group of 2 rows; in invite mode the weibo list is one group of 3 (with
		// SMS).
		Integer[] notClickTypes = { 2 };
		// inviteFlag must already be read from the intent here, or the SMS row added in
		// collectWeiboList would fall outside the group sizes.
		if (inviteFlag) {
			Integer[] types = { 3 };
			weiboListView.setGroupSizes(types);
		} else {
			weiboListView.setGroupSizes(notClickTypes);
		}

		tencentListView.setGroupSizes(notClickTypes);
		tencentChildListView.setGroupSizes(notClickTypes);
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleBar.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThridPartChooseActivity.this.onBackPressed();
			}
		});
		weiboListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Created lazily on the first Weibo click and reused for later clicks.
				if (null == weiBoUtils) {
					weiBoUtils = WeiBoUtils.getInstance(ThridPartChooseActivity.this);
				}

				Uri smsToUri;
				Intent intent;
				// Positions follow the row order of collectWeiboList; position 2 exists only in
				// invite mode, because only then is the SMS row added.
				switch (position) {
				case 0:// 新浪微博
					if (inviteFlag) {
						shareBean.setShareContent(getString(R.string.invite_weibo_content));
					}
					// Codes 1 to 4 set on the bean across this class mark Sina Weibo, Tencent
					// Weibo, QQ and WeChat, in the order of the rows.
					shareBean.setThridPartName(1);
					weiBoUtils.share(shareBean);
					break;
				case 1:// 腾讯微博
					if (inviteFlag) {

						shareBean.setShareContent(getString(R.string.invite_tencent_content));

					}

					shareBean.setThridPartName(2);
					weiBoUtils.share(shareBean);
					break;

				case 2:// 手机短信
					LoadingDialog.hideLoading();
					shareBean.setShareContent(getString(R.string.invite_msg_content));
					smsToUri = Uri.parse("smsto:");
					intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					// Content and download URL are joined with no separator, and the bare "smsto:"
					// URI leaves the user to choose the recipient.
					intent.putExtra("sms_body", shareBean.getShareContent() + downloadUrl);
					startActivity(intent);
					break;
				default:
					break;
				}

			}

		});
		tencentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The title comes from the share type first; in invite mode the SH_IV type gives
				// the invite title, and then the icon and content are overridden.
				setShareTitle();
				if (inviteFlag) {
					shareBean.setVideoOrImageURL(iconFile.getAbsolutePath());
					shareBean.setShareContent(getString(R.string.invite_tencent_content));
				}
				if (position == 0) {// QQ
					// A new SDK instance is created on each QQ click; share2QQ, doShareToQQ and
					// the login listener all work on this field.
					tencent = Tencent.createInstance(TENCENT_APP_ID,
							getApplicationContext());
					shareBean.setThridPartName(3);
					share2QQ();
				}
				else {// 微信
					shareBean.setThridPartName(4);
					// The WeChat row only shows or hides the child list; the send itself starts
					// from the child list's click.
					if (tencentChildListView.getVisibility() == View.GONE) {
						tencentChildListView.setVisibility(View.VISIBLE);
					} else {
						tencentChildListView.setVisibility(View.GONE);
					}
				}
			}

		});
		tencentChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the first entry of TencentChildAdapter's array, the moments target; row
				// 1 shares to a single friend.
				boolean isSend2FriendLine = (position == 0);// 是否发送到朋友圈
				Intent intent = new Intent(ThridPartChooseActivity.this,
						WXEntryActivity.class);
				intent.putExtra("isSend2FriendLine", isSend2FriendLine);
				intent.putExtra("shareBean", shareBean);
				startActivity(intent);
			}

		});
	}

	@Override
	protected void bindData() {
		super.bindData();
		titleBar.setTitle(!inviteFlag ? "分享到第三方平台" : getString(R.string.invite_friends));
		upload2Server = new ShareAction();
		collectWeiboList();
		collectTencentList();
		// 准备默认分享图标
		String baseDir = StorageUtils.getBaseDir();
		// The default icon is written to storage only when the file is missing, so later runs
		// reuse the saved PNG.
		iconFile = new File(baseDir + "/" + "fenxiang" + ".png");
		if (!iconFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fenxiang);
			MultimediaUtil.saveBitmap(bitmap, baseDir, "fenxiang" + ".png");
		}
		// Invite mode discards any bean from the intent and starts a fresh one with the invite
		// type, which setShareTitle later maps to the invite title.
		if (inviteFlag) {
			shareBean = new ShareBean();
			shareBean.setTitle("示例平台");
			shareBean.setShareType(CircleShareType.SH_IV);
		}
		// Outside invite mode this needs the bean from getIntentData's extra to be non-null. A
		// bean with no image falls back to the default icon path.
		if (TextUtils.isEmpty(shareBean.getVideoOrImageURL())) {
			shareBean.setVideoOrImageURL(iconFile.getAbsolutePath());
		}

	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		shareBean = (ShareBean) (intent.getSerializableExtra("shareBean"));
		inviteFlag = intent.getBooleanExtra("inviteFlag", false);
	}

	private void collectWeiboList() {
		weiboList = new ArrayList<CommonSettingItem>();
		CommonSettingItem xinlangWeibo = new CommonSettingItem();
		xinlangWeibo.leftResId = R.drawable.sina;
		xinlangWeibo.leftString = "新浪微博";
		xinlangWeibo.rightResId = R.drawable.rukou;

		CommonSettingItem tencentWeibo = new CommonSettingItem();
		tencentWeibo.leftResId = R.drawable.tenxin;
		tencentWeibo.leftString = "腾讯微博";
		tencentWeibo.rightResId = R.drawable.rukou;
		weiboList.add(xinlangWeibo);
		weiboList.add(tencentWeibo);
		if (inviteFlag) {
			CommonSettingItem sms = new CommonSettingItem();
			sms.leftResId = R.drawable.duanxin;
			sms.leftString = "手机短信";
			sms.rightResId = R.drawable.rukou;
			weiboList.add(sms);
		}
		weiboListView.setAdapter(new CommonSettingAdapter(ThridPartChooseActivity.this, weiboList));
	}

	private void collectTencentList() {
		tencentList = new ArrayList<CommonSettingItem>();
		CommonSettingItem qqTencent = new CommonSettingItem();
		qqTencent.leftResId = R.drawable.qq;
		qqTencent.leftString = "QQ";
		qqTencent.rightResId = R.drawable.rukou;

		CommonSettingItem weiXinTencent = new CommonSettingItem();
		weiXinTencent.leftResId = R.drawable.weixin;
		weiXinTencent.leftString = "微信";
		weiXinTencent.rightResId = R.drawable.rukou;

		tencentList.add(qqTencent);
		tencentList.add(weiXinTencent);
		tencentListView.setAdapter(new CommonSettingAdapter(ThridPartChooseActivity.this,
				tencentList));
		tencentChildListView.setAdapter(new TencentChildAdapter());
		tencentChildListView.setVisibility(View.GONE);
	}

	/**
	 * Fixed two-row adapter for the WeChat child list; the row order decides the moments flag in
	 * the child click handler.
	 */
	class TencentChildAdapter extends BaseAdapter {
		private String[] childsArray = { "微信朋友圈", "微信好友" };

		@Override
		public int getCount() {
			return childsArray.length;
		}

		@Override
		public Object getItem(int position) {
			return childsArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A new row is inflated only when there is no recycled view; the Holder kept in the
			// tag avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.item_tencent_child, null);
				holder = new Holder(convertView);
                convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}
            holder.txt.setText(childsArray[position]);
			return convertView;
		}

		class Holder {
			TextView txt;

			public Holder(View convertView) {
				txt = (TextView) convertView.findViewById(R.id.txt_tencent_child);
			}
		}
	}

	private void doShareToQQ(final Bundle params) {
		// shareToQQ is called on a new thread. Completion reports the share to the server, errors
		// are only logged, and a cancel does nothing.
		new Thread(new Runnable() {
			public void run() {
				tencent
					  .shareToQQ(ThridPartChooseActivity.this, params, new IUiListener() {
						  public void onComplete(Object response) {
							  ThridPartChooseActivity.this.share2Server();
						  }

						  public void onError(UiError e) {
							  DebugLogcat.logDebug(e.errorMessage);
						  }

						  public void onCancel() {
						  }
					  });
			}
		}).start();
	}

	private Bundle getQQInfoFromLocal() {
		final Bundle bundle = new Bundle();
		// 分享类型
		bundle.putInt("req_type", 1);

		// 分享的标题。
		bundle.putString("title", shareBean.getTitle());

		// 分享的消息摘要。
		bundle.putString("summary", shareBean.getShareContent());

		// 这条分享消息被好友点击后的跳转URL。
		bundle.putString("targetUrl", inviteFlag ? downloadUrl : WeiBoUtils.getURl(shareBean));

		// 图片支持本地和远程
		String imageLocalUrl = shareBean.getVideoOrImageURL();
		// Paths starting with "http" or "group" count as remote and go through
		// MultimediaUtil.getImageUrl under "imageUrl"; anything else is sent as a local file path;
		// a null path sends no image key.
		if (imageLocalUrl != null
			  && (imageLocalUrl.startsWith("http") || imageLocalUrl.startsWith("group"))) {
			imageLocalUrl = MultimediaUtil.getImageUrl(imageLocalUrl, 0);
			bundle.putString("imageUrl", imageLocalUrl);
		} else if (imageLocalUrl != null) {
			bundle.putString("imageLocalUrl", imageLocalUrl);
		}

		// 应用名称
		bundle.putString("appName", "示例");

		return bundle;
	}

	final void setShareTitle() {
		CircleShareType shareType = shareBean.getShareType();
		// Switching on a null share type throws NullPointerException; types with no case keep
		// whatever title the bean already has.
		switch (shareType) {
		case SH_VD:
			shareBean.setTitle(getResources().getString(R.string.share_video_from_yoyo));
			break;
		case SH_PC:
			shareBean.setTitle(getResources().getString(R.string.share_topic_from_yoyo));
			break;
		case SH_VT:
			shareBean.setTitle(getResources().getString(R.string.share_vote_from_yoyo));
			break;
		case SH_IV:
			shareBean.setTitle(getResources().getString(R.string.invite_tencent_title));
			break;
		default:
			break;
		}
	}

	final void share2QQ() {
		SharedPreferences sharedPreferences = PreferenceManager
			  .getDefaultSharedPreferences(this);
		String openId = sharedPreferences.getString("openid", null);
		String access_token = sharedPreferences.getString("access_token", null);
		// The stored value is an absolute expiry in milliseconds, so this gives the seconds left.
		// Stored at T+7776000000 and read at T+3600000, it gives 7772400 seconds. A missing value
		// reads as 0 and gives a negative result.
		long expires_in = (sharedPreferences
			  .getLong("expires_in", 0) - System.currentTimeMillis()) / 1000;
		// Credentials are used only when all three values are present and unexpired; otherwise
		// login runs, and TencentUIListener calls share2QQ again after saving the new ones.
		if ((openId != null) && (access_token != null) && (expires_in > 0)) {
			tencent.setOpenId(openId);
			tencent.setAccessToken(access_token, "" + expires_in);
			doShareToQQ(getQQInfoFromLocal());
		} else
			tencent.login(this, TENCENT_SCOPE, new TencentUIListener());
	}

	class TencentUIListener implements IUiListener {

		public void onComplete(Object response) {
			try {
				// The response is treated as a JSON object with openid, access_token and
				// expires_in, the last in seconds.
				JSONObject jo = (JSONObject) response;
				token = new Token();
				token.setId(jo.getString("openid"));
				token.setToken(jo.getString("access_token"));
				token.setExpireTime(jo.getLong("expires_in"));
				SharedPreferences.Editor editor = PreferenceManager
					  .getDefaultSharedPreferences(ThridPartChooseActivity.this).edit();
				editor.putString("openid", token.getId());
				editor.putString("access_token", token.getToken());
				// The lifetime is stored as now plus seconds times 1000, the form share2QQ expects
				// when it subtracts the current time.
				editor.putLong("expires_in", System.currentTimeMillis()
					  + token.getExpireTime() * 1000L);
				editor.commit();
				// Runs again now that the credentials are stored, so the check passes and the
				// share goes ahead.
				share2QQ();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				DebugLogcat.logError("数据异常");
			}
		}

		/**
		 * Cancel and error end the flow silently; no share is attempted.
		 */
		public void onCancel() {
		}

		@Override
		public void onError(UiError error) {
		}
	}

	final void share2Server() {
		// Called from the QQ completion callback, on the thread the SDK delivers it on; it passes
		// the bean in its current state.
		upload2Server.onShareSuccess(shareBean);
	}
}
