/*
 * Header of a personal zone page. It inflates a layout holding the background, portrait, name,
 * badges, signature, a constellation-and-age line, a visitor/follow strip and five count buttons,
 * and routes their clicks to other activities. setUser stores the UserItem and fills in the text,
 * images and badges; setCounts, setVisitor and updateFollowButton fill in the remaining parts. The
 * click handlers read the stored userItem and the myZone flag, and until a user is set, none of
 * the count buttons does anything.
 */
package net.quameto.guluguluapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.activity.UserJoinCirclesActivity;
import net.quameto.guluguluapp.module.friend.activity.ModifyPersonalInfoActivity;
import net.quameto.guluguluapp.module.friend.activity.MyTestResultActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalImpressionActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalInfoActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalInterestActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalJoinedObjectActivity;
import net.quameto.guluguluapp.module.friend.activity.VisitorActivity;
import net.quameto.guluguluapp.module.friend.been.PersonalZoneInfo;
import net.quameto.guluguluapp.module.friend.been.PersonalZoneInfo.UserVisitor;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ConstellationUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.MemberGradeUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

/**
 * 空间的头部控件，包括背景图片、人物头像、基本信息、按钮等
 */
public class ZoneTopView extends LinearLayout implements View.OnClickListener {
	public ImageView portraitView;
	public ImageView backgroundView;
	public View visitorLayout;
	public CircleImageView visitorAvatar;
	public TextView visitorHint;
	private TextView nameView;
	private BadgeView badgeView;
	private TextView signatureView;
	private TextView constellationView;
	private String portraitUrl;
	private String backgroundUrl;
	/**
	 * Passed to MultimediaUtil.loadBigImage for the background, so it must be set before
	 * loadImages runs for it to take effect.
	 */
	private ImageLoadingListener imageLoadingListener;
	private TextView circleButton;
	private TextView topicButton;
	private TextView activityButton;
	private TextView interestButton;
	private TextView impressionButton;
	/**
	 * Set through setMyZone; when true, a tap on the background or the portrait opens profile
	 * editing instead of the viewer pages.
	 */
	private boolean myZone;
	/**
	 * Built on the first portrait tap and reused for every later tap.
	 */
	private ImageInfo portraitInfo;
	private Runnable clearVisitorRunnable = new ClearVisitorRunnable(this);
	/**
	 * Puts the count on the first line and the label on the second; setCountText enlarges only the
	 * count.
	 */
	private String countFormat = "%s\n%s";
	private int countTextSize = ScreenUtils.dpToPx(15.0F);

	private UserItem userItem;

	public ZoneTopView(Context context) {
		super(context);
		initView(context);
	}

	public ZoneTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public ZoneTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		// Inflated without a parent and then added to this view, so the findViewById calls below
		// find views inside this inner layout.
		View v = LayoutInflater.from(context).inflate(R.layout.zone_top, null);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		backgroundView = (ImageView) findViewById(R.id.zone_top_bg);
		portraitView = (ImageView) findViewById(R.id.zone_top_portrait);
		nameView = (TextView) findViewById(R.id.zone_top_name);
		badgeView = (BadgeView) findViewById(R.id.zone_top_badgeView);
		signatureView = (TextView) findViewById(R.id.zone_top_signature);
		constellationView = (TextView) findViewById(R.id.zone_top_const_and_birth_tv);

