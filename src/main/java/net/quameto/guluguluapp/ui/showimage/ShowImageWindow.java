/*
 * Full-screen activity that pages through a list of media entries. It zooms in from the thumbnail
 * that was tapped and zooms back to it on exit. open packs the list and the thumbnail's screen
 * rectangle into an Intent. getIntentData unpacks them, and bindData runs the SmoothImageView
 * zoom-in with a cached bitmap before showPage swaps to the ViewPager. On back,
 * computeTransitionOrigin works out where the current page's thumbnail now sits, from the helper's
 * view or from grid arithmetic, then either fades out or zooms out. Two static fields, isOpened
 * and imageViewerHelper, are shared across instances: one blocks a second viewer, the other links
 * to the caller's grid.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.gesture.Sgesture;
import com.samsung.android.sdk.gesture.SgestureHand;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.Video;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.ui.ViewPagerFixed;
import net.quameto.guluguluapp.ui.imageload.ImageResult;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 展示大图
 */
public class ShowImageWindow extends BaseActivity {
	/**
	 * Set in open, cleared in finish and onDestroy; while true, further open calls are ignored.
	 */
	private static boolean isOpened = false;
	ArrayList<ImageInfo> imageInfos;
	List<AlbumItemInfo> albumItems = new ArrayList<AlbumItemInfo>();
	ImagePagerAdapter pagerAdapter;
	ViewPager viewPager;
	TextView pageText;
	SmoothImageView imageView = null;
	private RelativeLayout rootLayout;
	/**
	 * Page counter format, e.g. position 2 of 10 shows "3/10".
	 */
	String pageFormat = "%d/%d";
	int initialPosition;
	private boolean showAlbum;
	private ImageView saveButton;

	private int currentPosition;
	private int startX;
	private int startY;
	private int startWidth;
	private int startHeight;
	/**
	 * Used as the per-row item count in computeTransitionOrigin's column and row math; must be
	 * nonzero there.
	 */
	private int rows;
	private int horizontalSpacing;
	private int verticalSpacing;
	/**
	 * Static so open can hand it to the new instance; cleared on back press.
	 */
	private static ImageViewerHelper imageViewerHelper;
	private AlphaAnimation fadeOutAnimation;
	/**
	 * -1 means no report entry in the menu.
	 */
	private int reportType = -1;
	private SgestureHand sgestureHand;

	ImageInfo currentImageInfo;

	String saveText = "保存到手机";
	String favoriteText = "收藏";
	String reportText = "举报";
	String[] menuItems = null;
	MiddleListDialog menuDialog;

	ImageActionListener actionListener = null;

	private ResponeHandler<Response> responseHandler;
	ImageListCallback listener = new ShowImageWindowCallback(this);

	void notifyPosition(int position) {
		if (imageViewerHelper != null) {
			imageViewerHelper.setPage(position);
		}
	}

	public static void open(View view, ArrayList<ImageInfo> data, int position,
			int rows, int horizontalSpacing, int verticalSpacing, int reportType) {
		open(view, data, position, rows, horizontalSpacing, verticalSpacing,
				null, reportType);
	}

	public static void open(View view, ArrayList<ImageInfo> data, int position,
			int rows, int horizontalSpacing, int verticalSpacing,
			ImageViewerHelper helper, int reportType) {
		open(view, data, position, rows, horizontalSpacing, verticalSpacing,
				helper, reportType, false);
	}

