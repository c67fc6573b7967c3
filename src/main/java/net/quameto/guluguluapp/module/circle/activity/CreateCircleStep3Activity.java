/*
 * Runs the last step of creating a circle: it shows a preview of the circle and submits it.
 * getIntentData takes the CircleDetailModel passed in as "circleItem", gives it a fresh random id
 * and stamps it with the circle type. bindData fills the title, description, info card, images and
 * button label. Tapping the complete button starts a CircleSendTask on a new thread with this
 * activity as its OnSend callback. The callbacks hide the loading dialog and re-enable the button.
 * On success the saved draft is cleared and the new circle is opened; on failure the image URLs
 * that came back are kept.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.send.CircleSendTask;
import net.quameto.guluguluapp.common.send.OnSend;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.CustomToast;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.imageloader.LocalImageLoader;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class CreateCircleStep3Activity extends TitleBarActivity implements
		View.OnClickListener, OnSend {

	// 圈子基础信息
	private View basicInfoView;
	// 项目介绍
	private TextView descTextView;
	// 完成创建
	private TextView completeButton;
	private PostRoundedImageView posterImage;
	private ImageView logoImage;

	private LocalImageLoader imageLoader;
	/** 圈子详情model */
	private CircleDetailModel circleDetail;
	/** 圈子类型 */
	private int circleType = CircleType.PRIVATE.value;
    /** 用空对象覆盖缓存文件 */
	private void removeSharedPreference() {
		// Uses the same per-user path as CreateCircleStep2Activity's cachePath. Writing an empty
		// CircleDetailModel there means step 2 next loads an empty draft instead of this circle.
		// The write is asynchronous.
		StorageUtils.saveObjectAsync(circleType == CircleType.PRIVATE.value
				? getCacheDir().getAbsolutePath() + File.separator + XmppUtils.getCurrentUserName()
						+ "private_circle.cache"
				: getCacheDir().getAbsolutePath() + File.separator + XmppUtils.getCurrentUserName()
						+ "public_circle.cache",
				new CircleDetailModel());
	}
    /** 重置界面 */
	private void refreshViews() {
		// circleDetail must already be set by getIntentData, since its name and description are
		// read here.
		setTitle(circleDetail.name);
		descTextView.setText(circleDetail.description);
		initViews();
		updateCompleteButton();
	}
    /** 提示成功 框 */
	private void showSuccessDialog(String tip) {
		CustomToast dialog = new CustomToast("提交成功！", tip);
		dialog.show(this);
	}
    /** 设置按钮的内容 */
	private void updateCompleteButton() {
		// A public circle's button reads as submit for audit; any other type reads as complete
		// create.
		if (circleType == CircleType.PUBLIC.value) {
			completeButton.setText(getResources().getString(
					R.string.submit_audit));
		} else {
			completeButton.setText(getResources().getString(
					R.string.create_circle_complete_create));
		}
	}
    /** 创建成功后 */
	private void onSendSuccessHandle(CircleDetailModel model, String returnTip) {
		LoadingDialog.hideLoading();
		// The button is re-enabled here because submitCircle disabled it to block a second submit
		// while the task runs.
		completeButton.setClickable(true);
		// 公圈
		if (circleType == CircleType.PUBLIC.value) {
			showSuccessDialog(returnTip);
		}
		// Only a public circle shows the success dialog; both types then clear the draft and open
		// the circle.
		removeSharedPreference();
		openPlayCircle();

	}

	private void initViews() {
		// 圈子基础资料
		posterImage = (PostRoundedImageView) basicInfoView
				.findViewById(R.id.circle_image);
		posterImage.setScaleType(ImageView.ScaleType.CENTER);
		logoImage = (ImageView) basicInfoView.findViewById(R.id.img_circle_logo);

		TextView typeTextView = (TextView) basicInfoView
				.findViewById(R.id.txt_circle_type);
		TextView fanCountTextView = (TextView) basicInfoView
				.findViewById(R.id.txt_circle_fans_no);

		if (circleType == CircleType.PRIVATE.value) {
			typeTextView.setText(getString(R.string.private_circle));
		} else {
			typeTextView.setText(getString(R.string.public_circle));
		}

		// The dimension and four times it go to the helper. If a_10 resolves to 10 px, the call
		// receives 40, 40 and 10.
		int padding = (int) getDimension(R.dimen.a_10);
		ViewUtil.setCompoundDrawableWithPadding(fanCountTextView,
				getResources().getDrawable(R.drawable.chuangjianzhe),
				padding * 4, padding * 4, padding);
		// The fan-count field is reused to show the creator's nickname, with the creator icon next
		// to it.
		fanCountTextView.setText(XmppUtils.getCurrentUser().getNickname());
		// The QR code entry is hidden in this preview.
		basicInfoView.findViewById(R.id.txt_circle_qr).setVisibility(View.GONE);
		loadImages();
	}
    /** 创建失败后的处理 */
	private void onSendFailedHandle(CircleDetailModel model, String returnTip) {
		LoadingDialog.hideLoading();
		completeButton.setClickable(true);
		// Failure keeps the portrait and poster URLs from the model that came back, so a later
		// submit sends those values.
		circleDetail.portraitUrl = model.portraitUrl;
		circleDetail.posterUrl = model.posterUrl;
	}
    /** 加载封面和头像 */
	private void loadImages() {
		// The logo loads into a 60 dp square with a loading placeholder while it is fetched.
		MultimediaUtil
				.loadImage(circleDetail.portraitUrl, logoImage,
						R.drawable.loadingyuan, 0, ScreenUtils.dpToPx(60.0F),
						ScreenUtils.dpToPx(60.0F));

		// The loader is created on first use and then reused when refreshViews runs again.
		if (imageLoader == null)
			imageLoader = new LocalImageLoader(CreateCircleStep3Activity.this);

		// The poster is drawn as wide as the screen's short side and 247.5 dp tall,
		// center-cropped, with a default poster image until it loads.
		imageLoader.displayImage(posterImage, circleDetail.posterUrl,
				R.drawable.quanziyonghu_da9, ImageView.ScaleType.CENTER_CROP,
				ScreenUtils.getShortSide(), ScreenUtils.dpToPx(247.5F), 0L,
				null, 0);
	}
    /** 提交圈子 */
	private void submitCircle() {
		// Clicks are blocked and a loading dialog is shown before the send thread starts; each of
		// the three callbacks undoes both.
		completeButton.setClickable(false);
		LoadingDialog.showLoading(this);
		CircleSendTask sendTask = new CircleSendTask(CreateCircleStep3Activity.this,
				10, true, circleDetail,
				ScreenUtils.dpToPx(60.0F), ScreenUtils.dpToPx(60.0F),
				CreateCircleStep3Activity.this);
		new Thread(sendTask).start();
	}
    /** 创建圈子成功后,跳转到这个圈子 */
	private void openPlayCircle() {
		Intent intent = new Intent();
		// With CLEAR_TOP and SINGLE_TOP, an existing PlayCircleActivity in the task has the
		// activities above it removed and gets this Intent instead of a new instance being made.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(getContext(), PlayCircleActivity.class);
		intent.putExtra("type", circleType);
		startActivity(intent);
		// A circle-changed broadcast follows the navigation so that listeners for the circle list
		// can react.
		sendBroadcast(new Intent(CircleConstants.circleChangedAction()));
	}
    /** 上传图片失败后的处理 */
	protected void onUploadFailedHandle(CircleDetailModel model, String returnTip) {
		LoadingDialog.hideLoading();
		completeButton.setClickable(true);
		circleDetail.portraitUrl = model.portraitUrl;
		circleDetail.posterUrl = model.posterUrl;
		// Same as the send-failed path, plus a toast telling the user the image upload failed.
		ToastUtil.showToast(R.string.upload_image_fail);
	}

	@Override
	protected void bindData() {
		super.bindData();
		refreshViews();
		// circleDetail.circleType was set equal to circleType in getIntentData, so private gives
		// A021 and any other type gives A032.
		if (circleDetail.circleType == CircleType.PRIVATE.getValue()) {
			setEventCode(EventCodes.zclCjqzA021);
		} else {
			setEventCode(EventCodes.zclCjqzA032);
		}
	}

	@Override
	protected void findView() {
		super.findView();
		basicInfoView = findViewById(R.id.circle_basic_info);
		descTextView = (TextView) findViewById(R.id.desc_textview);
		completeButton = (TextView) findViewById(R.id.complete_create_textview);
	}

	@Override
	public Context getContext() {
		return super.getContext();
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		circleType = bundle.getInt(CircleConstants.circleTypeKey);
		// The Intent must carry "circleItem"; without it the next line and bindData have no model
		// to use.
		circleDetail = (CircleDetailModel) bundle.getSerializable("circleItem");
		// A new random UUID is given on every call, so each entry to this step submits the circle
		// under a fresh id.
		circleDetail.id = UUID.randomUUID().toString();
		circleDetail.circleType = circleType;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete_create_textview:
			submitCircle();
			break;
		case 14: // 标题栏左侧按钮
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_create_circle_step3_yoyo);

	}



	@Override
	public void onSendFailed(Object model, String retruenTip) {
		onSendFailedHandle((CircleDetailModel) model, retruenTip);
	}

	@Override
	public void onSendSuccess(Object model, String returnTip) {
		onSendSuccessHandle((CircleDetailModel) model, returnTip);
	}

	@Override
	public void onUploadFailed(Object model, String retruenTip) {
		// This callback does not call onUploadFailedHandle directly; it posts the model and tip to
		// the UI thread inside a CreateCircleStep3Runnable.
		runOnUiThread(new CreateCircleStep3Runnable(this,model,retruenTip));
	}

	@Override
	protected void setListener() {
		super.setListener();
		completeButton.setOnClickListener(this);
	}

}
