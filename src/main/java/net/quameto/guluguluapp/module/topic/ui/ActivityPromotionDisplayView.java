/*
 * Builds a padded card that shows an activity poster on the left and, stacked to its right, a time
 * line, an address line, a voice player and an action button. Each child view is created lazily,
 * only on the first setData call, so the card can be rebound with new data without being rebuilt.
 * Every child is placed with RelativeLayout rules that refer to the fixed ids of the views above
 * it, forming a chain from the poster down to the button. The adapter and list view must be set
 * before setData for them to reach the image loader, and playVoice depends on the voice stored by
 * setData.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.module.topic.bean.Activity;
import net.quameto.guluguluapp.module.topic.bean.Voice;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

public class ActivityPromotionDisplayView extends RelativeLayout {

	Context context;

	/**
	 * Fixed child ids that later siblings name in their RIGHT_OF, BELOW and ALIGN_TOP rules, so
	 * changing one means changing every rule that points at it.
	 */
	private final int imageId = 41;

	private final int timeId = 42;

	private final int addressId = 43;

	private final int voiceId = 44;

	private final int buttonId = 45;

	ImageView activityImageView;

	private TextView timeTextView;

	private TextView addressTextView;

	private PlayVoiceView2 playVoiceView;

	private TextView showingActivityTextView;

	private Voice voice;

	Activity activity;

	String activityTitle;

	private ListView listView;

	private BaseAdapter adapter;

	public ActivityPromotionDisplayView(Context context) {
		super(context);
		init(context);
	}

	public ActivityPromotionDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		int padding = (int) getResources().getDimension(R.dimen.a_20);
		setBackgroundResource(R.drawable.shap_vote_allcorner_xml);
		setPadding(padding, padding, padding, padding);
	}

	private void initImageView() {
		// The null check makes this body run once; later setData calls reuse the existing poster.
		if (activityImageView == null) {
			RelativeLayout layout = new RelativeLayout(context);
			// addView comes before getLayoutParams because adding a child without params gives it
			// default RelativeLayout params; reading them earlier would return null, and the cast
			// and field writes would fail.
			addView(layout);
			// The id goes on the wrapper, not the ImageView, so the text rows are positioned
			// against the wrapper's bounds.
			layout.setId(imageId);
			int dimen10 = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lp = (LayoutParams) layout.getLayoutParams();
			lp.rightMargin = dimen10 * 3;
			// The frame size is a fixed multiple of the a_10 dimension: if a_10 were 10 px, the
			// frame would be 237 by 308 px, with a 30 px gap to its right.
			lp.width = (int) (dimen10 * 23.7);
			lp.height = (int) (dimen10 * 30.8);
			activityImageView = new ImageView(context);
			layout.addView(activityImageView);
			lp = (LayoutParams) activityImageView.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
			// This placeholder stays until loadImage replaces it, and FIT_XY stretches whatever is
			// shown to fill the frame.
			BitmapUtil.loadResourceBitmap(activityImageView,
					R.drawable.quanziyonghu_xiao9);
			activityImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			activityImageView
					.setOnClickListener(new PromotionPosterClickListener(this));
		}
	}

	private void initTimeView() {
		if (timeTextView == null) {
			timeTextView = new TextView(context);
			addView(timeTextView);
			int dimen10 = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lp = (LayoutParams) timeTextView.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.topMargin = dimen10 * 2;
			// The time row's top aligns with the poster, pushed down by two a_10 units; the
			// address, voice and button rows chain below it through timeId.
			lp.addRule(RelativeLayout.ALIGN_TOP, imageId);
			lp.addRule(RelativeLayout.RIGHT_OF, imageId);
			timeTextView.setId(timeId);
			timeTextView.setTextAppearance(context, R.style.a30b);
			timeTextView.setGravity(Gravity.CENTER_VERTICAL);
			timeTextView.setSingleLine(true);
			timeTextView.setEllipsize(TextUtils.TruncateAt.END);
			timeTextView.setIncludeFontPadding(false);
			ViewUtil.setCompoundDrawableWithPadding(timeTextView,
					getResources().getDrawable(R.drawable.huodongshijian),
					dimen10);
		}
	}

	private void initAddressView() {
		if (addressTextView == null) {
			addressTextView = new TextView(context);
			addView(addressTextView);
			int dimen10 = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lp = (LayoutParams) addressTextView.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.topMargin = dimen10 * 3;
			// Placed under the time row and right of the poster, so it shares the time row's left
			// edge.
			lp.addRule(RelativeLayout.BELOW, timeId);
			lp.addRule(RelativeLayout.RIGHT_OF, imageId);
			addressTextView.setId(addressId);
			addressTextView.setTextAppearance(context, R.style.a30b);
			addressTextView.setGravity(Gravity.CENTER_VERTICAL);
			addressTextView.setIncludeFontPadding(false);
			addressTextView.setSingleLine(true);
			addressTextView.setEllipsize(TextUtils.TruncateAt.END);
			ViewUtil.setCompoundDrawableWithPadding(addressTextView,
					getResources().getDrawable(R.drawable.huodongdidian),
					dimen10);
		}
	}

	private void initVoiceView() {
		if (playVoiceView == null) {
			playVoiceView = new PlayVoiceView2(context);
			addView(playVoiceView);
			int dimen10 = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lp = (LayoutParams) playVoiceView.getLayoutParams();
			lp.width = dimen10 * 16;
			lp.height = dimen10 * 5;
			lp.topMargin = (int) (dimen10 * 3.5);
			// Comes after the address row; the button row is then placed below this view's id.
			lp.addRule(RelativeLayout.BELOW, addressId);
			lp.addRule(RelativeLayout.RIGHT_OF, imageId);
			playVoiceView.setId(voiceId);
			playVoiceView.setStyle(R.style.a26a);
			playVoiceView.setBackgroundResource(R.drawable.bg_playvoice);
			// The click listener receives this view rather than the voice, so it works from
			// whatever state the card holds when tapped.
			playVoiceView
					.setOnClickListener(new PromotionActionClickListener(this));
		}
	}

	private void initButtonView() {
		if (showingActivityTextView == null) {
			showingActivityTextView = new TextView(context);
			addView(showingActivityTextView);
			int dimen10 = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lp = (LayoutParams) showingActivityTextView
					.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = dimen10 * 7;
			lp.rightMargin = dimen10 * 2;
			lp.topMargin = (int) (dimen10 * 3.5);
			lp.addRule(RelativeLayout.BELOW, voiceId);
			lp.addRule(RelativeLayout.RIGHT_OF, imageId);
			showingActivityTextView.setId(buttonId);
			showingActivityTextView.setTextAppearance(context, R.style.a36c);
			showingActivityTextView.setGravity(Gravity.CENTER);
			showingActivityTextView
					.setBackgroundResource(R.drawable.orange_btn_selector_xml);
			showingActivityTextView.setText(getResources().getString(
					R.string.showing_activity));
			showingActivityTextView
					.setOnClickListener(new HuodongDetailClickListener(this));
		}
	}

	public void playVoice() {
		// Without mounted external storage, a toast is shown instead of playing; with storage
		// present, an empty url is ignored. voice is only assigned in setData, so calling this
		// earlier dereferences null.
		if (!StorageUtils.isExternalStorageMounted()) {
			ToastUtil.showToast(R.string.no_sdcard_to_play_voice);
		} else {
			if (!TextUtils.isEmpty(voice.url)) {
				playVoiceView.play(voice);
			}
		}
	}

	public void loadImage(ImagePackage imagePackage) {
		// A null package leaves the placeholder from initImageView in place. The target size is
		// fixed at 118 by 154 dp, and the adapter and list view passed along are whatever was set
		// before this call, possibly null.
		if (imagePackage != null) {
			LoadImage.loadImage(imagePackage, activityImageView,
					ScreenUtils.dpToPx(118.0F),
					ScreenUtils.dpToPx(154.0F),
					R.drawable.quanziyonghu_xiao9, 0L, adapter, listView);
		}
	}

	public void setData(ImagePackage imagePackage, String time,
			String address, Voice voice) {
		// Stored first so playVoice can use it later; voice must not be null, because its url is
		// read below.
		this.voice = voice;
		// Children are built in layout-chain order; after the first setData, each init call is a
		// no-op.
		initImageView();
		initTimeView();
		initAddressView();
		initVoiceView();
		initButtonView();
		loadImage(imagePackage);
		timeTextView.setText(time);
		addressTextView.setText(address);

		// With a url, the player shows voice.len and is given setView(0); with an empty url,
		// updateLayout receives that url instead.
		if (!TextUtils.isEmpty(voice.url)) {
			playVoiceView.setText(voice.len);
			playVoiceView.setView(0);
		} else {
			playVoiceView.updateLayout(voice.url);
		}
	}

	public void setActivity(Activity activity, String activityTitle) {
		// Kept in package-visible fields; the click listeners created above are handed this view,
		// not these values.
		this.activity = activity;
		this.activityTitle = activityTitle;
	}

	public ImageView getActivityImageView() {
		return activityImageView;
	}

	// Only shifts the given y by this view's window y when that y is negative
	@Override
	public void getLocationInWindow(int[] location) {
		// The view's own window position goes into a scratch array, so the caller's array is
		// adjusted rather than overwritten, and its x entry is never changed.
		int[] tempLocation = new int[2];
		super.getLocationInWindow(tempLocation);
		if (tempLocation[1] < 0) {
			int top = location[1];
			location[1] = top + tempLocation[1];
		}
	}

	public TextView getShowingActivityTextView() {
		return showingActivityTextView;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

}