	public static void open(View view, ArrayList<ImageInfo> data, int position,
			int rows, int horizontalSpacing, int verticalSpacing,
			ImageViewerHelper helper, int reportType, boolean showAlbum) {
		// view must not be null because its position and size seed the zoom-in animation.
		if (isOpened || view == null) {
			return;
		}
		isOpened = true;
		imageViewerHelper = helper;
		// The view's context must be an Activity, or this cast throws.
		Activity activity = (Activity) view.getContext();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).isNeedCountAfterStop = false;
		}
		final Intent intent = new Intent(activity, ShowImageWindow.class);
		intent.putExtra("position", position);
		// Screen coordinates of the thumbnail become the zoom start rectangle in bindData.
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		intent.putExtra("locationX", location[0]);
		intent.putExtra("locationY", location[1]);
		intent.putParcelableArrayListExtra("urls", data);
		intent.putExtra("width", view.getWidth());
		intent.putExtra("height", view.getHeight());
		intent.putExtra("rows", rows);
		intent.putExtra("horizontalSpacing", horizontalSpacing);
		intent.putExtra("verticalSpacing", verticalSpacing);
		intent.putExtra("reportType", reportType);
		intent.putExtra("isNeedShowAlbum", showAlbum);
		activity.startActivity(intent);
		// Before Honeycomb a resource animation is used; otherwise the window animation is
		// suppressed because SmoothImageView animates instead.
		if (DeviceUtil.isPreHoneycomb()) {
			activity.overridePendingTransition(R.anim.scale_alpha_anim_show, 0);

		} else {
			activity.overridePendingTransition(0, 0);
		}

		// Debug-only logging; the catch swallows an out-of-range position.
		try {
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("当前图片url:" + data.get(position).thumbUrl);
			}
		} catch (Exception e) {
		}
	}

	public static void openSingle(View view, ImageInfo url, int reportType) {
		if (url != null) {
			final ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
			imageInfos.add(url);
			// A single image is a one-item grid with no spacing, so exit math yields zero offsets.
			open(view, imageInfos, 0, 1, 0, 0, null, reportType);
		}
	}

	/**
	 * Looks for a first bitmap in order: first frame of a cached GIF, the screen-sized cached
	 * version, the cached original, then the placeholder. Each step is skipped if the previous one
	 * found a live, unrecycled bitmap.
	 */
	final void loadImage(ImageInfo image) {
		if (image == null) {
			imageView.setImageBitmap(getPlaceholderBitmap());
			return;
		}

		Bitmap first = null;

		String url = ContentTextUtils.resolveImageUrl(image.thumbUrl, 1);
		if (ContentTextUtils.isGifUrl(url)) {
			ImageResult r = YoYoApplication.getInstance().getCachedGif(url);
			if (r != null && r.bitmap != null) {
				first = r.bitmap.getFrame(0);
			}
		}
		if (first == null || first.isRecycled()) {
			// Cache key for the copy sized to the screen's short and long sides.
			final String size = ContentTextUtils.getSizedImageName(url, true, ScreenUtils.getShortSide(), ScreenUtils.getLongSide());
			first = YoYoApplication.getInstance().getCachedBitmap(size);
		}
		if (first == null || first.isRecycled()) {
			if (image.originalUrl != null) {
				first = YoYoApplication.getInstance().getCachedBitmap(image.originalUrl);
			}
		}

		if (first == null || first.isRecycled()) {
			first = getPlaceholderBitmap();
		}
		imageView.setImageBitmap(first);
	}

	/**
	 * Rebuilt from imageInfos on every call, so it must run after imageInfos is set; an empty or
	 * missing list leaves albumItems empty.
	 */
	final void buildAlbumItems() {
		albumItems.clear();
		if (imageInfos == null || imageInfos.size() == 0) {
			return;
		}
		for (ImageInfo imageInfo : imageInfos) {
			albumItems.add(new AlbumItemInfo(imageInfo));
		}
	}

	/**
	 * Centred at the bottom with a 10 dp margin; each call adds a new button.
	 */
	private void addSaveButton() {
		saveButton = new ImageView(getContext());
		saveButton.setImageResource(R.drawable.zhaopianliulan);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		p.bottomMargin = ScreenUtils.dpToPx(10.0F);
		rootLayout.addView(saveButton, p);
		saveButton.setOnClickListener(new SaveClickListener(this));
	}

	/**
	 * Samsung gesture support is optional; any failure, not just an unsupported device, is logged
	 * and the viewer continues without it.
	 */
	private void initGesture() {
		try {
			Sgesture sgesture = new Sgesture();
			sgesture.initialize(this);
			sgestureHand = new SgestureHand(Looper.getMainLooper(), sgesture);
			sgestureHand.start(0, new GestureListener(this));

		} catch (SsdkUnsupportedException e) {
			// Device does not support Sgesture
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Swaps the zoom view for the pager. The adapter must be set before setCurrentItem for the
	 * position to apply. Album mode shows the save button instead of the page counter.
	 */
	final void showPage() {
		pageText.setText(String.format(pageFormat, currentPosition + 1,
				albumItems.size()));
		imageView.setVisibility(View.GONE);
		pagerAdapter.setItems(albumItems);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(currentPosition);
		if (showAlbum) {
			addSaveButton();
		} else {
			pageText.setVisibility(View.VISIBLE);
		}
	}

	private void loadCurrent() {
		loadImage(albumItems.get(currentPosition));
	}

	private Bitmap getPlaceholderBitmap() {
		return BitmapUtil.defaultBitmap();
	}

	/**
	 * 计算图片退出时动画参数
	 */
	private void computeTransitionOrigin() {
		// Before Honeycomb the exit is always a fade.
		if (DeviceUtil.isPreHoneycomb()) {
			createFadeOut();
		} else {
			int lastPosition = viewPager.getCurrentItem();

			// 1. 根据来源View更新起始位置
			if (imageViewerHelper != null) {
				// The helper is ready but has no view for this page, so there is nowhere to zoom
				// back to; fade out instead.
				if (imageViewerHelper.isReady()
						&& (imageViewerHelper.getView() == null)) {
					createFadeOut();
					return;
				}

				if (imageViewerHelper.getView() != null) {
					int location[] = new int[2];
					final View sourceView = imageViewerHelper.getView();
					sourceView.getLocationOnScreen(location);
					this.startWidth = sourceView.getWidth();
					this.startHeight = sourceView.getHeight();
					this.startX = location[0];
					this.startY = location[1];
					// With one item per row and a fresh source view for the current page,
					// equalling the positions makes the offsets below zero.
					if (rows == 1) {
						currentPosition = lastPosition;
					}
				}
			}

			// 2. 计算即将退出到的动画位置
			int beforeRow = (int) Math.ceil((currentPosition + 1) * 1.0f / rows);
			int nowRow = (int) Math.ceil((lastPosition + 1) * 1.0f / rows);
			int nowColumn = lastPosition % rows;
			int column = currentPosition % rows;
			startX = startX + (nowColumn - column)
					* (startWidth + horizontalSpacing);
			startY = startY + (nowRow - beforeRow)
					* (startHeight + verticalSpacing);
		}
	}

	/**
	 * Nothing to act on without a current image URL.
	 */
	final void showMenu() {
		if (currentImageInfo == null
				|| StorageUtils.isEmptyString(currentImageInfo.thumbUrl)) {
			return;
		}
		// The item list is chosen once, from whichever image is current at the first call, and
		// reused for later images.
		if (menuDialog == null) {
			menuDialog = new MiddleListDialog(this);
			// A report entry appears only when reportType was given; a favourite entry appears
			// only when the entry has an objectId.
			if (reportType != -1) {
				if (!TextUtils.isEmpty(currentImageInfo.objectId)) {
					menuItems = new String[] { saveText, favoriteText,
							reportText };
				} else {
					menuItems = new String[] { saveText, reportText };
				}
			} else {
				if (!TextUtils.isEmpty(currentImageInfo.objectId)) {
					menuItems = new String[] { saveText, favoriteText };
				} else {
					menuItems = new String[] { saveText };
				}
			}
			menuDialog.setItems(menuItems);
			menuDialog.setOnItemClickListener(new MenuItemClickListener(this));
		}
		menuDialog.show();
	}

	/**
	 * Prefers copying the disk-cached file into the gallery folder. Otherwise it writes the
	 * in-memory bitmap. If neither works it shows a failure toast.
	 */
	final void saveImage() {
		if (currentImageInfo != null && currentImageInfo.thumbUrl != null) {
			final String url = ContentTextUtils.resolveImageUrl(
					currentImageInfo.thumbUrl, 1);
			final File file = YoYoApplication.getInstance().imageLoader
					.getDiskCache().get(url);
			if (file != null && file.exists() && file.isFile()) {
				// 磁盘缓存中有图片，复制到图片目录
				final SimpleDateFormat formater = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				// Timestamped to the second, e.g. image_<yyyyMMddHHmmss>.png.
				final String fileName = formater.format(new Date()) + ".png";
				final String path = StorageUtils.getImageDir() + "/image_"
						+ fileName;
				StorageUtils.copyImageToGallery(file, path, fileName);

				// Media-scanner broadcast so the gallery lists the new file.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
			} else {
				// 保存图片到本地
				try {
					Bitmap saveImage = YoYoApplication.getInstance()
							.getCachedBitmap(url);
					if (saveImage != null && !saveImage.isRecycled()) {
						final SimpleDateFormat formater = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						final String fileName = formater.format(new Date())
								+ ".png";
						final String path = StorageUtils.getImageDir()
								+ "/image_" + fileName;
						MultimediaUtil.saveBitmap(saveImage,
								StorageUtils.getImageDir(), "image_" + fileName);
						ToastUtil
								.showToast(ContentTextUtils.getFormattedString(
										R.string.image_saved_to_x_format, path));
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.parse("file://" + path)));
						
						return;
					}
				} catch (Throwable t) {
				}
				// 保存图片失败弹出提示
				ToastUtil.showToast(R.string.image_save_fail);
			}
		} else {
			// 保存图片失败弹出提示
			ToastUtil.showToast(R.string.image_save_fail);
		}
	}

	/**
	 * One lazily created handler serves both report and favourite requests.
	 */
	private ResponeHandler<Response> getResponseHandler() {
		if (responseHandler == null) {
			responseHandler = new ReportResponseHandler(this);
		}
		return responseHandler;
	}

	/**
	 * 举报图片(提交服务器查询并举报)
	 * 
	 */
	protected void reportImage() {
		if (currentImageInfo == null || currentImageInfo.thumbUrl == null) {
			return;
		}
		// The report sends reportType and the thumbnail URL; the loading dialog is shown before
		// the request starts.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(reportType));
		params.put("url", currentImageInfo.thumbUrl);
		LoadingDialog.showLoading(this);
		YoYoClient.startRequestHadId(ApiConfig.reportBigImage(), params,
				getResponseHandler());
	}

	/**
	 * 收藏对象(把图片或视频内容提交到服务器收藏)
	 * 
	 */
	protected void reportObject(ImageInfo info) {
		// Nothing is sent without an objectId.
		if (info == null || info.objectId == null) {
			return;
		}

		TopicPost topicPost = new TopicPost();
		Content content = new Content();
		topicPost.setContent(content);
		// An entry without a video is sent as a one-picture post; otherwise as a video with
		// thumbnail, URL and duration.
		if (TextUtils.isEmpty(info.videoUrl)) {
			Image img = new Image(info.thumbUrl, info.url);
			content.pic = new ArrayList<Image>();
			content.pic.add(img);
		} else {
			content.vdo = new Video();
			content.vdo.thm = info.thumbUrl;
			content.vdo.url = info.videoUrl;
			content.vdo.dur = info.duration;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("objectId", info.objectId);
		// Fixed object type and favourite type sent with every favourite request.
		params.put("objectType", String.valueOf(8));
		params.put("type", String.valueOf(0));
		params.put("content", SSTM.getBody(topicPost));
		LoadingDialog.showLoading(this);
		YoYoClient.startRequestHadId(ApiConfig.addUserFavorite(), params,
				getResponseHandler());
	}

	/**
	 * 500 ms linear fade. Storing it in fadeOutAnimation makes onBackPressed fade instead of zoom.
	 */
	public Animation createFadeOut() {
		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(500);
		fadeOutAnimation.setInterpolator(new LinearInterpolator());
		fadeOutAnimation.setFillAfter(false);
		fadeOutAnimation.setAnimationListener(new FadeAnimationListener(this));
		return fadeOutAnimation;
	}

	@Override
	protected void bindData() {
		// The adapter holds rootLayout as its current view until back or destroy clears it.
		pagerAdapter = new ImagePagerAdapter(this);
		pagerAdapter.setCurrentView(rootLayout);
		pagerAdapter.setOnItemClickListener(new PagerTapListener(this));
		pagerAdapter.setOnItemLongClickListener(new PagerLongPressListener(
				this));

		// Before Honeycomb the pager appears at once; otherwise the zoom view grows from the
		// source rectangle showing the best cached bitmap.
		if (DeviceUtil.isPreHoneycomb()) {
			showPage();
		} else {
			imageView.setOnTransformListener(new TransformListener(this));
			imageView.setVisibility(View.VISIBLE);
			imageView.saveOriginRect(startWidth, startHeight, startX, startY);
			imageView.transformIn();
			loadCurrent();
		}
		// Registers the callback so the caller's grid can talk to this viewer.
		if (imageViewerHelper != null) {
			imageViewerHelper.setListener(listener);
		}
	}

	@Override
	protected void findView() {
		findViewById(R.id.showimage_bg).setVisibility(View.VISIBLE);
		pageText = (TextView) findViewById(R.id.showimage_page_text);
		pageText.setVisibility(View.GONE);
		viewPager = (ViewPagerFixed) findViewById(R.id.showimage_view_pager);
		imageView = (SmoothImageView) findViewById(R.id.showimage_moveview);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// The pager starts disabled.
		viewPager.setEnabled(false);
		// Gesture support is only tried on Samsung devices.
		if (DeviceUtil.isSamsung()) {
			initGesture();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Cleared after super.finish so a new viewer can open; pager views are released here too.
		isOpened = false;
		if (pagerAdapter != null) {
			pagerAdapter.releaseViews();
		}
	}

	@Override
	protected void getIntentData(Intent intent) {
		// Values come from getIntent(), not the parameter. reportType defaults to -1, and
		// initialPosition keeps the start page as a fallback for onActivityResult.
		currentPosition = getIntent().getIntExtra("position", 0);
		initialPosition = currentPosition;
		startX = getIntent().getIntExtra("locationX", 0);
		startY = getIntent().getIntExtra("locationY", 0);
		startWidth = getIntent().getIntExtra("width", 0);
		startHeight = getIntent().getIntExtra("height", 0);
		rows = getIntent().getIntExtra("rows", 0);
		horizontalSpacing = getIntent().getIntExtra("horizontalSpacing", 0);
		verticalSpacing = getIntent().getIntExtra("verticalSpacing", 0);
		reportType = getIntent().getIntExtra("reportType", -1);
		imageInfos = getIntent()
				.getParcelableArrayListExtra("urls");
		// Must follow reading imageInfos, since it wraps that list.
		buildAlbumItems();
		showAlbum = getIntent().getBooleanExtra("isNeedShowAlbum", false);
	}

	static int requestCode = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Jumps without animation to the returned index, or back to the start page if none was
		// given.
		if (requestCode == ShowImageWindow.requestCode && data != null) {
			int newIndex = data.getIntExtra("index", initialPosition);
			viewPager.setCurrentItem(newIndex, false);
		}
	}

	@Override
	public void onBackPressed() {

		// The zoom-out needs a BitmapDrawable; without one a placeholder is set, and with no
		// placeholder the activity simply closes.
		boolean needSetPlaceholder = imageView.getDrawable() == null
				|| !(imageView.getDrawable() instanceof BitmapDrawable);
		if (needSetPlaceholder) {
			Bitmap bmp = getPlaceholderBitmap();

			if (bmp != null) {
				imageView.setImageBitmap(bmp);
			} else {
				finish();
				return;
			}
		}

		// Must run before the helper is cleared below, because it reads the helper's view.
		computeTransitionOrigin();

		if (saveButton != null) {
			saveButton.setVisibility(View.GONE);
		}
		if (pagerAdapter != null) {
			pagerAdapter.setCurrentView(null);
		}

		// Detaching the static helper stops the caller's grid from holding this finishing
		// activity.
		if (imageViewerHelper != null) {
			imageViewerHelper.setListener(null);
			imageViewerHelper = null;
		}

		// Only set when computeTransitionOrigin, or an earlier call, chose a fade.
		if (fadeOutAnimation != null) {
			rootLayout.startAnimation(fadeOutAnimation);
		} else {
			viewPager.setVisibility(View.GONE);
			pageText.setVisibility(View.GONE);
			imageView.setOriginRect(startWidth, startHeight, startX, startY);
			imageView.setVisibility(View.VISIBLE);
			imageView.transformOut();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent window background lets the calling screen show behind the zoom animation.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		rootLayout = (RelativeLayout) View.inflate(this,
				R.layout.show_images_contentview_yoyo, null);
		setContentView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		// albumItems is nulled here, so nothing may use it after destroy.
		if (albumItems != null) {
			albumItems.clear();
			albumItems = null;
		}
		isOpened = false;
		// Stop errors from the gesture SDK are ignored.
		try {
			if (sgestureHand != null)
				sgestureHand.stop();
		} catch (Throwable t) {
		}

		if (pagerAdapter != null) {
			pagerAdapter.setCurrentView(null);
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Suppresses the system exit animation, since the viewer runs its own.
		if (isFinishing()) {
			overridePendingTransition(0, 0);
		}
	}
}
