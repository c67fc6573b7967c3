/*
 * Builds the management menu for one circle and sends the user's choices back to the screen that
 * opened it. The circle id, type and the caller's member type come from the launch intent. They
 * select one of several fixed row sets and the matching group sizes. The rows are first shown from
 * an empty detail model, then a detail request is fired through a response handler. Child screens
 * return their changes with result code 567. The screen merges those into its own counters and
 * rows, and hands everything back to its caller with the same code when the user leaves.
 */
package net.quameto.guluguluapp.module.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleManageBaseActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleAlbumActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.discovery.been.UsedPrivilegeCardModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.activity.CircleConservatorApplyForRuleActivity;
import net.quameto.guluguluapp.module.settings.adapter.CommonSettingAdapter;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleManagerActivity extends BaseSettingActivity {

    /**
     * Only read from the launch intent; it is the id sent with every detail request and passed to
     * the child screens.
     */
    private String        circleId;
    int                   memberType;
    String                circleDesc;
    String                circleName                      = "";
    /**
     * -1 means the circle type is unknown. The row layout then falls back to five rows, the list
     * is hidden and no event code is set.
     */
    int                   circleType                      = -1;
    String                myCircleCard;
    private int           memberCount                     = 0;
    int                   managerCount                    = 0;
    private int           deletedImagesCount              = 0;
    /**
     * -1 means no child screen has reported a label count yet; a reply without the extra resets it
     * to -1.
     */
    private int           guluLabelCount                  = -1;
    private int           pendingCount                    = 0;
    private boolean       myCardChanged                   = false;
    private boolean       descChanged                     = false;
    private int           itemViewType                    = -1;
    private int           operateType                     = -1;
    private int           endActivity                     = -1;
    private int           tipActivity                     = -1;
    private boolean       firstLoad                       = true;
    private int           deletedTopicCount               = 0;
    /**
     * Overwritten in getIntentData whenever the intent has extras, and Bundle.getInt gives 0 when
     * "manage_type" is absent. startForResult never sets it, so that path leaves 0 here.
     */
    private int           manageType                      = 12;
    /**
     * Starts empty, so the first refreshPage shows zero counts until the detail response arrives.
     */
    CircleDetailModel     circleDetail                    = new CircleDetailModel();
    boolean               showButton                      = false;

    private boolean       nameChanged                     = false;
    private ArrayList<UsedPrivilegeCardModel> updatedCircleNames;

    /**
     * Receives the response to loadCircleDetail; the handler is built around this activity.
     */
    ResponeHandler<CircleDetailModel> detailHandler = new CircleDetailResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so its views are already inflated when
        // the base creation step executes.
        setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Absent string extras read as null and absent ints as 0. The exception is the circle
        // type, which reads as -1. startFromMe sends neither memberType nor circleType, so that
        // launch gets memberType 0 and circleType -1.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            circleId = bundle.getString("circleId");
            circleType = bundle.getInt(CircleConstants.circleTypeKey, -1);
            memberType = bundle.getInt("memberType");
            circleName = bundle.getString("circleName");
            manageType = bundle.getInt("manage_type");
            showButton = bundle.getBoolean("show_button");

            updatedCircleNames = (ArrayList<UsedPrivilegeCardModel>) bundle
                    .getSerializable("updateCircleNames");
        }
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void bindData() {
        // Runs before the detail request, so the menu appears at once from whatever the intent
        // supplied.
        refreshPage();
        // Static flags shared with other circle screens. Clearing the batch flag here keeps
        // onResume from reloading until a child screen sets it again.
        CircleManageBaseActivity.isBatchMode = false;

        CircleConstants.isMember = false;
        loadCircleDetail();

        applyEventCode();
    }

    /**
     * The order matters: group sizes and items must exist before the adapter is built or updated.
     * refreshSettingItems also needs the adapter, which the if/else guarantees.
     */
    final void refreshPage() {
        if (!TextUtils.isEmpty(circleName)) {
            setTitle(circleName + " · " + "管理");
        }
        setBlockIndexs();
        generateSettingData();
        if (adapter == null) {
            setupAdapter();
        } else {
            listView.setGroupSizes(blockIndexs);
        }
        refreshSettingItems();
        listView.setVisibility(circleType == -1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Each array's sum must equal the number of rows generateSettingData builds for the same case.
     * For example, 3+2 = 5 matches the five-icon sets, and 3+2+1 = 6 matches the six-icon private
     * and field-work-master sets.
     */
    @Override
    public void setBlockIndexs() {
        if (circleType == -1) {
            blockIndexs = new Integer[] {
                    3, 2
            };
        } else if (circleType == YoYoEnum.CircleType.PRIVATE.value) {
            blockIndexs = new Integer[] {
                    3, 2, 1
            };
        } else {
            if (memberType == YoYoEnum.CircleMemberType.FieldWorkMaster.value) {
                blockIndexs = new Integer[] {
                        3, 2, 1
                };
            } else {
                blockIndexs = new Integer[] {
                        3, 2
                };
            }
        }
    }

    private void setupAdapter() {
        listView.setGroupSizes(blockIndexs);
        adapter = new CommonSettingAdapter(CircleManagerActivity.this, commonSettingItems);
        listView.setAdapter(adapter);
        adapter.setListener(new CircleManagerAdapterCallback(this));
        listView.setOnItemClickListener(new CircleManagerItemClickListener(this));
    }

    final void loadCircleDetail() {
        LoadingDialog.showLoading(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("circleId", circleId);
        params.put(CircleConstants.currentPageKey(), "1");
        ApiRequests.requestCircleDetail(params, detailHandler);
    }

    /**
     * The icon array length drives the loop. Each chosen string array must therefore hold at least
     * as many entries as its icon array, or the loop reads past its end.
     */
    @Override
    public void generateSettingData() {
        commonSettingItems.clear();
        int[] settingIcons = null;
        String[] settingArray = null;
        Resources res = getResources();

        if (circleType == -1) {
            settingArray = res.getStringArray(R.array.circle_manager_nodata_array);
            settingIcons = new int[] {
                    R.drawable.guanliquanzi_neirong, R.drawable.guanliquanzi_chengyuan,
                    R.drawable.guanliquanzi_jubao, R.drawable.guanliquanzi_ziliao,
                    R.drawable.guanliquanzi_xiangche
            };
        } else if (circleType == YoYoEnum.CircleType.PRIVATE.value) {
            settingArray = res.getStringArray(R.array.circle_manager_private_array);
            settingIcons = new int[] {
                    R.drawable.guanliquanzi_neirong, R.drawable.guanliquanzi_chengyuan,
                    R.drawable.guanliquanzi_jubao, R.drawable.guanliquanzi_ziliao,
                    R.drawable.guanliquanzi_xiangche,
                    R.drawable.guanliquanzi_quanmingpian
            };
        } else {
            if (memberType == YoYoEnum.CircleMemberType.FieldWorkMaster.value) {
                settingArray = res.getStringArray(R.array.circle_manager_public_array3);
                settingIcons = new int[] {
                        R.drawable.guanliquanzi_neirong, R.drawable.guanliquanzi_chengyuan,
                        R.drawable.guanliquanzi_jubao, R.drawable.guanliquanzi_ziliao,
                        R.drawable.guanliquanzi_xiangche,
                        R.drawable.guanliquanzi_jianxi
                };
            } else {
                settingArray = res.getStringArray(R.array.circle_manager_public_array);
                settingIcons = new int[] {
                        R.drawable.guanliquanzi_neirong, R.drawable.guanliquanzi_chengyuan,
                        R.drawable.guanliquanzi_jubao, R.drawable.guanliquanzi_ziliao,
                        R.drawable.guanliquanzi_xiangche
                };
            }

        }
        CommonSettingItem settingItem;
        int count = settingIcons.length;
        for (int i = 0; i < count; i++) {
            settingItem = new CommonSettingItem();
            settingItem.leftString = settingArray[i];
            settingItem.leftResId = settingIcons[i];
            settingItem.rightString = "";
            settingItem.rightResId = R.drawable.rukou;
            settingItem.isSelected = 0;
            commonSettingItems.add(settingItem);
        }
    }

    final void applyEventCode() {
        if (circleType != -1) {
            if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
                setEventCode(EventCodes.srqGlqzA010);
            } else {
                setEventCode(EventCodes.gzqGlqzA010);
            }
        }
    }

    /**
     * The last row is overwritten after generation: the card row for private circles, the trainee
     * rule row for public circles opened by a field-work master. Rows 0 to 2 then get their counts
     * from circleDetail. All five-row and six-row layouts have these indexes.
     */
    private void refreshSettingItems() {
        if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
            commonSettingItems.get(commonSettingItems.size() - 1).leftString =
                    getString(R.string.gulu_card);
            commonSettingItems.get(commonSettingItems.size() - 1).leftResId =
                    R.drawable.guanliquanzi_quanmingpian;
        } else if (circleType == YoYoEnum.CircleType.PUBLIC.getValue()
                && memberType == YoYoEnum.CircleMemberType.FieldWorkMaster.value) {
            commonSettingItems.get(commonSettingItems.size() - 1).leftString =
                    getString(R.string.trainee_rule);
            commonSettingItems.get(commonSettingItems.size() - 1).leftResId =
                    R.drawable.guanliquanzi_jianxi;
        }
        // Counts are turned into text with + "", so a fresh detail model shows "0".
        commonSettingItems.get(0).rightString = circleDetail.getContentCount() + "";
        commonSettingItems.get(1).rightString = circleDetail.memberTeamCount + "";
        commonSettingItems.get(2).rightString = circleDetail.reportCount + "";
        adapter.notifyDataSetChanged();
    }

    /**
     * Null or empty text is ignored, so a child reply without a description keeps the previous
     * one.
     */
    public void setDescription(String text) {
        if (!TextUtils.isEmpty(text)) {
            circleDesc = text;
            circleDetail.description = text;
        }
    }

    public void setUserAlias(String alias) {
        if (!TextUtils.isEmpty(alias)) {
            myCircleCard = alias;
            circleDetail.userAlias = alias;
        }
    }

    /**
     * Plain entry point; it passes no renamed-circle list.
     */
    public static void start(Context context, String circleId, int memberType, int circleType) {
        startForResult(context, circleId, memberType, circleType, null);
    }

    /**
     * The context is cast to Activity, so callers must pass one. Request code 567 matches the
     * result code this screen sets and the one onActivityResult checks.
     */
    public static void startForResult(Context context, String circleId, int memberType,
            int circleType,
            ArrayList<UsedPrivilegeCardModel> updateCircleNames) {
        Intent intent = new Intent(context, CircleManagerActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("memberType", memberType);
        intent.putExtra(CircleConstants.circleTypeKey, circleType);
        if (updateCircleNames != null) {
            intent.putExtra("updateCircleNames", updateCircleNames);
        }
        ((Activity) context).startActivityForResult(intent, 567);
    }

    /**
     * Uses startActivity, so no result comes back to the caller. circleType stays -1, so the
     * five-row fallback is shown and the list stays hidden.
     */
    public static void startFromMe(Context context, String circleId, boolean isFromme) {
        Intent intent = new Intent(context, CircleManagerActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("IS_FROM_ME", isFromme);
        context.startActivity(intent);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * Rows are dispatched by position. Row 4 opens the album and row 3 opens the content screen
     * with the renamed names. Row 5 on a public circle opens the rule page. Every other row goes
     * to launchForCircle, which gets 1 when the current user is the creator and 0 otherwise.
     */
    @Override
    public void handleItemClicked(int position) {
        if (circleDetail == null)
            return;
        if (position == 4) {
            CircleAlbumActivity.start(this, circleId, 1, circleDetail.circleType);
        } else if (position == 3) {
            CircleManageContentActivity.launchWithUpdatedNames(getContext(), position,
                    circleDetail, updatedCircleNames);
        } else {
            if (position == 5 && circleType == YoYoEnum.CircleType.PUBLIC.getValue()) {
                ActivityLauncher.startActivity(CircleManagerActivity.this,
                        CircleConservatorApplyForRuleActivity.class);
            } else {
                CircleManageContentActivity.launchForCircle(this, position, circleDetail.id,
                        circleDetail.creatorId, circleDetail.circleType,
                        XmppUtils.getCurrentUserName().equals(circleDetail.creatorId) ? 1 : 0,
                        circleDetail.creatorId, circleDetail);
            }
        }
    }

    /**
     * Packs every value gathered from child screens into the result with code 567, then lets the
     * base class handle the button.
     */
    @Override
    protected void handleLeftButtonClicked() {
        Intent intent = new Intent();
        intent.putExtra("circleMemberCount", memberCount);
        intent.putExtra("circleManagerCount", managerCount);
        intent.putExtra("deletedImagesCount", deletedImagesCount);
        intent.putExtra("circleDesc", circleDesc);
        intent.putExtra("myCircleCard", myCircleCard);
        intent.putExtra("isMyCardChanged", myCardChanged);
        intent.putExtra("isDescChanged", descChanged);
        intent.putExtra("itemViewType", itemViewType);
        intent.putExtra("operateType", operateType);
        intent.putExtra("endActivity", endActivity);
        intent.putExtra("tipActivity", tipActivity);
        intent.putExtra("circleName", circleName);
        intent.putExtra("updateCircleNames", updatedCircleNames);
        intent.putExtra("isNameChanged", nameChanged);
        intent.putExtra("guluLabelCount", guluLabelCount);
        // The result code is the same 567 the caller used as its request code.
        this.setResult(567, intent);

        super.handleLeftButtonClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted as long as the child answered with 567.
        if (resultCode == 567 && data != null) {

            // A reply without a count gives 0, which keeps the member count shown.
            memberCount = data.getIntExtra("circleMemberCount", 0);
            managerCount = data.getIntExtra("circleManagerCount", 0);
            deletedImagesCount = data.getIntExtra("deletedImagesCount", 0);
            // Defaults to -1 here, unlike the other counts, so a missing extra clears the label
            // count.
            guluLabelCount = data.getIntExtra("guluLabelCount", -1);

            setDescription(data.getStringExtra("circleDesc"));
            setUserAlias(data.getStringExtra("myCircleCard"));

            myCardChanged = data.getBooleanExtra("isMyCardChanged", false);// 个人卡片是否改变
            descChanged = data.getBooleanExtra("isDescChanged", false);// 判断圈子描述是否改变。
            itemViewType = data.getIntExtra("itemViewType", -1);

            operateType = data.getIntExtra("operateType", -1);

            endActivity = data.getIntExtra("endActivity", -1);
            tipActivity = data.getIntExtra("tipActivity", -1);
            deletedTopicCount = data.getIntExtra("deletedTopicCount", 0);

            // A missing or zero count leaves its row unchanged. For example, topicCount 10 with
            // deletedTopicCount 3 becomes 7, and row 0 is rebuilt from getContentCount.
            if (memberCount > 0 || deletedTopicCount > 0) {
                if (memberCount > 0) {
                    circleDetail.memberTeamCount = memberCount;
                    commonSettingItems.get(1).rightString = circleDetail.memberTeamCount + "";
                }
                if (deletedTopicCount > 0) {
                    circleDetail.topicCount -= deletedTopicCount;
                    commonSettingItems.get(0).rightString = circleDetail.getContentCount() + "";
                }
                adapter.notifyDataSetChanged();
            }
            // Any reported view type schedules a refresh task 500 ms later on the title bar.
            if (itemViewType != -1) {
                getTitlebar().postDelayed(new CircleManagerRefreshTask(this), 500);
            }

            nameChanged = data.getBooleanExtra("isNameChanged", false);
            // The title and the renamed list change only when the child marks the name as changed.
            if (nameChanged) {
                updatedCircleNames = (ArrayList<UsedPrivilegeCardModel>) data
                        .getSerializableExtra("updateCircleNames");
                circleName = data.getStringExtra("circleName");
                setTitle(circleName + " · " + "管理");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A child screen that set the batch flag causes a fresh detail load when this screen comes
        // back.
        if (CircleManageBaseActivity.isBatchMode) {
            loadCircleDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // Fires only for a launch with manage_type 1 while the shared loading flag is set. The
        // flag is cleared first, so a later screen does not broadcast the change a second time.
        if (manageType == 1 && CircleConstants.isLoading) {
            CircleConstants.isLoading = false;
            BroadcastUtil.sendBroadcast(this, CircleConstants.circleChangedAction());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same result-packing path as the title-bar button before the
        // default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleLeftButtonClicked();
        }
        return super.onKeyDown(keyCode, event);
    }

}
