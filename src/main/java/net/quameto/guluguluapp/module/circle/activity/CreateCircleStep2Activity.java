/*
 * Runs the second step of creating a circle, for a private or public circle. start() packs the
 * circle type, the permission model and the member grade into an Intent. getIntentData turns these
 * into fields, builds a per-user cache path for that type and reads any saved draft from it.
 * bindData uses those fields to pick the title, fill CreateCircleStep2View and choose a tracking
 * code. The back key and the title-bar left button both go through confirmExit. Activity results
 * and new intents pass picked images, categories and labels back into the content view.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.File;
import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;
import net.quameto.guluguluapp.module.circle.ui.CreateCircleStep2View;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;
import net.quameto.guluguluapp.util.YoYoEnum.CutImageType;

public class CreateCircleStep2Activity extends TitleBarActivity {
	/** 圈子类型 */
	int circleType;
	/** 角色身份 */
	private int memberGrade;
	/** 圈主权限 */
	private CreateCircleCountModel countModel;
	/** 缓存文件 */
	String cachePath;
	/** 内容 */
	CreateCircleStep2View contentView;
	/** 圈子详情实体 */
	private CircleDetailModel circleDetail;
	/** 是否保存的退出提示 */
	YesNoDialog exitDialog;

	/**
	 * Private is only the default; getIntentData replaces it whenever the Intent carries extras.
	 */
	public CreateCircleStep2Activity() {
		circleType = CircleType.PRIVATE.value;
		circleDetail = null;
	}

	/**
	 * 启动页面的静态方法
	 *
	 * @param context
	 * @param circleType 圈子类型（公圈 私圈）
	 * @param model 圈子权限实体
	 * @param memberGrade 圈子身份
	 * @param FROM_TYPE_KEY 未使用
	 * */
	public static void start(Context context, int circleType,
			CreateCircleCountModel model, int memberGrade, int FROM_TYPE_KEY) {
		// With no permission model nothing is launched, because bindData calls
		// countModel.cannotCreateCircle and needs a model.
		if (model == null) {
			return;
		}
		Intent intent = new Intent(context, CreateCircleStep2Activity.class);
		intent.putExtra(CircleConstants.circleTypeKey, circleType);
		intent.putExtra("model", model);
		intent.putExtra("member_grade", memberGrade);
		intent.putExtra("FROM_TYPE_KEY", 1);
		context.startActivity(intent);
	}

	/** 把缓存文件路径的对象反序列化 */
	private void loadCircleDetail() {
		// Yields whatever object the cache file holds; bindData passes it to refreshCreateState as
		// the draft to restore.
		circleDetail = (CircleDetailModel) StorageUtils.readObjectFromFile(cachePath);
	}

	/** 在后台线程提交圈子 */
	final void uploadCircle() {
		// Each call builds and starts a new thread object that is given this activity.
		CreateCircleStep2FetchThread fetchThread = new CreateCircleStep2FetchThread(this);
		fetchThread.start();
	}

	/** 在后台线程保存草稿 */
	final void saveCircleDraft() {
		CreateCircleStep2CreateThread thread = new CreateCircleStep2CreateThread(
				this);
		thread.start();
	}

	/** 有编辑内容时询问是否保存，否则直接退出 */
	public void confirmExit() {
		// With no input the page closes at once and no dialog is created.
		if (contentView.hasInput() == false) {
			finish();
		} else {
			// The dialog is built on first need and then reused, so its text and listeners are set
			// only once.
			if (exitDialog == null) {
				exitDialog = new YesNoDialog(getContext());
				exitDialog.setContent("是否保存当前编辑内容？");
				exitDialog.setYesButton(getString(R.string.affirm),new CreateCircleStep2CancelListener(this));
				exitDialog.setNoButton("取消",new CreateCircleStep2FinishListener(this));
			}
			exitDialog.show();
		}

	}

	@Override
	protected void bindData() {
		super.bindData();
		// Any type other than private gets the public title.
		if (circleType == CircleType.PRIVATE.value) {
			titlebar.setTitle(getResources().getString(
					R.string.create_private_circle));
		} else {
			titlebar.setTitle(getResources().getString(
					R.string.create_public_circle));
		}
		// countModel is set only in getIntentData when the Intent has extras, so this line and the
		// next need those extras.
		contentView.refreshCreateState(this.circleType,countModel, circleDetail);
		// The tracking code follows a fixed order: a model that forbids creation gives A040 for
		// either type; otherwise private gives A020 and public gives A030.
		if(countModel.cannotCreateCircle(circleType)){
			setEventCode(EventCodes.zclCjqzA040);
		}else{
			if(circleType == CircleType.PRIVATE.getValue()){
				setEventCode(EventCodes.zclCjqzA020);
			}else{
				setEventCode(EventCodes.zclCjqzA030);
			}
		}

	}

	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.titlebar);
		contentView = (CreateCircleStep2View) findViewById(R.id.content_view);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		circleType = bundle.getInt(CircleConstants.circleTypeKey);
		if (circleType == CircleType.PRIVATE.value) {
			// The user name and the suffix are joined with no separator, so user "u1" gets
			// "<cacheDir>/u1private_circle.cache". Step 3 builds the same path when it clears the
			// draft.
			cachePath = getCacheDir().getAbsolutePath() + File.separator
					+ XmppUtils.getCurrentUserName()
					+ "private_circle.cache";
		} else {
			cachePath = getCacheDir().getAbsolutePath() + File.separator
					+ XmppUtils.getCurrentUserName()
					+ "public_circle.cache";
		}

		// The permission model and the member grade are read under the same keys that start()
		// writes.
		countModel = (CreateCircleCountModel) bundle.getSerializable("model");
		memberGrade = bundle.getInt("member_grade", 0);
		loadCircleDetail();

	}

	@Override
	protected void handleLeftButtonClicked() {
		confirmExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The content view sees every result first; for request codes 200 and 600 the method stops
		// after that.
		contentView.onImageResult(requestCode, resultCode, data);
		// 裁剪
		if ((requestCode == 200 || requestCode == 600)) {
			return;
		} else if (data != null && resultCode == Activity.RESULT_OK) {
			// 圈子标签
			if (circleType == CircleType.PUBLIC.value) {
				// Any other OK result that carries data is read as a category pick for a public
				// circle or as a label list for a private one.
				String categoryId = data.getStringExtra("typeId");
				String categoryName = data.getStringExtra("typeName");
				contentView.setCategory(categoryId, categoryName);
			} else {
				// The label list is read under a key supplied by BroadcastActions, not under a
				// fixed string.
				ArrayList labels = data.getParcelableArrayListExtra(BroadcastActions.getInterentChangedActionKey());
				contentView.setGuluLabels(labels);
			}
		} else if (requestCode == 2) { // 修改信息
			// Because the OK-with-data branch comes first, code 2 reaches this point only when
			// data is null or the result is not OK. The view is rebuilt only when the stored grade
			// differs from the current user's grade.
			int currentUserMemberGrade = XmppUtils.getCurrentUser()
					.getMemberGradeInt();
			if (memberGrade != currentUserMemberGrade) {
				memberGrade = currentUserMemberGrade;
				contentView.setupCircleView(this.circleType, false, null);
			}
		} else if (data != null && requestCode == 3) {
			// Likewise reached only with data and a result that is not OK; a count of zero or a
			// missing "count" extra changes nothing.
			int count = data.getIntExtra("count", 0);
			if (count > 0) {
				contentView.setupCircleView(this.circleType, false, null);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_create_circle_step2_yoyo);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back shows the exit prompt and the default handling is skipped.
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CutImageType cutType = null;
		// imageTarget 0 means the avatar is being picked; any other value means the cover.
		if (contentView.imageTarget == 0)
			cutType = CutImageType.Avatar;
		else
			cutType = CutImageType.Cover;
		// The chosen crop type and the shared multimedia URI are used to resolve the image path
		// that the content view then shows.
		String targetPath = ImagePickerUtil.getImagePathFromResult(getContext(),
				intent, MultimediaUtil.getUri(), cutType);
		contentView.setImageViewUrl(targetPath);
	}

}
