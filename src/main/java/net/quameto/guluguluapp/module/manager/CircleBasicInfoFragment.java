/*
 * Shows and edits a circle's profile in the management screen: name, labels, portrait, poster and
 * description. onCreate seeds circleModel from the arguments. bindData copies the model into
 * cached fields, fills the views, and sets status views and listeners from
 * circleInfoUpdateApplyStatus, then asks the server for fresh details. Edits arrive through
 * onActivityResult and onPhotoPathReturned, which write into circleModel and raise per-field
 * change flags. submitChanges sends only the flagged fields on a background CircleSendTask, whose
 * outcome returns through the OnSend callbacks. The cached values let a failed update restore the
 * changed views.
 */
package net.quameto.guluguluapp.module.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.send.CircleSendTask;
import net.quameto.guluguluapp.common.send.OnSend;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.circle.bean.GuluLabelItem;
import net.quameto.guluguluapp.module.discovery.been.UsedPrivilegeCardModel;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.ui.CustomToast;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.faceview.FaceTextView;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;
import net.quameto.guluguluapp.util.YoYoEnum.CutImageType;

/**
 * 圈详情－管理页面－圈资料
 */
public class CircleBasicInfoFragment extends UploadFileCommonFragment implements OnSend {

	/**
	 * Working copy of the circle: edits are written straight into it and submitChanges reads from
	 * it. It is null until set from the arguments or replaced by bindData's placeholder.
	 */
	CircleDetailModel circleModel;
	/**
	 * Filled from the "updateCircleNames" argument and replaced by any request-code-3 result, then
	 * exposed through getUsedPrivilegeCards.
	 */
	ArrayList<UsedPrivilegeCardModel> usedPrivilegeCards;

	private TextView nameEditText;
	private TextView labelsTextView;
	private CircleImageView headImage;
	private RoundedImageView posterImage;
	private View nameView;
	private ImageView arrowImage;
	FaceTextView descriptionEditText;
	private TextView cancelModifyTextView;
	private TextView statusTextView;
	private View descView;
	private View labelsView;
	private View closeView;
	/**
	 * circleName, portraitUrl, posterUrl and descriptionText hold what loadFromModel last copied
	 * from circleModel; reloadChangedImages puts these back into the views after a failed update.
	 */
	private String circleName;
	private String portraitUrl;
	private String posterUrl;
	private String descriptionText;
	String circleId = "";
	/**
	 * Stays PRIVATE until loadFromModel copies the model's type.
	 */
	int circleType = CircleType.PRIVATE.value;
	/**
	 * Set only after a successful private-circle update; onDestroy sends the circle-changed
	 * broadcast once when it is true.
	 */
	private boolean circleChanged = false;
	private HashMap<String, String> updateParams = new HashMap<String, String>();
	YesNoDialog confirmDialog;
	/**
	 * When true and nothing else is pending, handleBack finishes with a result instead of a plain
	 * finish.
	 */
	boolean usedPrivilegeChanged = false;
	private boolean portraitChanged = false;
	private boolean posterChanged = false;
	private boolean labelsChanged = false;
	private boolean descriptionChanged = false;
	/**
	 * Set by any request-code-2 result carrying data, even when the text is unchanged, and nothing
	 * here resets it; it is passed to CircleSendTask and makes handleBack prompt.
	 */
	private boolean descriptionEdited;

	private HashMap<String, String> detailParams = new HashMap<String, String>();
	ResponeHandler<Response> updateHandler = new CircleInfoUpdateHandler(this);
	ResponeHandler<CircleDetailModel> detailHandler = new CircleBasicInfoDetailHandler(this);

