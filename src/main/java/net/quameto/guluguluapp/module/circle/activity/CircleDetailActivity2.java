/*
 * Shows one circle's details as a list of tappable rows, then sends the user to the matching
 * screen when a row is tapped. onCreate loads the row labels from a string array, and bindData
 * starts the detail request. Rows are found by comparing each row's label text with contentNames,
 * so a label's index in that list is the key used by refreshItemValues, handleItemClicked and
 * updateItemRightText. onActivityResult copies data returned by child screens into circleDetail
 * and the visible rows. A renamed circle is handed back to the caller through setResult when the
 * user goes back, and onDestroy sends broadcasts when loading or topic changes are pending.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.BaseCircleModel;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.discovery.been.UsedPrivilegeCardModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.activity.CircleCreatorAuthorityActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.ActivityBottomView;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;

public class CircleDetailActivity2 extends BaseSettingActivity implements
		View.OnClickListener {

	/**
	 * Reused for every detail request; requestCircleDetail clears it before filling it, so no key
	 * from an earlier call remains.
	 */
	private HashMap<String, String> requestParams = new HashMap();
	/**
	 * Starts as an empty model rather than null, so result handling that runs before the detail
	 * response works on default field values.
	 */
	CircleDetailModel circleDetail = new CircleDetailModel();
	private String circleId = "";
	private String title = "";
	/**
	 * Row labels in resource-array order; a label's index here is the case number in every switch
	 * below, whatever position the row has on screen.
	 */
	private List<String> contentNames = new ArrayList();
	/**
	 * Stays -1 until getIntentData runs, which falls back to PRIVATE when the launching intent has
	 * no type extra.
	 */
	int circleType = -1;
	int fromType = 4;
	/**
	 * Set in onActivityResult and sent back to the caller by handleLeftButtonClicked.
	 */
	private boolean nameChanged = false;
	private String circleName;
	private ArrayList<UsedPrivilegeCardModel> updateCircleNames;
	ActivityBottomView bottomView;

	@SuppressLint({ "NewApi" })
	protected void bindData() {
		super.bindData();
		// The title and bottom view set here come from getIntentData and findView, so both must
		// have run before bindData.
		setTitle(this.title);
		this.bottomView.setIsCircleDetailPage(1);
		this.bottomView.setSwitchFromPage(this.fromType);
		// Chosen from the circleType read out of the intent, not from the loaded detail.
		updateEventCode();
		requestCircleDetail();
	}

	final void updateEventCode() {
		// Every value other than PRIVATE, including the initial -1, selects the public event code.
		if (this.circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
			setEventCode(EventCodes.srqQzA040);
		} else {
			setEventCode(EventCodes.gzqQzA040);
		}
	}

	// Fills the right text of every row from the loaded circle details;
	// a row without a match keeps the value of the previous row.
	final void refreshItemValues() {
		String value = null;
		for (int i = 0; i < this.adapter.getCount(); i++) {
			View itemView = this.listView.getItemView(i);
			TextView labelView = (TextView) itemView
					.findViewById(R.id.left_textview);
			TextView valueView = (TextView) itemView
					.findViewById(R.id.right_textview);
			// The right TextView's tag holds the row's CommonSettingItem, so the model's
			// rightString is set together with the visible text.
			CommonSettingItem item = (CommonSettingItem) valueView
					.getTag();
			// indexOf gives -1 for a label not in contentNames, and -1 matches no case.
			switch (this.contentNames.indexOf(labelView.getText().toString())) {
			// Creator row: private circles show the creator's name; in other circles the creator
			// sees a fixed label instead of their own name.
			case 0:
				if (this.circleDetail.circleType == YoYoEnum.CircleType.PRIVATE
						.getValue()) {
					value = this.circleDetail.creatorName;
				} else {
					if (XmppUtils.getCurrentUser().getUsername()
							.equals(this.circleDetail.creatorId))
						value = "权限";
					else
						value = this.circleDetail.creatorName;
				}
				break;
			case 2:
				// Counts get a unit suffix, so a memberTeamCount of 12 shows as "12人".
				value = this.circleDetail.memberTeamCount + "人";
				break;
			case 1:
				value = this.circleDetail.managerTeamCount + "人";
				break;
			case 3:
				value = this.circleDetail.concernCount + "人";
				break;
			case 4:
				value = this.circleDetail.description;
				break;
			case 5:
				value = this.circleDetail.labelCount + "个";
				break;
			case 6:
				value = this.circleDetail.userAlias;
				break;
			case 9:
				// Joins the category name and weekly rank, so category "A" with rank 3 shows as
				// "ANo.3".
				value = circleDetail.categoryNameTwo + "No." + circleDetail.weekRank;
				break;
			case 7:
				value = this.circleDetail.albumCount + "";
				break;
			case 8:
				value = this.circleDetail.liveness + "";
				break;
			}

			// null only until the first matched row, or when the chosen field itself is null.
			if (value != null) {
				valueView.setText(value);
				item.rightString = value;
			}
		}
	}

	@Override
	protected void findView() {
		super.findView();
		this.listView = ((ListViewWithoutScroll) findViewById(R.id.listview));
		this.bottomView = ((ActivityBottomView) findViewById(R.id.bottom_view));
	}

	public void generateSettingData() {
		// Rebuilt from scratch on every call, so calling it again does not create duplicate rows.
		this.commonSettingItems.clear();
		int[] iconResIds = { R.drawable.quanzixiangqing_chuangjianzhe,
				R.drawable.quanzixiangqing_guanlituandui,
				R.drawable.quanzixiangqing_chengyuan,
				R.drawable.guanzhuderen,
				R.drawable.quanzixiangqing_jianjie,
				R.drawable.gulubiaoqian,
				R.drawable.quanzixiangqing_mingpian,
				R.drawable.quanzixiangqing_xiangche };
		// Labels are compared as text, so the resource strings must equal the matching entries in
		// the content array.
		String followLabel = ContentTextUtils.getStringById(R.string.people_follow);
		String cardLabel = ContentTextUtils.getStringById(R.string.gulu_card);
		String rankingsLabel = ContentTextUtils.getStringById(R.string.rankings);
		String memberLabel = ContentTextUtils.getStringById(R.string.gulu_member);

		boolean isSystemGulu = BaseCircleModel.isSystemGulu(this.circleId);
		int i = 0;
		while (i < this.contentNames.size()) {
			String label = this.contentNames.get(i);

			// The rankings row is always left out, the member row is left out for system circles,
			// and the follow and card rows are left out for public circles.
			if ((rankingsLabel.equals(label))
					|| ((isSystemGulu) && (memberLabel.equals(label)))
					|| ((this.circleType == YoYoEnum.CircleType.PUBLIC.value) && ((followLabel
							.equals(label)) || (cardLabel.equals(label))))) {
				// Skipped labels still advance i, so each row keeps the icon at its own label
				// index.
				i += 1;
			} else {
				CommonSettingItem item = new CommonSettingItem();
				item.leftString = label;
				// Only indices 0–7 have an icon here; the icon comes from the label's index in the
				// content array, not from the row's position.
				item.leftResId = iconResIds[i];
				// Left empty; refreshItemValues fills it once details are loaded.
				item.rightString = "";
				item.isSelected = 0;
				item.rightResId = R.drawable.rukou;
				this.commonSettingItems.add(item);
				i += 1;
			}
		}
	}

	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// A missing type extra counts as PRIVATE; a missing FROM_TYPE_KEY gives 1, not the field's
		// initial 4.
		this.circleType = intent.getIntExtra(
				CircleConstants.circleTypeKey,
				YoYoEnum.CircleType.PRIVATE.value);
		// Either extra may be null; requestCircleDetail makes no request for an empty circleId.
		this.circleId = intent.getStringExtra("circleId");
		this.fromType = intent.getIntExtra("FROM_TYPE_KEY", 1);
		this.title = intent.getStringExtra("title");
	}

	public void handleItemClicked(int position) {
		// Looks up the tapped row's label in contentNames and opens the screen for that index.
		if (this.circleDetail != null) {
			Object label = (TextView) this.listView.getItemView(position)
					.findViewById(R.id.left_textview);
			// The same variable is reused as the label String, so indexOf compares text.
			label = ((TextView) label).getText().toString();

			switch (this.contentNames.indexOf(label)) {
			case 0:
				// In a private circle, or when someone else is the creator, the creator's personal
				// page opens; only the creator of a non-private circle gets the authority screen.
				if (this.circleDetail.circleType == YoYoEnum.CircleType.PRIVATE.value) {
					PersonalZoneActivity
							.startWithUserName(this, this.circleDetail.creatorId);
				} else if (!XmppUtils.getCurrentUser().getUsername()
						.equals(this.circleDetail.creatorId)) {
					PersonalZoneActivity
							.startWithUserName(this, this.circleDetail.creatorId);
				} else {
					openCreatorAuthority();
				}
				break;
			case 1:
				openManagerGroup();
				break;
			case 2:
				CircleMemberListActivity2.start(this, this.circleDetail.id,
						this.circleDetail.circleType);
				break;
			case 3:
				// Opens the same list screen as the member row, but with the extra true flag; this
				// row shows concernCount in refreshItemValues.
				CircleMemberListActivity2.start(this, this.circleDetail.id,
						this.circleDetail.circleType, true);
				break;
			case 4:
				CircleDescriptionActivity.start(this,
						this.circleDetail.circleType,
						this.circleDetail.description,
						this.circleDetail.liveness,
						this.circleDetail.topicCount,
						this.circleDetail.activityCount);
				break;
			case 5:
				GuluLabelActivity.start(this, this.circleId);
				break;
			case 6:
				// Card row: a pending application shows a toast, a non-member gets the bottom
				// view's join dialog, and a member opens the card editor with the current alias.
				if (this.circleDetail.getIsApply()) {
					ToastUtil.showToast(R.string.gulu_is_applyjoin);
				} else {
					if (YoYoEnum.CircleMemberType
							.isNoMember(this.circleDetail.memberType)) {
						this.bottomView.showConfirmDialog(
								getString(R.string.not_gulu_member_to), 0);
					} else {
						CircleCardActivity.startWithPosition(getContext(), 0,
								this.circleId, XmppUtils.getCurrentUserName(),
								"", this.circleDetail.userAlias, 1);
					}
				}
				break;
			case 7:
				CircleAlbumActivity.start(this, this.circleId, 0,
						this.circleDetail.circleType);
				break;
			case 8:
				CircleRankingDetailActivity.launch(this, this.circleDetail.id,
						this.circleDetail.categoryId,
						this.circleDetail.categoryNameTwo, 12, 2);
			case 9:
				break;
			default:
				break;
			}

		}
	}

	private void openCreatorAuthority() {
		CircleCreatorAuthorityActivity.start(this, this.circleId,
				this.circleDetail.hostId);
	}

	private void openManagerGroup() {
		ManagerGroupActivity.start(this, this.circleId,
				this.circleDetail.memberType, this.circleDetail.circleType,
				this.circleDetail.getIsApplyManager(), this.circleDetail.name);
	}

	protected void handleLeftButtonClicked() {
		// A result is set only when a child screen reported a rename; otherwise the caller gets no
		// result from here.
		if (this.nameChanged) {
			Intent intent = new Intent();
			intent.putExtra("isNameChanged", this.nameChanged);
			intent.putExtra("circleName", this.circleName);
			intent.putExtra("updateCircleNames", this.updateCircleNames);
			// Result code 1 carries the new name and the list of renamed items to the caller.
			setResult(1, intent);
		}
		super.handleLeftButtonClicked();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A null intent skips all handling below, including name and count updates.
		if (intent != null) {
			int itemViewType = intent.getIntExtra("itemViewType", -1);
			int operateType = intent.getIntExtra("operateType", -1);
			int endActivity = intent.getIntExtra("endActivity", -1);
			int tipActivity = intent.getIntExtra("tipActivity", -1);
			// Any of these markers sets hasChanges, and onDestroy then broadcasts a topic update.
			if ((itemViewType == YoYoEnum.TopicContentType.Topic.getValue())
					|| (operateType > -1) || (endActivity > -1)
					|| (tipActivity > -1)) {

				this.hasChanges = true;
			}

			// Request 16 records a membership application, resets memberType to 0 and redraws the
			// bottom view.
			if (requestCode == 16) {
				CircleDetailActivity.resultState = 16;
				this.circleDetail.setApplyMember(1);
				circleDetail.memberType = 0;
				this.bottomView
						.updateFromModel(this.circleDetail, this.fromType);
			} else if (requestCode == 36) {
				this.circleDetail.applyRoleTypes = null;
				this.bottomView
						.updateFromModel(this.circleDetail, this.fromType);
			} else if (requestCode == 8) {
				if (this.circleType == YoYoEnum.CircleType.PRIVATE.value) {
					if (intent.getBooleanExtra("isApplyJoinCircle", false)) {
						if (this.circleDetail != null) {
							if (intent.getBooleanExtra("isMember", false))
								this.circleDetail.memberType = YoYoEnum.CircleMemberType.Member.value;
							else {
								this.circleDetail.applyRoleType = 1;
							}
							this.bottomView.updateFromModel(this.circleDetail,
									this.fromType);
						}
					} else {
						CircleDetailActivity.resultState = 16;
						this.circleDetail.userAlias = intent
								.getStringExtra("circle_card");
						updateItemRightText(6, this.circleDetail.userAlias);
					}
				}
			} else if (requestCode == 41) {
				int managerCount = intent.getIntExtra("managerCount", 0);
				// A count of 0 or less leaves the manager row unchanged.
				if (managerCount > 0)
					updateItemRightText(1, managerCount + "人");
			}

			int operateCode = intent.getIntExtra("operateCode", -1);
			// operateCode is checked for every result, whatever requestCode it came with.
			if (operateCode == 43) {
				this.circleDetail.applyRoleType = 2;
			} else if ((operateCode == 44)
					&& (this.circleDetail.applyRoleTypes
							.contains(new Integer(2)))) {
				this.circleDetail.applyRoleTypes.clear();
			}

			// Result code 567 returns several edits at once; each is applied only when meaningful:
			// counts of at least 1, a non-empty description, a positive deletion count and a label
			// count other than -1.
			if (resultCode == 567) {
				int circleMemberCount = intent.getIntExtra(
						"circleMemberCount", 1);
				int circleManagerCount = intent.getIntExtra(
						"circleManagerCount", 1);

				if (circleManagerCount >= 1) {
					this.circleDetail.managerTeamCount = circleManagerCount;
					updateItemRightText(1, this.circleDetail.managerTeamCount
							+ "人");
				}

				if (circleMemberCount >= 1) {
					this.circleDetail.memberTeamCount = circleMemberCount;
					updateItemRightText(2, this.circleDetail.memberTeamCount
							+ "人");
				}

				String circleDesc = intent.getStringExtra("circleDesc");

				if (!TextUtils.isEmpty(circleDesc)) {
					this.circleDetail.description = circleDesc;
					updateItemRightText(4, this.circleDetail.description);
				}

				int deletedImagesCount = intent.getIntExtra(
						"deletedImagesCount", 0);
				if (deletedImagesCount > 0) {
					// albumCount is a string, so it is parsed, reduced and turned back into text:
					// "10" with 3 deleted becomes "7".
					this.circleDetail.albumCount = ""
							+ (Integer.valueOf(this.circleDetail.albumCount)
									.intValue() - deletedImagesCount);
					updateItemRightText(7, this.circleDetail.albumCount);
				}

				String myCircleCard = intent.getStringExtra("myCircleCard");
				// The returned alias is used only in private circles, and only when memberType
				// lies strictly between the Member and RescManager values.
				if ((!TextUtils.isEmpty(myCircleCard))
						&& (this.circleType == YoYoEnum.CircleType.PRIVATE.value)
						&& (this.circleDetail != null)
						&& (this.circleDetail.memberType > YoYoEnum.CircleMemberType.Member.value)
						&& (this.circleDetail.memberType < YoYoEnum.CircleMemberType.RescManager.value)) {
					this.circleDetail.userAlias = myCircleCard;
					updateItemRightText(6, this.circleDetail.userAlias);
				}
				int guluLabelCount = intent
						.getIntExtra("guluLabelCount", -1);
				if (guluLabelCount != -1) {
					updateItemRightText(5, guluLabelCount + "个");
				}
			}

			// Overwritten on every result intent, so a later result without the flag sets
			// nameChanged back to false.
			this.nameChanged = intent
					.getBooleanExtra("isNameChanged", false);
			String circleName = intent.getStringExtra("circleName");
			this.updateCircleNames = ((ArrayList) intent
					.getSerializableExtra("updateCircleNames"));

			// The list wins over the single name: each entry whose objectId equals circleId and
			// has a name sets the title, so when several match, the last one is used.
			if ((this.nameChanged) && (this.updateCircleNames != null)) {
				int i = 0;
				while (true) {
					if (i >= this.updateCircleNames.size()) {
						break;
					}

					UsedPrivilegeCardModel cardModel = this.updateCircleNames
							.get(i);
					if ((cardModel != null)
							&& (cardModel.objectId != null)
							&& (cardModel.objectId.equals(this.circleId))
							&& (cardModel.objectName != null)) {

						this.circleName = cardModel.objectName;
						this.title = this.circleName;
						setTitle(this.title);
					}
					++i;
				}
			} else if ((this.nameChanged) && (!TextUtils.isEmpty(circleName))) {
				this.circleName = circleName;
				this.title = this.circleName;
				setTitle(this.title);
			}
			// The bottom view receives the list even when it is null.
			if (this.bottomView != null)
				this.bottomView.setUpdateCircleNames(this.updateCircleNames);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentNames must be filled before any row is built or looked up, because every index
		// lookup reads from it.
		String[] contentArray = getResources().getStringArray(
				R.array.circledetail_all_content_array);

		for (int i = 0; i < contentArray.length; ++i) {
			this.contentNames.add(contentArray[i]);
		}
		setContentView(R.layout.activity_circle_circledetail2_yoyo);
		// Paired with unregisterRefreshReceiver in onDestroy.
		registerRefreshReceiver();
	}

	public void onDestroy() {
		unregisterRefreshReceiver();
		// isLoading is a static flag shared through CircleConstants; it is cleared here and
		// announced with a circle-changed broadcast.
		if (CircleConstants.isLoading) {
			CircleConstants.isLoading = false;
			BroadcastUtil.sendBroadcast(this,
					CircleConstants.circleChangedAction());
		}

		if (this.hasChanges) {
			BroadcastUtil.sendBroadcast(this,
					CircleConstants.topicUpdateAction());
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result has to be set before the default back handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleLeftButtonClicked();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * Listens for the retirement action and the topic-update action registered in
	 * registerRefreshReceiver.
	 */
	private BroadcastReceiver refreshReceiver = new CircleDetail2BroadcastReceiver(
			this);
	boolean hasChanges = false;

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter(
				"retirement_broadcast_receiver");
		filter.addAction(CircleConstants.topicUpdateAction());
		registerReceiver(this.refreshReceiver, filter);
	}

	private void unregisterRefreshReceiver() {
		unregisterReceiver(this.refreshReceiver);
	}

	// Private circles show one more row before the block breaks.
	public void setBlockIndexs() {
		boolean isPrivate = false;
		if (this.circleType == YoYoEnum.CircleType.PRIVATE.value)
			isPrivate = true;

		// System circles get two different breaks (private 3 and 4, public 2 and 3); other circles
		// use one index twice (private 4, public 3).
		if (BaseCircleModel.isSystemGulu(this.circleId)) {
			this.blockIndexs = new Integer[] { isPrivate ? 3 : 2, isPrivate ? 4 : 3 };
		} else {
			this.blockIndexs = isPrivate ? new Integer[] { 4, 4 }
					: new Integer[] { 3, 3 };
		}
	}

	public static void start(Context context, String circleId,
			String title, int fromType) {
		// No circle type extra is sent, so getIntentData treats the circle as PRIVATE; context
		// must be an Activity because of the cast.
		Intent intent = new Intent(context,
				CircleDetailActivity2.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("title", title);
		intent.putExtra("FROM_TYPE_KEY", fromType);
		((Activity) context).startActivityForResult(intent, 1);
	}

	/**
	 * Like start, but also passes the circle type and the auto-join flag.
	 */
	public static void startWithFlag(Context context, String circleId,
			String title, int circleType, int fromType,
			boolean autoJoin) {
		Intent intent = new Intent(context,
				CircleDetailActivity2.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("title", title);
		intent.putExtra(CircleConstants.circleTypeKey, circleType);
		intent.putExtra("FROM_TYPE_KEY", fromType);
		intent.putExtra(CircleConstants.autoJoinCircleAction(),
				autoJoin);
		((Activity) context).startActivityForResult(intent, 1);
	}

	public void updateItemRightText(int index, String rightString) {
		// Finds the first row whose label equals contentNames[index]; if that row was left out by
		// generateSettingData, the loop ends and nothing changes.
		String label = this.contentNames.get(index);

		for (int i = 0;; ++i) {
			if (i >= this.adapter.getCount())
				return;
			View itemView = this.listView.getItemView(i);

			if (label.equals(((TextView) itemView
					.findViewById(R.id.left_textview)).getText().toString())) {
				TextView textView = (TextView) itemView
						.findViewById(R.id.right_textview);
				((CommonSettingItem) textView.getTag()).rightString = rightString;
				textView.setText(rightString);
				break;
			}
		}

	}

	protected void setListener() {
		super.setListener();
		this.bottomView.setOnClickListener(this);
	}

	final void refreshBottomView(int managerTeamCount) {
		// While an application is pending the bottom view is hidden; otherwise it is redrawn from
		// circleDetail and shown.
		if (this.circleDetail.getIsApply())
			this.bottomView.setVisibility(View.GONE);
		else {
			this.bottomView.updateFromModel(this.circleDetail, this.fromType);
			this.bottomView.setVisibility(View.VISIBLE);
		}
	}

	ResponeHandler<CircleDetailModel> responseHandler = new CircleDetail2ResponseHandler(
			this);

	private void requestCircleDetail() {
		// A null or empty circleId sends no request and shows no loading dialog.
		if (!TextUtils.isEmpty(this.circleId)) {
			LoadingDialog.showLoading(this);
			this.requestParams.clear();
			this.requestParams.put("circleId", this.circleId);
			ApiRequests.requestCircleDetail(this.requestParams,
					this.responseHandler);
		}
	}
}
