/*
 * Shows one circle management screen at a time inside a single activity, choosing a fragment from
 * the manage type given at launch, and finishes with a result intent that carries whatever that
 * fragment changed. The static launchers pack the circle id, creator data, circle type and circle
 * model into extras, and getIntentData copies them into fields. bindData relies on those fields to
 * set the title, install the fragment and set the statistics event code, all keyed on manageType
 * and circleType. currentFragment is the shared state that back, save, new-intent and
 * activity-result handling all dispatch on. Back is passed to the basic-info fragment when it is
 * showing; otherwise finishWithResult gathers values from the fragment and returns them with code
 * 567.
 */
package net.quameto.guluguluapp.module.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.discovery.been.UsedPrivilegeCardModel;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleManageContentActivity extends TitleBarActivity {

    /**
     * 0 内容管理，1成员管理，2用户标签，3基本信息，5 圈子名片
     */
    private int manageType = 0;
    /**
     * 圈子类型
     */
    private int circleType = YoYoEnum.CircleType.PUBLIC.value;
    /**
     * Starts empty, but getIntentData overwrites it with the bundle value, which is null when the
     * launcher put no circleId extra, as launchWithUpdatedNames does.
     */
    private String circleId = "";
    /**
     * 是否为创建者
     */
    private int isCreator = 0;
    /**
     * 创建者id
     */
    private String creatorId;
    /**
     * 创建者名字
     */
    private String creatorName = "";
    /**
     * 是否为管理员
     */
    private int isManager = 1;
    /**
     * 是否有从圈子里点击成员管理跳转进行成员管理
     */
    private boolean IS_FROM_ME = false;
    /**
     * 圈子总成员数量
     */
    private int circleMemberCount = 0;
    /**
     * 圈子总管理员数量
     */
    private int circleManagerCount = 0;
    /**
     * 我的圈子名片
     */
    private String myCircleCard;
    /**
     * 圈子描述信息
     */
    private String circleDesc;
    /**
     * 圈子名称
     */
    private String circleName;
    /**
     * 圈子名称是否有修改
     */
    private boolean isNameChanged;
    /**
     * 圈子描述是否已修改
     */
    private boolean isDescChanged = false;
    /**
     * 圈子名片是否已修改
     */
    private boolean isMyCardChanged = false;
    /**
     * 圈子基本信息额
     */
    private CircleDetailModel circleItem;
    /**
     * operateType, endActivity and tipActivity keep -1, and deletedTopicCount keeps 0, unless
     * ManageContentFragment is current when finishWithResult runs.
     */
    private int operateType = -1;
    private int endActivity = -1;
    private int tipActivity = -1;
    private int deletedTopicCount = 0;
    /**
     * Handed to every fragment by showFragment when non-null, and replaced by the basic-info
     * fragment's cards at finish.
     */
    private ArrayList<UsedPrivilegeCardModel> updateCircleNames;
    /**
     * The single fragment installed by loadTabContent; stays null for manage type 4, for unknown
     * types, and for type 5 on a public circle, so every instanceof check below fails for it.
     */
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the R.id.fragment container that showFragment replaces into.
        setContentView(R.layout.activity_circle_circlemanagecontent_yoyo);
    }

    /* (non-Javadoc)
     * @see net.quameto.guluguluapp.module.circle.TitleBarActivity#setListener()
	 */
    @Override
    protected void setListener() {
        super.setListener();
        // Routes right text button taps to this activity, which ends in
        // handleRightTextButtonClicked and saveFragmentChanges.
        titlebar.setRightTextButtonClickListener(this);
    }

    /* (non-Javadoc)
     * @see net.quameto.guluguluapp.module.circle.TitleBarActivity#bindData()
     */
    @Override
    protected void bindData() {
        super.bindData();
        // Clears the static changed flag shared through CircleConstants so this screen starts out
        // unchanged.
        CircleConstants.hasChanged = false;
        // The title, fragment and event code below all read manageType and circleType, so the
        // intent data must already be in the fields.
        updateTitle();
        loadTabContent();
        requestFocus();
        updateEventCode();
    }

    /* (non-Javadoc)
     * @see net.quameto.guluguluapp.module.circle.TitleBarActivity#findView()
     */
    @Override
    protected void findView() {
        super.findView();
    }

    /* (non-Javadoc)
     * @see net.quameto.guluguluapp.module.circle.TitleBarActivity#getIntentData(Intent)
     */
    @Override
    protected void getIntentData(Intent data) {
        // Extras can be null, in which case every field keeps its declared default.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // Keys the launcher did not put come back as 0, null or false, replacing the declared
            // defaults; launchFromMe sends no circle type, so circleType becomes 0 here.
            manageType = bundle.getInt("manage_type");
            circleId = bundle.getString("circleId");
            creatorId = bundle.getString("creatorId");
            circleType = bundle.getInt(CircleConstants.circleTypeKey);
            circleItem = (CircleDetailModel) bundle.getSerializable("circleItem");
            isCreator = bundle.getInt("isCreator");
            creatorName = bundle.getString("creatorName");
            IS_FROM_ME = bundle.getBoolean("IS_FROM_ME");
            // Unchecked cast; null when the launcher left the list out.
            updateCircleNames = (ArrayList<UsedPrivilegeCardModel>) bundle.getSerializable("updateCircleNames");
        }
    }

    @Override
    protected void handleLeftButtonClicked() {
        // The title bar's left button goes through the same back handling as the hardware back
        // key.
        handleBack();
    }

    @Override
    protected void handleRightTextButtonClicked() {
        // Only the basic-info fragment has changes to submit; for every other fragment this tap
        // does nothing.
        saveFragmentChanges();
    }

    /**
     * 跳轉到圈子名稱，公告，圈子成员打包进入该Activity
     *
     * @param context
     * @param managerType
     * @param circleId
     * @param creatorId
     * @param circleType
     * @param isCreator
     * @param creatorName
     * @param circleItem
     */
    public static void launchForCircle(Context context, int managerType, String circleId, String creatorId,
                                       int circleType, int isCreator, String creatorName, CircleDetailModel circleItem) {
        // The context must be an Activity because of the cast below, and request code 567 matches
        // the result code set in finishWithResult.
        Intent intent = new Intent(context, CircleManageContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("manage_type", managerType);
        bundle.putString("circleId", circleId);
        bundle.putString("creatorId", creatorId);
        bundle.putInt(CircleConstants.circleTypeKey, circleType);
        bundle.putInt("isCreator", isCreator);
        bundle.putString("creatorName", creatorName);
        bundle.putSerializable("circleItem", circleItem);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 567);
    }

    /**
     * 更新圈子名称
     *
     * @param context
     * @param managerType
     */
    public static void launchWithUpdatedNames(Context context, int managerType, CircleDetailModel circleDetailModel, ArrayList<UsedPrivilegeCardModel> updateCircleNames) {
        // Sends no circleId, creator or circle type, so getIntentData reads those as null or 0.
        Intent intent = new Intent(context, CircleManageContentActivity.class);
        intent.putExtra("manage_type", managerType);
        intent.putExtra("circleItem", circleDetailModel);
        // A null list is left out, so getIntentData reads null and showFragment skips the key.
        if (updateCircleNames != null)
            intent.putExtra("updateCircleNames", updateCircleNames);
        ((Activity) context).startActivityForResult(intent, 567);
    }

    public static void launchFromMe(Context context, String circleID, int managerType, boolean isFromMe) {
        // With IS_FROM_ME true, showMemberFragment uses the private member fragment whatever the
        // circle type.
        Intent intent = new Intent(context, CircleManageContentActivity.class);
        intent.putExtra("manage_type", managerType);
        intent.putExtra("IS_FROM_ME", isFromMe);
        intent.putExtra("circleId", circleID);
        ((Activity) context).startActivityForResult(intent, 567);
    }

    /**
     * 根据圈子类型和管理类型设置标题
     */
    private void updateTitle() {

        // Example: a private circle with manageType 1 shows entry 1 of the private array.
        // manageType must be below the array length or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int id = R.array.circle_manager_public_array1;
        if (this.circleType == YoYoEnum.CircleType.PRIVATE.value) {
            id = R.array.circle_manager_private_array1;
        }
        String[] ctn = getResources().getStringArray(id);
        setTitle(ctn[manageType]);

    }

    /**
     * 加载对应的内容Fragment
     */
    private void loadTabContent() {
        // Type 4 has no case, so no fragment is shown for it.
        switch (manageType) {
            case 0:
                showManageContentFragment();
                break;
            case 1:
                showMemberFragment();
                break;
            case 2:
                showUserTipFragment();
                break;
            case 3:
                showBasicInfoFragment();
                break;
            case 5://管理后台，圈子人物名片
                // A public circle with type 5 gets no fragment and an empty container.
                if (this.circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
                    showCircleCardFragment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置统计的事件ID
     */
    public void updateEventCode() {
        // Each type picks the private or the public event code by circle type; type 5 sets a code
        // only for private circles.
        switch (manageType) {
            case 0:
                if (circleType == YoYoEnum.CircleType.PRIVATE.getValue())
                    setEventCode(EventCodes.srqGlqzA020);
                else
                    setEventCode(EventCodes.gzqGlqzA020);
                break;
            case 1:
                if (circleType == YoYoEnum.CircleType.PRIVATE.getValue())
                    setEventCode(EventCodes.srqGlqzA030);
                else
                    setEventCode(EventCodes.gzqGlqzA030);
                break;
            case 2:
                if (circleType == YoYoEnum.CircleType.PRIVATE.getValue())
                    setEventCode(EventCodes.srqGlqzA040);
                else
                    setEventCode(EventCodes.gzqGlqzA040);
                break;
            case 3:
                if (circleType == YoYoEnum.CircleType.PRIVATE.getValue())
                    setEventCode(EventCodes.srqGlqzA050);
                else
                    setEventCode(EventCodes.gzqGlqzA050);
                break;
            case 5:
                if (this.circleType == YoYoEnum.CircleType.PRIVATE.getValue())
                    setEventCode(EventCodes.srqGlqzA070);
                break;
            default:
                break;
        }
    }

    /**
     * 管理后台，主页，展示各种入口
     */
    private void showManageContentFragment() {
        currentFragment = new ManageContentFragment();
        showFragment(currentFragment);
    }

    /**
     * 成员管理 若公开条目 展示
     */
    private void showMemberFragment() {
        // The IS_FROM_ME path skips both the circle type check and the member count argument.
        if (IS_FROM_ME) {
            currentFragment = new ManagePrivateCircleMemberFragment();
            showFragment(currentFragment);
        } else {
            if (circleType == YoYoEnum.CircleType.PUBLIC.value) {
                currentFragment = new ManagePublicCircleMemberFragment();
            } else {
                currentFragment = new ManagePrivateCircleMemberFragment();
            }
            if (circleItem != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("circleMemberCount", circleItem.memberTeamCount);
                currentFragment.setArguments(bundle);
            }
            showFragment(currentFragment);
        }
    }

    /**
     * 用户标签 对应人际圈和公共圈
     */
    private void showUserTipFragment() {
        currentFragment = new UserTipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        bundle.putInt(CircleConstants.circleTypeKey, circleType);
        currentFragment.setArguments(bundle);
        showFragment(currentFragment);
    }

    /**
     * 基本信息，对应人际圈和公共圈
     */
    private void showBasicInfoFragment() {
        currentFragment = new CircleBasicInfoFragment();
        showFragment(currentFragment);
    }


    /**
     * 圈子在管理平台的展示名片,对应优友圈管理
     */
    private void showCircleCardFragment() {
        currentFragment = new CircleCardFragment();
        showFragment(currentFragment);
    }

    /**
     * Every fragment gets the same argument set; note the key names differ from the intent's, such
     * as is_creator and creator_name. isManager is never read from the intent, so it always sends
     * 1.
     */
    private void showFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        bundle.putString("creatorId", creatorId);
        bundle.putInt(CircleConstants.circleTypeKey, circleType);
        bundle.putInt("is_creator", isCreator);
        bundle.putString("creator_name", creatorName);
        bundle.putInt("is_manager", isManager);
        bundle.putSerializable("circleItem", circleItem);
        bundle.putBoolean("IS_FROM_ME", IS_FROM_ME);
        if (updateCircleNames != null) {
            bundle.putSerializable("updateCircleNames", updateCircleNames);
        }
        fragment.setArguments(bundle);
        // replace removes any fragment already in the container, so at most one management
        // fragment is attached by this method.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Runs handleBack, then still passes the event to super.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存fragment修改
     */
    private void saveFragmentChanges() {
        // Only CircleBasicInfoFragment is saved; other fragments need no submit step here.
        if (currentFragment instanceof CircleBasicInfoFragment) {
            ((CircleBasicInfoFragment) currentFragment).submitChanges();
        }
    }

    /**
     * 保存名称修改,然后返回
     */
    private void handleBack() {
        // The basic-info fragment decides for itself how to leave; all others return their results
        // at once.
        if (currentFragment instanceof CircleBasicInfoFragment) {
            ((CircleBasicInfoFragment) currentFragment).handleBack();
        } else {
            finishWithResult();
        }
    }

    /**
     * 设置该界面右侧button字体颜色
     */
    public void setCircleType(int circleType) {
        this.circleType = circleType;
        if (this.circleType == YoYoEnum.CircleType.PRIVATE.value) {
            // Private circles label the right button as complete and others as submit.
            setRightBtnText(getString(R.string.complete));
        } else {
            setRightBtnText(getString(R.string.submit_btn));
        }
        // Makes the right text clickable-coloured and binds its click listener again to this
        // activity.
        titlebar.setRightTextButtonClickableTextColor(true);
        getTitlebar().getRightTextBnt().setOnClickListener(this);
    }

    ;

    /**
     * @Title: finishWithResult
     * @Description: 对圈子成员做了修改，返回圈子详细页刷新
     */
    public void finishWithResult() {
        // Collects values only from the fragment type that is current; fields that fragment does
        // not set keep their earlier values, for example -1 for operateType.
        Intent data = new Intent();
        if (this.currentFragment instanceof ManagePublicCircleMemberFragment) {
            // The getMemberPage result is returned as circleMemberCount and the getInitialPage
            // result as circleManagerCount.
            circleMemberCount = ((ManagePublicCircleMemberFragment) currentFragment).getMemberPage();
            circleManagerCount = ((ManagePublicCircleMemberFragment) currentFragment).getInitialPage();
        } else if (this.currentFragment instanceof CircleBasicInfoFragment) {
            circleDesc = ((CircleBasicInfoFragment) currentFragment).getDescriptionText();
            isDescChanged = ((CircleBasicInfoFragment) currentFragment).isDescriptionEdited();
            updateCircleNames = ((CircleBasicInfoFragment) currentFragment).getUsedPrivilegeCards();
            circleName = ((CircleBasicInfoFragment) currentFragment).getCircleName();
            isNameChanged = ((CircleBasicInfoFragment) currentFragment).isUsedPrivilegeChanged();
        } else if (this.currentFragment instanceof CircleCardFragment)//获取修改之后的第一个名片
        {
            myCircleCard = ((CircleCardFragment) currentFragment).getFirstAlias();//获取圈子名片
            isMyCardChanged = ((CircleCardFragment) currentFragment).isCardChanged();//名片是否发生了改变
        } else if (this.currentFragment instanceof ManageContentFragment) {
            operateType = ((ManageContentFragment) currentFragment).getActivityStatus();
            endActivity = ((ManageContentFragment) currentFragment).getEndActivity();
            tipActivity = ((ManageContentFragment) currentFragment).getTipActivity();
            deletedTopicCount = ((ManageContentFragment) currentFragment).getTopicStatus();
        }
        //从用户tag返回，设置用户tag索引
        int itemViewType = -1;
        if (this.currentFragment instanceof UserTipFragment) {
            // Starts from the selected index; a tip index above 0 takes its place. Example:
            // selected 2 and tip 0 gives 2, selected 2 and tip 3 gives 3. Any other fragment
            // leaves -1.
            itemViewType = ((UserTipFragment) currentFragment).getSelectedIndex();
            if (((UserTipFragment) currentFragment).getTipIndex() > 0) {
                itemViewType = ((UserTipFragment) currentFragment).getTipIndex();
            }
        }

        // Every extra is put whatever the fragment, so the caller gets defaults (0, -1, false or
        // null) for values this screen did not touch.
        data.putExtra("circleId", circleId);
        data.putExtra("circleMemberCount", circleMemberCount);
        data.putExtra("circleManagerCount", circleManagerCount);
        data.putExtra("myCircleCard", myCircleCard);
        data.putExtra("circleDesc", circleDesc);
        data.putExtra("isMyCardChanged", isMyCardChanged);
        data.putExtra("isDescChanged", isDescChanged);
        data.putExtra("itemViewType", itemViewType);
        data.putExtra("operateType", operateType);
        data.putExtra("endActivity", endActivity);
        data.putExtra("tipActivity", tipActivity);
        data.putExtra("deletedTopicCount", deletedTopicCount);
        data.putExtra("updateCircleNames", updateCircleNames);
        data.putExtra("circleName", circleName);//返回修改后的名字
        data.putExtra("isNameChanged", isNameChanged);
        // guluLabelCount is added only when both the circle model and its label list exist, so the
        // caller must allow for its absence.
        if (circleItem != null) {
            if (circleItem.getLabelList() != null) {
                data.putExtra("guluLabelCount", circleItem.getLabelList().size());
            }
        }
        // Result code 567 equals the request code the launchers use.
        setResult(567, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // While the basic-info fragment is showing, the new intent is read as an image pick
        // result: a photoCount of 0 selects the avatar crop type, any other count the cover type.
        if (currentFragment instanceof CircleBasicInfoFragment) {
            String filePath = ImagePickerUtil.getImagePathFromResult(this, data,
                    MultimediaUtil.getUri(), ((CircleBasicInfoFragment) currentFragment).photoCount == 0 ? YoYoEnum.CutImageType.Avatar
                            : YoYoEnum.CutImageType.Cover);
            applyCircleName(filePath);
        }
    }

    /**
     * 设置圈子基本信息
     */
    private void applyCircleName(String filePath) {
        // TextUtils.isEmpty is true for null too, so a missing or empty path reaches no fragment.
        if (!TextUtils.isEmpty(filePath) && currentFragment instanceof CircleBasicInfoFragment) {
            ((CircleBasicInfoFragment) currentFragment).onPhotoPathReturned(filePath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the current fragment, which must not be null when a result
        // arrives.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }
}