		visitorLayout = findViewById(R.id.zone_top_who_lookat_me_layout);
		// Kept invisible while still taking up space until setVisitor or updateFollowButton shows
		// it.
		visitorLayout.setVisibility(View.INVISIBLE);
		visitorAvatar = (CircleImageView) findViewById(R.id.zone_top_who_lookat_me_avatar);
		visitorAvatar.setOval(true);
		visitorAvatar.setBorderColor(android.graphics.Color.TRANSPARENT);
		visitorAvatar.setBorderWidth(0.0F);
		visitorHint = (TextView) findViewById(R.id.zone_top_who_lookat_me_hint);
		visitorHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenUtils.dpToPxFloat(15.0F));

		circleButton = (TextView) findViewById(R.id.zone_top_action_btn_gulu);
		topicButton = (TextView) findViewById(R.id.zone_top_action_btn_topic);
		activityButton = (TextView) findViewById(R.id.zone_top_action_btn_huodong);
		interestButton = (TextView) findViewById(R.id.zone_top_action_btn_interest);
		impressionButton = (TextView) findViewById(R.id.zone_top_action_btn_impression);
		ColorStateList csl = DrawableUtil
				.getColorStateList(getResources().getColor(
						R.color.action_button_text_color));
		circleButton.setTextColor(csl);
		topicButton.setTextColor(csl);
		activityButton.setTextColor(csl);
		interestButton.setTextColor(csl);
		impressionButton.setTextColor(csl);
		circleButton.setOnClickListener(this);
		topicButton.setOnClickListener(this);
		activityButton.setOnClickListener(this);
		interestButton.setOnClickListener(this);
		impressionButton.setOnClickListener(this);

		// The background and portrait share onClick with the buttons; onClick tells them apart by
		// the myZone flag and the view id.
		backgroundView.setOnClickListener(this);
		portraitView.setOnClickListener(this);
	}

	/**
	 * Opens the portrait in ShowImageWindow. On first use it builds the ImageInfo from userItem's
	 * portrait URL and a thumbnail URL sized to the tapped view's width and height.
	 */
	private void showPortraitImage(View v) {
		if (null != userItem) {
			if (null == portraitInfo) {
				portraitInfo = new ImageInfo();
				if (null != userItem) {
					portraitInfo.url = userItem.getPortraitUrl();
				}
				try {
					// If building the thumbnail URL throws, thumbUrl stays unset and the image
					// still opens.
					portraitInfo.thumbUrl = ContentTextUtils.getThumbnailUrl(
							userItem.getPortraitUrl(), false,
							v.getWidth(), v.getHeight());
				} catch (Exception e) {
					// the image is shown without a thumbnail
				}
			}
			ShowImageWindow.openSingle(portraitView, portraitInfo, 1);
		}
	}

	/**
	 * Builds the two-line text and enlarges the leading count; for example, a count of 12 puts the
	 * span over characters 0 to 2, with the label on the next line.
	 */
	private void setCountText(TextView textView, int count, String label) {
		String countStr = String.valueOf(count);
		String text = String.format(this.countFormat, countStr, label);
		SpannableString span = new SpannableString(text);
		span.setSpan(new AbsoluteSizeSpan(countTextSize), 0, countStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	/**
	 * Passes the bound user's name and gender; this relies on the context being an Activity.
	 */
	private void startInterestActivity() {
		if (userItem != null) {
			Intent intent = new Intent();
			intent.setClass(getContext(), PersonalInterestActivity.class);
			intent.putExtra("userName", userItem.getUsername());
			intent.putExtra("gender", userItem.getGender());
			((Activity) getContext()).startActivity(intent);
		}
	}

	/**
	 * Uses FROM_TYPE_KEY 10 and request code 0, so the hosting Activity receives the result in
	 * onActivityResult.
	 */
	private void startCirclesActivity() {
		if (userItem != null) {
			Intent intent = new Intent();
			intent.setClass(getContext(), UserJoinCirclesActivity.class);
			intent.putExtra("FROM_TYPE_KEY", 10);
			intent.putExtra("username", userItem.getUsername());
			intent.putExtra("gender", userItem.getGender());
			((Activity) getContext()).startActivityForResult(intent, 0);
		}
	}

	/**
	 * Stores the user and fills in the images, nickname, signature and badges. The constellation
	 * line is shown only when the birthday parses to a value other than -1.
	 */
	private void bindUser(UserItem item) {
		if (item != null) {
			userItem = item;
			if (XmppUtils.getCurrentUserName().equals(item.getUsername())) {
			}
			loadImages(item);
			nameView.setText(item.getNickname());
			String sig = item.getSignature();
			signatureView.setText(sig);
			updateBadges(item);

			// getLongBirthDay reads the userItem field, so the assignment above must come first.
			long time = getLongBirthDay();
			if (time != -1) {
				constellationView.setVisibility(VISIBLE);
				constellationView.setBackgroundResource(item.isFemale() ? R.color.constellation_female_bg_color
						: R.color.constellation_male_bg_color);
				int age = item.getAge();
				String cst = item.getConstellation();
				// A constellation supplied on the item is shown with the item's age; otherwise
				// both the constellation and the age are derived from the parsed birthday.
				if (!TextUtils.isEmpty(cst)) {
					constellationView.setText(cst + " " + age);
				} else {
					cst = ConstellationUtil
							.getConstellation(time);
					constellationView.setText(cst + " " + DateUtils.getAgeFromMillis(time));
				}
			}
		}
	}

	/**
	 * Type 1 opens this screen as the topic list; openActivityList uses 2 for the same screen.
	 */
	private void openTopicList() {
		if (null != userItem) {
			PersonalJoinedObjectActivity.launch(getContext(),
					userItem.getUsername(), userItem.getGender(),
					1);
		}
	}

	/**
	 * Assembles the badges in display order: the gender icon, the member grade icon if there is
	 * one, a point-grade BadgeConfig if the grade is above 0, and the talent icon. The entries mix
	 * resource ids and BadgeConfig objects, which is why the list is typed as List of Object.
	 */
	private void updateBadges(UserItem item) {
		List<Object> icons = new ArrayList<Object>();
		icons.add(item.getGender() == 0 ? R.drawable.yonghu_nv
				: R.drawable.yonghu_nan);
		MemberGrade grade = item.getMemberGrade();
		if (null != grade) {
			icons.add(MemberGradeUtil.getMemberGradeIcon(grade));
		}
		int pointGrade = item.getPointgrade();
		// A grade of 0 or below adds no badge; a grade of 5 adds a config with text "5" and the
		// yonghu_dengji drawable.
		if (pointGrade > 0) {
			BadgeConfig config = new BadgeConfig(badgeView);
			config = new BadgeConfig(badgeView);
			config.position = R.drawable.yonghu_dengji;
			config.text = "" + pointGrade;
			icons.add(config);
		}
		if (item.isCircleTalent()) {
			icons.add(R.drawable.yonghu_daren);
		}
		badgeView.setBadgeIcons(icons);
	}

	private void openActivityList() {
		if (null != userItem) {
			PersonalJoinedObjectActivity.launch(getContext(),
					userItem.getUsername(), userItem.getGender(),
					2);
		}
	}

	/**
	 * Returns the birthday in milliseconds, or -1 when it cannot be read. A string that contains a
	 * hyphen but does not start with one goes to DateUtils.parseDate; anything else is read as a
	 * raw number. For example, "1990-05-01" is parsed as a date, while "631152000000" is read as a
	 * timestamp. A null birthday or a non-numeric string ends at -1 through the caught exception.
	 */
	private long getLongBirthDay() {
		long time = -1;
		String birthDay = userItem.getBirthday();
		if (birthDay != null && !birthDay.startsWith("-")
				&& birthDay.contains("-")) {
			time = DateUtils.parseDate(birthDay);
		} else {
			try {
				time = Long.valueOf(birthDay);
			} catch (Exception e) {
				// not a timestamp either, keep -1
			}
		}
		return time;
	}

	/**
	 * Starts VisitorActivity, then posts clearVisitorRunnable to run on this view 200 ms later.
	 */
	public void openVisitorList() {
		Intent intent = new Intent(getContext(), VisitorActivity.class);
		getContext().startActivity(intent);
		postDelayed(clearVisitorRunnable, 200);
	}

	public void openTestResult(int type) {
		Intent intent = new Intent();
		intent.setClass(getContext(), MyTestResultActivity.class);
		intent.putExtra("type", type);
		((Activity) getContext()).startActivity(intent);
	}

	/**
	 * Fills in all five count buttons; a null info shows 0 on each, so this can be called before
	 * zone data arrives.
	 */
	public void setCounts(final PersonalZoneInfo info) {
		setCountText(circleButton, info == null ? 0 : info.getCircleCount(), "咕噜");
		setCountText(topicButton, info == null ? 0 : info.getTopicCount(), "话题");
		setCountText(activityButton, info == null ? 0 : info.getActivityCount(), "活动");
		setCountText(interestButton, info == null ? 0 : info.getInterestCount(), "兴趣");
		setCountText(impressionButton, info == null ? 0 : info.getImpressionCount(), "印象");
	}

	/**
	 * With no background URL, a bundled drawable is shown; otherwise the background is loaded as a
	 * big image with imageLoadingListener. The portrait is always loaded with a placeholder
	 * drawable.
	 */
	public void loadImages(final UserItem item) {
		portraitUrl = item.getPortraitUrl();
		backgroundUrl = item.getZoneBackgroundUrl();
		if (TextUtils.isEmpty(backgroundUrl)) {
			backgroundView.setImageResource(R.drawable.room12);
		} else {
			MultimediaUtil.loadBigImage(backgroundUrl, backgroundView, 0, imageLoadingListener);
		}

		MultimediaUtil.loadImage(portraitUrl, portraitView,
				R.drawable.quanziyonghu_xiao);
	}

	// 为关注、解除关注做处理
	@SuppressWarnings("deprecation")
	public void updateFollowButton(final boolean hasBlack,
			final boolean isInBlackList, final boolean isInBothList,
			final boolean hasFollow, final boolean isFollowed) {
		 // Nothing changes when hasBlack is true. Otherwise the strip is shown with the avatar
		 // hidden, in one of three states: cancel-blacklist when isInBlackList is true; follow
		 // when hasFollow and isFollowed are both false or isInBothList is true; and cancel-follow
		 // in every other case.
		 if (!hasBlack) {
		 visitorLayout.setVisibility(View.VISIBLE);

		 // The cast requires visitorHint to sit in a RelativeLayout; the margin is changed in
		 // place and applied again after the branches.
		 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) visitorHint.getLayoutParams();
		 if (isInBlackList) {
		 lp.leftMargin = ScreenUtils.dpToPx(10.0F);
		 visitorHint.setText(R.string.cancle_blacklist);
		 visitorAvatar.setVisibility(View.GONE);
		 ViewUtil.clearCompoundDrawables(visitorHint);
		 } else if (!hasFollow && !isFollowed || isInBothList) {
		 lp.leftMargin = ScreenUtils.dpToPx(4.0F);
		 visitorHint.setText(R.string.follow);
		 visitorAvatar.setVisibility(View.GONE);
		 // The follow state adds an icon with R.dimen.a_10 padding and a 4 dp margin, while the
		 // other two states clear the icons and use a 10 dp margin.
		 int padding = (int) getResources().getDimension(R.dimen.a_10);
		 Drawable drawable = getResources().getDrawable(R.drawable.kongjian_guanzhu);
		 ViewUtil.setCompoundDrawableWithPadding(visitorHint, drawable, padding);
		 } else {
		 lp.leftMargin = ScreenUtils.dpToPx(10.0F);
		 visitorHint.setText(R.string.cancle_follow);
		 visitorAvatar.setVisibility(View.GONE);
		 ViewUtil.clearCompoundDrawables(visitorHint);
		 }
		 visitorHint.setLayoutParams(lp);
		 }
	}

	public void setUser(UserItem user) {
		if (user != null) {
			portraitUrl = user.getPortraitUrl();
			bindUser(user);
		}
	}

	public List<View> getExtensileViews() {
		List<View> views = new ArrayList<View>();
		views.add(backgroundView);
		views.add(signatureView);
		return views;
	}

	public View getZoomView() {
		return backgroundView;
	}

	@Override
	public void onClick(View v) {
		// In the user's own zone, tapping the background or the portrait opens profile editing. In
		// another user's zone, the background opens their info page and the portrait their picture.
		if ((v == backgroundView || v == portraitView) && myZone) {
			if (myZone) {
				ActivityLauncher.startActivity(getContext(),
						ModifyPersonalInfoActivity.class);
			}
			return;
		}
		// The remaining clicks are dispatched by view id, so the background and portrait reach
		// their cases only when myZone is false.
		switch (v.getId()) {
		case R.id.zone_top_bg:
			if (null != userItem) {
				PersonalInfoActivity.start(getContext(), userItem);

			}
			break;
		case R.id.zone_top_portrait:
			showPortraitImage(v);
			break;
		case R.id.zone_top_action_btn_gulu:
			startCirclesActivity();
			break;
		case R.id.zone_top_action_btn_topic:
			openTopicList();
			break;
		case R.id.zone_top_action_btn_huodong:
			openActivityList();
			break;
		case R.id.zone_top_action_btn_interest:
			startInterestActivity();
			break;
		case R.id.zone_top_action_btn_impression:
			if (null != userItem) {
				PersonalImpressionActivity.startWithUserItem(getContext(), userItem);
			}
			break;
		default:
			break;
		}
	}

	public void setImageLoadingListener(ImageLoadingListener l) {
		imageLoadingListener = l;
	}

	public void setMyZone(boolean myZone) {
		this.myZone = myZone;
	}

	public void setNickName(String nickName) {
		nameView.setText(nickName);
	}

	/**
	 * Always shows the visitor strip. A non-null visitor shows their portrait as an oval and a
	 * count hint; a null visitor shows a fixed non-oval icon and the default hint string.
	 */
	public void setVisitor(UserVisitor visitor) {
		visitorLayout.setVisibility(View.VISIBLE);
		if (null != visitor) {
			visitorAvatar.setOval(true);
			MultimediaUtil.loadImage(visitor.portraitUrl, visitorAvatar, R.drawable.loadingyuan);
			visitorHint.setText(visitor.count + "人看过我");
		} else {
			visitorAvatar.setOval(false);
			visitorAvatar.setImageResource(R.drawable.wodekongjian_kanguowo);
			visitorHint.setText(getResources().getString(R.string.whose_visit_me));
			MultimediaUtil.loadImage("empty", visitorAvatar, 0);
		}
	}
}
