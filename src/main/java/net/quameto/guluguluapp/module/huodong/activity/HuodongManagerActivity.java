/*
 * Hosts a three-tab pager (manage, contact, members) for organizing one activity, identified by
 * the "huodong_id" extra, plus a bottom-dialog action menu. bindData builds the fragments and
 * tabs. onResume then shows the loading dialog and requests the activity by id through
 * responseHandler. applyDetail copies the response's fields and calls refreshFragments, which
 * pushes the id and detail into each fragment and sets the right title-bar button. Because
 * onResume repeats the request, the tabs refresh every time the screen comes back to the front.
 * shareRecommend and openEndSubmit launch the share screen and the end-submit screen.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.activity.ShareContentToFriendActivity;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.huodong.fragment.HuodongContactFragment;
import net.quameto.guluguluapp.module.huodong.fragment.HuodongManageFragment;
import net.quameto.guluguluapp.module.huodong.fragment.HuodongMembersFragment;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.tabpager.TabPagerView;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;

public class HuodongManagerActivity extends BaseActivity {

    /**
     * Set by applyDetail: false for circle type 1, true for any other value.
     */
    public boolean isPrivateCircle;
    String huodongId;
    private String title, startTimeText, address, posterUrl;
    /**
     * signUpType starts at 2, which keeps the right button hidden until a response carries another
     * value; circleType 0 makes trackEvent record nothing.
     */
    int status = 0, signUpType = 2, tabIndex = 0, circleType = 0, isExpand;
    int joinType;
    /**
     * A value of 2 makes the next refreshFragments open the members tab once.
     */
    private int pageType;
    Titlebar titleBar;
    private TabPagerView tabPager;
    private List<Fragment> fragments;
    private HuodongManageFragment manageFragment;
    private HuodongContactFragment contactFragment;
    private HuodongMembersFragment membersFragment;
    /**
     * Read by refreshFragments and shareRecommend; no code in this class assigns it.
     */
    HuodongByIdRespone detail;
    /**
     * Replaced by a new dialog on each menu call.
     */
    BottomDialog actionDialog;
    String circleId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_manage_yoyo);
    }

    protected void findView() {
        // Only null is guarded: a non-numeric stored value makes Integer.parseInt throw
        // NumberFormatException, and a missing one leaves circleType at 0.
        if (AppPrefs.getUserString("circleType") != null)
            circleType = Integer.parseInt(AppPrefs.getUserString("circleType"));
        // Records the event for tab 0 (manage) when the screen is first set up.
        trackEvent(0, circleType);
        titleBar = (Titlebar) findViewById(R.id.huodong_manage_title_bar);
        tabPager = (TabPagerView) findViewById(R.id.huodong_manage_container);
    }

    /**
     * Chooses an event code from the tab index (0 manage, 1 contact, 2 members) and circleType 1
     * or 2. For example, (1, 2) sets srqZzhdA020. Any other tab index or circle type sets nothing.
     */
    final void trackEvent(int fragmentType, int circleType) {
        switch (fragmentType) {
            case 0: // 管理
                if (circleType > 0) {
                    if (circleType == 1)
                        setEventCode(EventCodes.gzqZzhdA010);
                    else if (circleType == 2)
                        setEventCode(EventCodes.srqZzhdA010);
                }
                break;
            case 1: // 联系方式
                if (circleType > 0) {
                    if (circleType == 1)
                        setEventCode(EventCodes.gzqZzhdA020);
                    else if (circleType == 2)
                        setEventCode(EventCodes.srqZzhdA020);
                }
                break;
            case 2: // 小伙伴们
                if (circleType > 0) {
                    if (circleType == 1)
                        setEventCode(EventCodes.gzqZzhdA030);
                    else if (circleType == 2)
                        setEventCode(EventCodes.srqZzhdA030);
                }
                break;
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Without extras, huodongId and circleId stay null and pageType stays 0.
        if (intent.getExtras() != null) {
            huodongId = intent.getStringExtra("huodong_id");
            circleId = intent.getStringExtra("circleId");
            // start() supplies "page"; startWithDetail does not, so that path leaves pageType at
            // 0.
            pageType = intent.getIntExtra("page", 0);
        }
    }

    public static void start(Context from, String huodongId, int pageType) {
        Intent intent = new Intent(from, HuodongManagerActivity.class);
        intent.putExtra("huodong_id", huodongId);
        intent.putExtra("page", pageType);
        from.startActivity(intent);
    }

    /**
     * Of the extras put here, getIntentData reads only huodong_id and circleId.
     */
    public static void startWithDetail(Context context, String huodongId, String circleId, String startTime, String huodongAddress, String bill, String title, HuodongByIdRespone detail) {
        Intent intent = new Intent(context, HuodongManagerActivity.class);
        intent.putExtra("huodong_id", huodongId);
        intent.putExtra("start_time", startTime);
        intent.putExtra("huodong_address", huodongAddress);
        intent.putExtra("huodong_bill", bill);
        intent.putExtra("huodong_title", title);
        intent.putExtra("object", detail);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    /**
     * Passes the current id, detail, sign-up type and join type to the three fragments and reloads
     * the members list, then sets the tab and button state.
     */
    private void refreshFragments() {
        manageFragment.init(huodongId, titleBar, detail, tabPager, signUpType, joinType);
        contactFragment.setActivityId(huodongId);
        membersFragment.setHuodongInfo(huodongId, true, detail);
        membersFragment.loadMembers();

        // This is a one-time jump: the reset to 0 stops later responses, which arrive after each
        // onResume, from pulling the user back to the members tab.
        if (pageType == 2) {
            tabPager.setCurrentPage(2);
            pageType = 0;
        }

        // signUpType 2 hides the right button and skips setupTabs. Any other value shows the
        // button and installs a tab listener built with the new status.
        if (signUpType != 2) {
            titleBar.showRightButton();
            setupTabs(status);
        } else
            titleBar.hideRightButton();
    }

    /**
     * refreshFragments runs after the fields below are copied from the response, so the fragments
     * get this response's values.
     */
    void applyDetail(HuodongByIdRespone detailRespone) {
        // Circle type 1 counts as not private; any other value, including 0, counts as private.
        if (detailRespone.getCircleType() == 1)
            isPrivateCircle = false;
        else
            isPrivateCircle = true;
        title = detailRespone.getTitle();
        startTimeText = detailRespone.getStartTime() + "";
        address = detailRespone.getAddress();
        posterUrl = detailRespone.getPosterUrl();
        status = detailRespone.getStatus();
        isExpand = detailRespone.getIsExpand();
        signUpType = detailRespone.getSignUpType();
        joinType = detailRespone.getJoinType();
        refreshFragments();
    }

    /**
     * Lists two strings, recommend_to_family and stop_huodong; the clicked item is handled by
     * HuodongManagerMenuItemClickListener.
     */
    final void showManageMenu() {
        actionDialog = new BottomDialog(getContext());
        actionDialog.setOnItemClickListener(new HuodongManagerMenuItemClickListener(this));
        actionDialog.setSelectedItem(2, R.drawable.bg_red_selector_xml);
        actionDialog.setItems(new String[] { getString(R.string.recommend_to_family), getString(R.string.stop_huodong) });
        actionDialog.show();
    }

    /**
     * The same dialog setup as showManageMenu, but with only the recommend_to_family item.
     */
    final void showRecommendMenu() {
        actionDialog = new BottomDialog(getContext());
        actionDialog.setOnItemClickListener(new HuodongManagerFirstItemClickListener(this));
        actionDialog.setSelectedItem(2, R.drawable.bg_red_selector_xml);
        actionDialog.setItems(new String[] { getString(R.string.recommend_to_family) });
        actionDialog.show();
    }

    /**
     * Needs the detail field to be non-null, since the message and image come from it. The
     * recommend type depends on the poster: an empty or null URL picks HuodongNoPortrait, and any
     * other URL picks Huodong.
     */
    final void shareRecommend() {
        RecommendInfo info = new RecommendInfo();
        info.setPrivateCircle(isPrivateCircle);
        info.setId(huodongId);
        info.setContent(String.format("我在“%s”参加了“%s”", detail.getCircleName(), detail.getTitle()));
        String imageUrl = detail.getPosterUrl();
        info.setRecommendType(TextUtils.isEmpty(imageUrl) ? YoYoEnum.RecommendType.HuodongNoPortrait : YoYoEnum.RecommendType.Huodong);
        info.setImageUrl(imageUrl);
        ShareContentToFriendActivity.startRecommend(getContext(), info);
    }

    /**
     * Opens the end-submit screen with the activity id, type 0 and isManageHuodong 1 in its
     * bundle.
     */
    final void openEndSubmit() {
        Bundle param = new Bundle();
        param.putString("huodongId", huodongId);
        param.putInt("type", 0);
        param.putInt("isManageHuodong", 1);
        ActivityLauncher.startActivityWithBundle(this, HuodongEndSubmitActivity.class, false, param);
    }

    protected void setListener() {
        titleBar.setLeftButtonClickListener(new HuodongManagerBackListener(this));
        titleBar.setRightButtonClickListener(new HuodongManagerActionClickListener(this));
    }

    /**
     * The order in which fragments are added fixes the tab indices that trackEvent, setupTabs and
     * pageType 2 rely on.
     */
    protected void bindData() {
        super.bindData();
        manageFragment = new HuodongManageFragment();
        contactFragment = new HuodongContactFragment();
        membersFragment = new HuodongMembersFragment();
        fragments = new ArrayList<>();
        titleBar.setTitle("组织活动");
        titleBar.setLeftImage(R.drawable.titlebar_back_bnt_selector);
        Bundle bundle = new Bundle();
        // Needs huodongId from getIntentData; the contact fragment gets the id again through
        // setActivityId in refreshFragments.
        bundle.putString("activityId", huodongId);
        contactFragment.setArguments(bundle);
        fragments.add(manageFragment);
        fragments.add(contactFragment);
        fragments.add(membersFragment);
        // The tab titles come from huodong_state_array and are matched to the fragments by
        // position.
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.huodong_state_array));
        tabPager.showTabs(R.color.grayf7, R.color.green1_yoyo, names);
        tabPager.setFragments(getSupportFragmentManager(), fragments);
        LoadingDialog.showLoading(getContext());
    }

    /**
     * Hides the right button on tabs 1 and 2 and shows it otherwise. Each call installs a new tab
     * listener carrying statusType.
     */
    public void setupTabs(int statusType) {
        if (tabIndex == 1 || tabIndex == 2)
            titleBar.hideRightButton();
        else
            titleBar.showRightButton();
        tabPager.setOnTabPageChangeListener(new HuodongManagerTabListener(this, statusType));
    }

    private ResponeHandler<HuodongByIdRespone> responseHandler = new HuodongByIdHandler(this);

    /**
     * A null id is still put into the map, since HashMap accepts null values.
     */
    public void requestDetail(String huodongId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("activityId", huodongId);
        YoYoClient.startRequestHadId(ApiConfig.getActivityById(), param, responseHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadingDialog.showLoading(getContext());
        // The request is repeated on every resume, so edits made on screens opened from here show
        // up on return.
        requestDetail(huodongId);
        // This call runs before the response arrives, so it uses the previous status (0 on first
        // resume); refreshFragments calls setupTabs again after the response.
        setupTabs(status);
    }
}
