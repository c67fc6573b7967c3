/*
 * Shows the detail of one face package named by the faceId extra: it requests the detail from the
 * server, fills the views in bindDetail, and drives a single action button through the purchase,
 * download and downloaded states. Downloads need a package URL; when one is missing,
 * requestDownloadUrl fetches it first and DownloadingService is started afterwards. The download
 * receiver is registered only between onResume and onPause and listens for download and
 * delete-face broadcasts. Ownership is checked against the shared FaceCenterActivity.allFaces,
 * which this screen loads itself when it is empty and trims when a package folder arrives. On back
 * or the left title button it returns result code 2 with the face id and status.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.download.services.DownloadingService;
import net.quameto.guluguluapp.module.facecenter.adapter.FaceDetailAdapter;
import net.quameto.guluguluapp.module.facecenter.model.FaceDetailModel;
import net.quameto.guluguluapp.module.facecenter.model.FaceDownloadURLModel;
import net.quameto.guluguluapp.module.facecenter.model.FaceModel;
import net.quameto.guluguluapp.module.friend.utils.Utils;
import net.quameto.guluguluapp.ui.MyGridView;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class FaceDetailActivity extends TitleBarActivity {

	View scrollView;
	PostRoundedImageView posterImage;
	private TextView nameText;
	private TextView typeText;
	private TextView limitText;
	private TextView priceText;
	private TextView gradeText;
	private TextView operatorButton;
	private View progressView;
	ProgressBar progressBar;
	private TextView descText;
	private TextView dashText;
	MyGridView expressionGrid;
	private TextView copyrightText;
	private RoundedImageView authorImage;
	private TextView authorNameText;
	private TextView authorDescText;
	/**
	 * updateButton, onPackageDownloaded and onActivityResult all dereference this field, so it has
	 * to be set before any of them runs.
	 */
	FaceDetailModel detail;

	FaceDetailAdapter adapter;
	private List<FaceModel> expressions = new ArrayList<FaceModel>();

	String faceId;
	int ownedState;
	double normalPrice;
	double advancePrice;
	private String name;
	private String poster;

	/**
	 * Created along with the activity; registerDownloadReceiver and unregisterDownloadReceiver
	 * attach and detach it on resume and pause.
	 */
	BroadcastReceiver downloadReceiver = new FaceDownloadReceiver(this);

	@Override
	protected void bindData() {
		super.bindData();
		// Hides the content and blanks every text before the request; the title from the intent's
		// name stands until bindDetail sets the server's name.
		resetViews();
		requestDetail();
		if (!TextUtils.isEmpty(name)) {
			setTitle(name);
		}

		adapter = new FaceDetailAdapter(this, expressions, "");
		expressionGrid.setAdapter(adapter);
		// Loads the shared face list only when it is empty, for example when this screen is opened
		// without FaceCenterActivity having filled it.
		loadFacesIfNeeded();
	}

	@Override
	protected void findView() {
		super.findView();
		scrollView = findViewById(R.id.scrollview);
		posterImage = (PostRoundedImageView) findViewById(R.id.face_poster_imageview);
		nameText = (TextView) findViewById(R.id.face_name_textview);
		typeText = (TextView) findViewById(R.id.face_type_textview);
		limitText = (TextView) findViewById(R.id.face_limit_textview);
		priceText = (TextView) findViewById(R.id.face_price_textview);
		gradeText = (TextView) findViewById(R.id.face_grade_textview);
		operatorButton = (TextView) findViewById(R.id.face_operator_textview);
		progressView = findViewById(R.id.progressbar_view);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		descText = (TextView) findViewById(R.id.face_desc_textview);
		dashText = (TextView) findViewById(R.id.face_dash_textview);
		expressionGrid = (MyGridView) findViewById(R.id.face_gridview);
		copyrightText = (TextView) findViewById(R.id.face_copyright_textview);
		authorImage = (RoundedImageView) findViewById(R.id.creator_imageview);
		authorNameText = (TextView) findViewById(R.id.creator_name_textview);
		authorDescText = (TextView) findViewById(R.id.creator_desc_textview);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		faceId = intent.getStringExtra("faceId");
		name = intent.getStringExtra("name");
		poster = intent.getStringExtra("poster");
	}

	/**
	 * Always sets result code 2 with a non-null Intent. When detail is null, that Intent carries
	 * no extras, so a caller that only checks data != null still proceeds.
	 */
	private void putResult() {
		Intent result = new Intent();
		if (detail != null) {
			result.putExtra("faceId", detail.id);
			result.putExtra("faceStatus", detail.isOwned);
		}
		setResult(2, result);
	}

	@Override
	protected void handleLeftButtonClicked() {
		putResult();
		super.handleLeftButtonClicked();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires detail to be set already. The returned URL and status are stored before
		// downloadFace runs, so it sees them; the button is then drawn from the returned status.
		if (requestCode == 3 && data != null) {
			String packageUrl = data.getStringExtra("packageUrl");
			int faceStatus = data.getIntExtra("faceStatus", YoYoEnum.FaceStatus.Download.value);
			detail.packageUrl = packageUrl;
			detail.isOwned = faceStatus;
			downloadFace(detail);
			updateButton(faceStatus);
			return;
		}
	}

	@Override
	public void onBackPressed() {
		putResult();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facecenter_facedetail_yoyo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Key code 0 (KEYCODE_UNKNOWN) is routed through the left-button path, so it also sets the
		// result; every other key keeps the default handling.
		case 0:
			handleLeftButtonClicked();
			handled = true;
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterDownloadReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerDownloadReceiver();
	}

	@Override
	protected void setListener() {
		super.setListener();
		operatorButton.setOnClickListener(new FaceDetailActionListener(this));
		adapter.setGestureListener(new FaceDetailTouchListener(this));
		titlebar.setRightButtonClickListener(new FacePurchaseClickListener(this));
	}

	/**
	 * A null detail is ignored. syncFaceState copies configName from the shared list before
	 * updateFaceStatus computes the status from that same list, so the text and button below
	 * reflect the local state. Expressions are appended, not replaced.
	 */
	final void bindDetail(FaceDetailModel info) {
		if (info != null) {
			expressions.addAll(info.imageExpressionList);
			setTitle(info.name);
			ownedState = info.isOwned;
			if (info.isOwned != 0 && normalPrice != 0) {
				setRightBtnText("赠送");
			}
			FaceCenterActivity.syncFaceState(info);
			info.updateFaceStatus(FaceCenterActivity.allFaces);
			nameText.setText(info.name);
			descText.setText(info.description);
			gradeText.setText(info.getAdvancePriceText());
			limitText.setText(info.getUseLimitText());
			operatorButton.setText(info.getFaceStatusText());
			priceText.setText(info.getNormalPriceText());
			authorDescText.setText(info.authorDescription);
			authorNameText.setText(info.authorName);

			MultimediaUtil.loadImage((info.posterUrl), posterImage, R.drawable.quanziyonghu_da9, new FaceImageLoadingListener(this));

			// The author portrait is requested as a square of 60 dp converted to pixels.
			int px = ScreenUtils.dpToPx(60.0F);
			LoadImage.loadImage(info.getAuthorPortraitPackage(), authorImage, px, px);
			updateButton(info.getFaceStatus());

			// isGif 0 hides both the type label and its dash separator; any other value shows
			// both.
			if (info.isGif == 0) {
				typeText.setVisibility(View.GONE);
				dashText.setVisibility(View.GONE);
			} else {
				typeText.setVisibility(View.VISIBLE);
				dashText.setVisibility(View.VISIBLE);
			}

			// Posted to the message queue so the scroll runs after the newly filled views have
			// been laid out.
			scrollView.post(new ScrollToTopRunnable(this));
			adapter.notifyDataSetChanged();
		}
	}

	private void resetViews() {
		scrollView.setVisibility(View.GONE);
		nameText.setText("");
		copyrightText.setText("");
		descText.setText("");
		gradeText.setText("");
		limitText.setText("");
		operatorButton.setText("");
		priceText.setText("");
		authorDescText.setText("");
		authorNameText.setText("");
		typeText.setVisibility(View.GONE);
		dashText.setVisibility(View.GONE);
		posterImage.setScaleType(ImageView.ScaleType.CENTER);
	}

	private void loadFacesIfNeeded() {
		if (FaceCenterActivity.allFaces == null || FaceCenterActivity.allFaces.size() == 0) {
			new FaceListLoadThread(this).start();
		}
	}

	/**
	 * Purchase and Download show an orange button, Downloading swaps the button for the progress
	 * view, and any other state shows a gray button. Both button branches read their text from
	 * detail.
	 */
	void updateButton(int state) {
		if (state == YoYoEnum.FaceStatus.Purchase.getValue() || state == YoYoEnum.FaceStatus.Download.getValue()) {
			operatorButton.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			operatorButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);
			operatorButton.setText(detail.getFaceStatusText());
		} else if (state == YoYoEnum.FaceStatus.Downloading.getValue()) {
			operatorButton.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			operatorButton.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			operatorButton.setBackgroundResource(R.drawable.gray_btn_selector_xml);
			operatorButton.setText(detail.getFaceStatusText());
		}
	}

	public void requestDetail() {
		// Shows the loading dialog before starting the request; the packageId sent is the faceId
		// from the intent.
		LoadingDialog.showLoading(getContext());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("packageId", faceId);
		ResponeHandler<FaceDetailModel> handler = detailHandler;
		YoYoClient.startRequestHadId(ApiConfig.getImageExpressionPackageDetail(), params, handler);
	}

	public void requestDownloadUrl(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("packageId", id);
		String url = ApiConfig.getImageExpressionPackageUrl();
		YoYoClient.startRequestHadId(url, params, urlHandler);
	}

	private ResponeHandler<FaceDetailModel> detailHandler = new FaceDetailResponseHandler(this);
	private ResponeHandler<FaceDownloadURLModel> urlHandler = new FaceDownloadUrlHandler(this);

	/**
	 * Without mounted external storage, it shows a toast and does nothing else. If the package is
	 * already Downloaded, it is saved on FaceSaveThread. Otherwise the state becomes Downloading
	 * first, then the URL is fetched if missing, or the download service is started directly.
	 */
	void downloadFace(FaceDetailModel info) {
		if (!StorageUtils.isExternalStorageMounted()) {
			ToastUtil.showToast(R.string.sdcard_unavailable_cannot_install);
			return;
		}
		info.checkIntegrality();
		if (info.isOwned == YoYoEnum.FaceStatus.Downloaded.value) {
			FaceSaveThread saveThread = new FaceSaveThread(this, info);
			saveThread.start();
		} else {
			info.setFaceStatus(YoYoEnum.FaceStatus.Downloading.getValue());
			updateButton(info.getFaceStatus());
			if (TextUtils.isEmpty(info.packageUrl)) {
				requestDownloadUrl(info.id);
			} else {
				startDownloadService(info);
			}
		}
	}

	void onPackageDownloaded(String path) {
		File file = new File(path);
		String fileName = file.getName();
		// Only dot-prefixed names pass, matching the hidden-folder form that
		// FaceCenterActivity.refreshFaceList checks; for example, ".abc" continues, while
		// "temp_abc" and "abc" return.
		if (TextUtils.isEmpty(path) || fileName.startsWith("temp_")) {
			return;
		}

		if (!fileName.startsWith(".")) {
			return;
		}
		// Removes the face from the shared list and resets this package to the Download state.
		FaceCenterActivity.removeFaceById(detail.id);
		detail.isOwned = YoYoEnum.FaceStatus.Download.value;
		updateButton(detail.getFaceStatus());
	}

	void startDownloadService(FaceDetailModel info) {
		// The download is keyed by dirName, uses the URL mapped through Utils.getBigPicUrl, and
		// has type 1.
		info.setDownloadId(info.dirName);
		info.setUrl(Utils.getBigPicUrl(info.packageUrl));
		info.type = 1;
		DownloadingService.startDownload(this, info);
	}

	private void registerDownloadReceiver() {
		// A single filter covers both the download and the delete-face broadcasts, so one receiver
		// handles both.
		IntentFilter intentFilter = new IntentFilter("action_download");
		intentFilter.addAction("action_delete_face");
		registerReceiver(downloadReceiver, intentFilter);
	}

	private void unregisterDownloadReceiver() {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
	}

	/**
	 * The context must be an Activity because of the cast; request code 2 is the one putResult's
	 * caller receives.
	 */
	public static void startForResult(Context context, String faceId, String name, String poster) {
		Intent intent = new Intent(context, FaceDetailActivity.class);
		intent.putExtra("faceId", faceId);
		intent.putExtra("name", name);
		intent.putExtra("poster", poster);
		((Activity) context).startActivityForResult(intent, 2);
	}

	/**
	 * Started without a request code, so the result that putResult sets is not delivered back to
	 * the caller.
	 */
	public static void start(Context context, String packageUrl, String faceId) {
		Intent intent = new Intent(context, FaceDetailActivity.class);
		intent.putExtra("faceId", faceId);
		intent.putExtra("packageUrl", packageUrl);
		context.startActivity(intent);
	}
}