	/**
	 * The field is replaced before the check, so a result lacking the extra drops the cards held
	 * before. Only the first card whose objectId equals this circle's id is used; its objectName
	 * becomes the shown name.
	 */
	private void applyUsedPrivilegeCard(Intent data) {
		usedPrivilegeCards = (ArrayList<UsedPrivilegeCardModel>) data
				.getSerializableExtra("usedPrivilegeCards");
		if (usedPrivilegeCards == null || usedPrivilegeCards.size() == 0) {
			return;
		}
		int size = usedPrivilegeCards.size();
		for (int i = 0; i < size; i++) {
			UsedPrivilegeCardModel model = usedPrivilegeCards.get(i);
			if (circleModel.id.equals(model.objectId)) {
				circleName = model.objectName;
				usedPrivilegeChanged = true;
				nameEditText.setText(circleName);
				break;
			}
		}
	}

	/**
	 * Joins label names with single spaces and no trailing space, e.g. [A, B, C] gives "A B C";
	 * null or empty clears the text. The list is also stored on circleModel, and the title bar's
	 * right button is coloured clickable only while a labels, poster, portrait or description flag
	 * is set.
	 */
	private void setLabels(ArrayList<GuluLabelItem> labels) {
		if (labels == null || labels.size() == 0) {
			labelsTextView.setText("");
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0, len = labels.size(); i < len; i++) {
				GuluLabelItem item = labels.get(i);
				sb.append(item.getName());
				if (i != len - 1) {
					sb.append(" ");
				}
			}
			labelsTextView.setText(sb.toString());
		}
		if (circleModel != null) {
			circleModel.setLabelList(labels);
		}
		((CircleManageContentActivity) getActivity()).setCircleType(circleType);
		// Any exception from the title bar is ignored, so the labels text set above stays in
		// place.
		try {
			((CircleManageContentActivity) getActivity()).titlebar
					.setRightTextButtonClickableTextColor(labelsChanged || posterChanged
							|| portraitChanged || descriptionChanged);
		} catch (Exception e) {
		}
	}

	private void setLabelsVisible(boolean visible) {
		getView().findViewById(R.id.line6).setVisibility(visible ? View.VISIBLE : View.GONE);
		labelsView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * photoCount decides what the picked photo replaces: onPhotoPathReturned treats 1 as the
	 * poster and any other value as the portrait.
	 */
	void setImageTarget(int fileName) {
		photoCount = fileName;
		showPhotoDialog();
	}

	/**
	 * An empty path changes nothing. Otherwise the new local path goes into circleModel and its
	 * flag is raised, so submitChanges will upload it. The poster is shown at 75dp and the
	 * portrait at 60dp.
	 */
	@Override
	protected void onPhotoPathReturned(String path) {
		if (!TextUtils.isEmpty(path)) {
			if(photoCount == 1) {
				posterChanged = true;
				circleModel.posterUrl = path;
				MultimediaUtil.loadImage(circleModel.posterUrl, posterImage,
						R.drawable.quanziyonghu_xiao, 1,
						ScreenUtils.dpToPx(75.0F), ScreenUtils.dpToPx(75.0F));
			} else {
				portraitChanged = true;
				circleModel.portraitUrl = path;
				MultimediaUtil.loadImage(circleModel.portraitUrl, headImage,
						R.drawable.loadingyuan, 0,
						ScreenUtils.dpToPx(60.0F), ScreenUtils.dpToPx(60.0F));
			}
			((CircleManageContentActivity) getActivity()).setCircleType(circleType);
		}
	}

	/**
	 * Only the two image URLs are taken from the server's result; other fields of circleModel stay
	 * as edited.
	 */
	protected void onUploadSucceeded(CircleDetailModel result, String message) {
		LoadingDialog.hideLoading();
		circleModel.portraitUrl = result.portraitUrl;
		circleModel.posterUrl = result.posterUrl;
	}

	/**
	 * If the message equals the sensitive-content string, nothing is saved and focus moves to the
	 * description so the user can fix it. Otherwise a public circle shows a "submitted" toast and
	 * closes the activity. A private circle toasts the message, marks circleChanged for the
	 * onDestroy broadcast, clears the flags and finishes with a result.
	 */
	private void onUpdateSuccess(CircleDetailModel result, String message) {
		LoadingDialog.hideLoading();
		if(ContentTextUtils.getStringById(R.string.modify_contain_sensitive_content).equals(message)) {
			ViewUtil.focusView((View) descriptionEditText);
		} else {
			circleModel.portraitUrl = result.portraitUrl;
			circleModel.posterUrl = result.posterUrl;
			if(circleType == CircleType.PUBLIC.value) {
				showSubmitSuccessDialog(message);
				getActivity().finish();
			} else {
				if (!TextUtils.isEmpty(message)) {
					ToastUtil.showToast(message);
				}
				circleChanged = true;
				resetChangeFlags();
				((CircleManageContentActivity) getActivity()).finishWithResult();
			}
		}
	}

	/**
	 * After taking the server's URLs, views for the flagged fields are restored from the cached
	 * originals, and those flags are cleared so a retry starts clean.
	 */
	private void onUpdateFailed(CircleDetailModel result, String message) {
		LoadingDialog.hideLoading();
		circleModel.portraitUrl = result.portraitUrl;
		circleModel.posterUrl = result.posterUrl;
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showToast(message);
		}
		reloadChangedImages();
		resetChangeFlags();
	}

	private void showSubmitSuccessDialog(String message) {
		CustomToast toast = new CustomToast("提交成功！", message);
		toast.show(getActivity());
	}

	private void handleCroppedImage(String croppedPath) {
		if(!TextUtils.isEmpty(croppedPath)) {
			onPhotoPathReturned(croppedPath);
		}
	}

	/**
	 * Status 0 hides the status, close and cancel views. Status 1 shows all three with an
	 * in-review label. Any other value shows status and close but hides cancel, since the request
	 * can no longer be withdrawn here. The labels row appears only for private circles. The arrow
	 * appears only for private circles whose member type is Master or FieldWorkMaster.
	 */
	final void refreshStatusViews() {
		if(circleModel.circleInfoUpdateApplyStatus == 0) {
			statusTextView.setVisibility(View.GONE);
			closeView.setVisibility(View.GONE);
			cancelModifyTextView.setVisibility(View.GONE);
		} else if(circleModel.circleInfoUpdateApplyStatus == 1) {
			statusTextView.setVisibility(View.VISIBLE);
			cancelModifyTextView.setVisibility(View.VISIBLE);
			closeView.setVisibility(View.VISIBLE);
			statusTextView.setText("审核中");
		} else {
			statusTextView.setVisibility(View.VISIBLE);
			closeView.setVisibility(View.VISIBLE);
			cancelModifyTextView.setVisibility(View.GONE);
			statusTextView.setText("修改审核中，请稍候再改");
		}
		if (circleModel != null && circleModel.circleType == CircleType.PRIVATE.value) {
			setLabelsVisible(true);
		} else {
			setLabelsVisible(false);
		}
		if (circleModel.circleType == CircleType.PRIVATE.value) {
			if(circleModel.memberType == CircleMemberType.FieldWorkMaster.value || circleModel.memberType == CircleMemberType.Master.value) {
				arrowImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Editing listeners for labels, description, portrait and poster are attached only while
	 * status is 0. Otherwise only the close view gets one, plus the cancel text when status is 1.
	 * Name editing follows the same private-master rule as the arrow. This runs from both
	 * setListener and bindData, and the later call replaces the listeners.
	 */
	final void bindClickListeners() {
		if(circleModel.circleInfoUpdateApplyStatus == 0) {
			labelsView.setOnClickListener(new EditInterestClickListener(this));
			descView.setOnClickListener(new EditCircleDescClickListener(this));
			headImage.setOnClickListener(new ToggleStatusOffClickListener(this));
			posterImage.setOnClickListener(new ToggleStatusOnClickListener(this));
		} else {
			closeView.setOnClickListener(new EmptyClickListener(this));
			if(circleModel.circleInfoUpdateApplyStatus == 1) {
				cancelModifyTextView.setOnClickListener(new CircleInfoActionClickListener(this));
			}
		}
		if (circleModel != null && circleModel.circleType == CircleType.PRIVATE.value) {
			if(circleModel.memberType == CircleMemberType.FieldWorkMaster.value || circleModel.memberType == CircleMemberType.Master.value) {
				nameView.setOnClickListener(new PrivilegeClickListener(this));
			}
		}
	}

	/**
	 * Portrait and poster are loaded at the same 60dp and 75dp sizes used after a photo pick. The
	 * description goes through ViewUtil.setReplyText with an empty prefix.
	 */
	private void fillViews() {
		nameEditText.setText(circleModel.name);
		setLabels(circleModel.getLabelList());
		MultimediaUtil.loadImage(circleModel.portraitUrl, headImage, R.drawable.loadingyuan,
				0, ScreenUtils.dpToPx(60.0F), ScreenUtils.dpToPx(60.0F));
		MultimediaUtil.loadImage(circleModel.posterUrl, posterImage, R.drawable.quanziyonghu_xiao9,
				1, ScreenUtils.dpToPx(75.0F), ScreenUtils.dpToPx(75.0F));
		ViewUtil.setReplyText(getActivity(), descriptionEditText, "", circleModel.description);
	}

	private void refreshViews() {
		fillViews();
	}

	@Override
	protected void findView(View rootView) {
		super.findView(rootView);
		nameView = rootView.findViewById(R.id.name_view);
		nameEditText = (TextView) rootView.findViewById(R.id.full_name_edittext);
		arrowImage = (ImageView) rootView.findViewById(R.id.arrow_imageview1);
		arrowImage.setVisibility(View.INVISIBLE);
		nameEditText.setHint("");
		labelsView = rootView.findViewById(R.id.labels_view);
		labelsTextView = (TextView) rootView.findViewById(R.id.labels_textview);
		if (circleModel != null && circleModel.circleType == CircleType.PRIVATE.value) {
			setLabelsVisible(true);
		} else {
			setLabelsVisible(false);
		}
		descView = rootView.findViewById(R.id.desc_view);
		headImage = (CircleImageView) rootView.findViewById(R.id.head_imageview);
		posterImage = (RoundedImageView) rootView.findViewById(R.id.poster_imageview);
		posterImage.setCornerRadius(10f);
		posterImage.setScaleType(ScaleType.CENTER);
		descriptionEditText = (FaceTextView) rootView.findViewById(R.id.description_edittext);
		descriptionEditText.setHint("");
		statusTextView = (TextView) rootView.findViewById(R.id.status_textview);
		cancelModifyTextView = (TextView) rootView
				.findViewById(R.id.cancel_modify_textview);
		closeView = rootView.findViewById(R.id.close_view);
	}

	/**
	 * Uses the cached originals from loadFromModel, not circleModel, because circleModel already
	 * holds the rejected edits.
	 */
	private void reloadChangedImages() {
		if (portraitChanged) {
			MultimediaUtil.loadImage(portraitUrl, headImage, R.drawable.loadingyuan);
		}
		if (posterChanged) {
			MultimediaUtil.loadBigImage(posterUrl, posterImage, R.drawable.quanziyonghu_xiao);
		}
		if (descriptionChanged) {
			descriptionEditText.setText(descriptionText);
		}
	}

	/**
	 * labelsChanged is not cleared here.
	 */
	private void resetChangeFlags() {
		descriptionChanged = false;
		posterChanged = false;
		portraitChanged = false;
	}

	public boolean isUsedPrivilegeChanged() {
		return usedPrivilegeChanged;
	}

	public ArrayList<UsedPrivilegeCardModel> getUsedPrivilegeCards() {
		return usedPrivilegeCards;
	}

	/**
	 * Empty text, or text equal to what is already shown, is ignored, so confirming the same
	 * description raises no flag.
	 */
	public void setDescription(String contentText) {
		if (!TextUtils.isEmpty(contentText)
				&& !contentText.equals(descriptionEditText.getText().toString())) {
			((CircleManageContentActivity) getActivity()).setCircleType(circleType);
			descriptionChanged = true;
			descriptionEditText.setText(contentText);
			circleModel.description = contentText;
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		// A placeholder model keeps the code below free of nulls. Its id is taken from circleId,
		// since that id is copied back into circleId in loadFromModel.
		if (circleModel == null) {
			circleModel = new CircleDetailModel();
			circleModel.id = circleId;
		}
		// Order matters: loadFromModel sets circleId from the model before requestCircleDetail
		// puts it in the request.
		loadFromModel();
		refreshStatusViews();
		bindClickListeners();
		requestCircleDetail();
	}

	/**
	 * Sends only circleId; the response goes to updateHandler.
	 */
	final void updateCircleInfo() {
		LoadingDialog.showLoading(getActivity());
		updateParams.clear();
		updateParams.put("circleId", circleId);
		ApiRequests.updateCircleInfo(updateParams, updateHandler);
	}

	/**
	 * The shared map is cleared first so no key from an earlier request is sent again.
	 */
	private void requestCircleDetail() {
		detailParams.clear();
		detailParams.put("circleId", circleId);
		ApiRequests.requestCircleDetail(detailParams, detailHandler);
	}

	@Override
	public void onSendSuccess(Object result, String tip) {
		onUpdateSuccess((CircleDetailModel) result, tip);
	}

	@Override
	public void onSendFailed(Object result, String tip) {
		onUpdateFailed((CircleDetailModel) result, tip);
	}

	@Override
	public void onUploadFailed(Object result, String tip) {
		onUploadSucceeded((CircleDetailModel) result, tip);
	}

	/**
	 * Builds a fresh model with the id plus only the flagged fields, so unflagged fields stay
	 * unset in the request. Flagged labels that are null are sent as an empty list, which clears
	 * them. The task runs on a new thread, and its result comes back through onSendSuccess or
	 * onSendFailed.
	 */
	public void submitChanges() {
		if (!labelsChanged && !posterChanged && !portraitChanged && !descriptionChanged) {
			ToastUtil.showToast(getStringIfAdded(R.string.you_update_nothing));
		} else {
			CircleDetailModel cir = new CircleDetailModel();
			cir.id = circleModel.id;
			if (posterChanged) {
				cir.posterUrl = circleModel.posterUrl;
			}
			if (portraitChanged) {
				cir.portraitUrl = circleModel.portraitUrl;
			}
			if (descriptionChanged) {
				cir.description = circleModel.description;
			}
			if (labelsChanged) {
				ArrayList<GuluLabelItem> labels = circleModel.getLabelList();
				if (labels == null) {
					labels = new ArrayList<GuluLabelItem>();
				}
				cir.setLabelList(labels);
			}
			LoadingDialog.showLoading(getActivity());
			CircleSendTask circleSendTask = new CircleSendTask(getActivity(),
					11, descriptionEdited,
					cir, ScreenUtils.dpToPx(60.0F), ScreenUtils.dpToPx(60.0F), this);
			new Thread(circleSendTask).start();
		}
	}

	/**
	 * The dialog is built on first use and reused afterwards; its content text is fixed.
	 */
	public void showDiscardDialog(String tips) {
		if (confirmDialog == null) {
			confirmDialog = new YesNoDialog(getActivity());
			confirmDialog.setNoButton(getStringIfAdded(R.string.cancel), new DismissDialogClickListener(this));
			confirmDialog.setYesButton(getStringIfAdded(R.string.affirm), new DismissAndExitClickListener(this));
			confirmDialog.setContent("是否放弃修改咕噜资料");
		}
		confirmDialog.show();
	}

	/**
	 * A pending portrait, poster or description edit prompts before discarding, with a hint chosen
	 * by circle type; label-only changes do not prompt. With no such edit, a privilege rename
	 * finishes with a result, and otherwise the activity just finishes.
	 */
	public void handleBack() {
		if (portraitChanged || posterChanged || descriptionEdited) {
			if(circleType == CircleType.PRIVATE.value) {
				showDiscardDialog(getStringIfAdded(R.string.update_private_circle_info_hint));
			} else {
				showDiscardDialog(getStringIfAdded(R.string.update_public_circle_info_hint));
			}
		} else if(usedPrivilegeChanged) {
			((CircleManageContentActivity) getActivity()).finishWithResult();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * Copies the model into the cached fields that reloadChangedImages restores from, then redraws
	 * the views.
	 */
	public void loadFromModel() {
		circleName = circleModel.name;
		circleId = circleModel.id;
		circleType = circleModel.circleType;
		portraitUrl = circleModel.portraitUrl;
		posterUrl = circleModel.posterUrl;
		descriptionText = circleModel.description;
		refreshViews();
	}

	public String getDescriptionText() {
		return descriptionEditText.getText().toString();
	}

	@Override
	protected void setListener() {
		super.setListener();
		bindClickListeners();
	}
	
	public boolean isDescriptionEdited() {
		return descriptionEdited;
	}
	
	public String getCircleName() {
		return circleName;
	}

	/**
	 * With data, code 3 applies privilege cards, 2 sets the description and 10 replaces the
	 * labels. Any other non-cancelled code is treated as an image pick, cropped as Avatar when
	 * photoCount is 0 and as Cover otherwise. Without data, a non-cancelled result still takes the
	 * image path, which locates the image through MultimediaUtil.getUri().
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == 3) {
				applyUsedPrivilegeCard(data);
			} else if (requestCode == 2) {
				descriptionEdited = true;
				String contentText = data.getStringExtra("des");
				setDescription(contentText);
			} else if (requestCode == 10) {
				// The flag is raised even for an empty selection. Null labels then clear the text,
				// and submitChanges sends an empty list.
				labelsChanged = true;
				ArrayList<InterestItem> selectedInterests = data
						.getParcelableArrayListExtra(BroadcastActions
								.getInterentChangedActionKey());
				ArrayList<GuluLabelItem> labels = null;
				if (selectedInterests != null && selectedInterests.size() != 0) {
					labels = new ArrayList<GuluLabelItem>();
					for (InterestItem interest : selectedInterests) {
						// Each interest becomes a label carrying only its id and name.
						GuluLabelItem gul = new GuluLabelItem();
						gul.setId(interest.getId());
						gul.setName(interest.getName());
						labels.add(gul);
					}
				}
				setLabels(labels);
			} else if (resultCode != Activity.RESULT_CANCELED) {
				String croppedPath;
				if (photoCount == 0) {
					croppedPath = ImagePickerUtil.getImagePathFromResult(
							getActivity(), requestCode, resultCode, data,
							MultimediaUtil.getUri(), CutImageType.Avatar);
				} else {
					croppedPath = ImagePickerUtil.getImagePathFromResult(
							getActivity(), requestCode, resultCode, data,
							MultimediaUtil.getUri(), CutImageType.Cover);
				}
				handleCroppedImage(croppedPath);
			}
		} else if (resultCode != Activity.RESULT_CANCELED) {
			String croppedPath;
			if (photoCount == 0) {
				croppedPath = ImagePickerUtil.getImagePathFromResult(
						getActivity(), requestCode, resultCode, data,
						MultimediaUtil.getUri(), CutImageType.Avatar);
			} else {
				croppedPath = ImagePickerUtil.getImagePathFromResult(
						getActivity(), requestCode, resultCode, data,
						MultimediaUtil.getUri(), CutImageType.Cover);
			}
			handleCroppedImage(croppedPath);
		}
	}

	/**
	 * A serialized circleItem wins over the plain circleId argument, since its id overwrites
	 * circleId.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			circleId = data.getString("circleId");
			circleModel = (CircleDetailModel) data.getSerializable("circleItem");
			if(circleModel != null) {
				circleId = circleModel.id;
			}
			usedPrivilegeCards = (ArrayList<UsedPrivilegeCardModel>) data
					.getSerializable("updateCircleNames");
		}
		photoSource = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_circle_circledescription_yoyo, container,
				false);
		return rootView;
	}

	/**
	 * The flag is cleared before broadcasting, so the broadcast goes out at most once per change.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (circleChanged) {
			circleChanged = false;
			BroadcastUtil.sendBroadcast(getActivity(), CircleConstants.circleChangedAction());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
