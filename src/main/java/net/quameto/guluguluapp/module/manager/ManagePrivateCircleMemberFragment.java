/*
 * Extends the public member page for private circles by adding a non-scrolling header list with
 * two entries, built from a string array and two icons, whose first entry shows the member count.
 * With the IS_FROM_ME argument it requests the circle detail, and updateMemberCount sets master
 * member type; without it, bindData marks both adapters as private. updateMemberCount writes into
 * settingItems, so the header must already be built. A result with request code 4000 subtracts the
 * removed members and, while CircleOperator.isEnabled is set, steps the page back and schedules a
 * delayed refresh.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.activity.PrivateCircleJoininApplyActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.friend.activity.InviteFriendToJoinCircleActivity;
import net.quameto.guluguluapp.module.settings.adapter.CommonSettingAdapter;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 私密圈子的成员管理页面
 */
public class ManagePrivateCircleMemberFragment extends ManagePublicCircleMemberFragment {
    /** 数据适配器 */
    private CommonSettingAdapter settingAdapter;
    /** 设置界面的数据项 */
    private List<CommonSettingItem> settingItems;
    /** 是否从我的界面进入 */
    private boolean isFromMe = false;
    /** 成员总数 */
    private int memberCount = 0;
    /**
     * Handler passed to requestCircleDetail in loadCircleDetail.
     */
    ResponeHandler<CircleDetailModel> circleDetailHandler = new CircleDetailHandler(this);
    private ListViewWithoutScroll listViewWithoutScroll;

    @Override
    protected void initHeaderView() {
        // The null check lets initHeaderView run more than once, from bindData and again from
        // updateMemberCount, while the header is added to expandList only once.
        if (listViewWithoutScroll == null) {
            listViewWithoutScroll = new ListViewWithoutScroll(getActivity());
            // 去掉列表中的头部和底部的分隔线
            listViewWithoutScroll.setHeaderDividersEnabled(false);
            listViewWithoutScroll.setFooterDividersEnabled(false);
            listViewWithoutScroll.setShortFooterDividersEnabled(false);
            listViewWithoutScroll.setDividerLineMarinLeft(ScreenUtils.dpToPx(70.0F));
            listViewWithoutScroll.setDividerLineMarinRight(ScreenUtils.dpToPx(15.0F));
            settingItems = new ArrayList<>();
            // resId has two entries, so a string array with more than two items would throw
            // ArrayIndexOutOfBoundsException.
            String comeContent[] = getResources().getStringArray(R.array.manage_private_circle_array);
            int resId[] = {R.drawable.guanlichengyuan_jiaru, R.drawable.guanlichengyuan_yaoqing};
            for (int i = 0, len = comeContent.length; i < len; i++) {
                CommonSettingItem item = new CommonSettingItem();
                item.leftString = comeContent[i];
                item.leftResId = resId[i];
                // The second entry gets -1 as its right icon and no color; the first gets the
                // arrow drawable and the red color.
                if (i == 1) {
                    item.rightResId = -1;
                }else {
                    item.rightResId = R.drawable.rukou;
                    item.color = R.color.bg_red_normal_color;
                }
                settingItems.add(item);
            }
            settingAdapter = new CommonSettingAdapter(getActivity(), settingItems);
            settingAdapter.setSizes(ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(45.0F), ScreenUtils.dpToPx(65.0F));
            listViewWithoutScroll.setAdapter(settingAdapter);
            listViewWithoutScroll.setOnItemClickListener(new MemberItemClickListener(this));
            expandList.addHeaderView(listViewWithoutScroll);
        }
        // 修改搜索按钮的点击统计事件为成员列表事件
        searchBar.setEventCode(EventCodes.srqGlqzA031);
    }

    /**
     * Does nothing when no circle detail was passed; otherwise sends the circle's current member
     * count and limit to the invite screen.
     */
    final void inviteFriends() {
        if (circleDetail != null) {
            InviteFriendToJoinCircleActivity.start(getActivity(), circleDetail.id, circleDetail.memberTeamCount, circleDetail.memberLimit);
        }
    }

    final void applyToJoin() {
        PrivateCircleJoininApplyActivity.start(getActivity(), getCircleId(), 0);
    }

    private void loadCircleDetail() {
        // No request is sent when circleId is null or empty.
        if (!TextUtils.isEmpty(circleId)) {
            HashMap<String, String> map = new HashMap<>();
            map.clear();
            map.put("circleId", circleId);
            ApiRequests.requestCircleDetail(map,
                    circleDetailHandler);
        }
    }

    @Override
    protected void onQueryChanged(String queryString) {
        // Each query change sets memberPage one below its current value, e.g. 5 becomes 4, with no
        // lower bound here.
        setPage(getMemberPage() - 1);
    }


    @Override
    protected void bindData() {
        // super.bindData creates both adapters and builds the header, so getAdapter() and
        // circleAdapter exist for the branch below.
        super.bindData();

        // In the from-me path the private circle type is not set on the adapters; the circle
        // detail is fetched instead.
        if (isFromMe) {
            loadCircleDetail();
        }else {
            ((CircleMemberManageAdapter) getAdapter()).setCircleType(YoYoEnum.CircleType.PRIVATE.value);
            circleAdapter.setCircleType(YoYoEnum.CircleType.PRIVATE.value);
        }

    }

    // 更新成员总数量文本
    @Override
    public void updateMemberCount(int memberTeamCount) {
        // From-me: a negative count leaves the header text unchanged, but master member type is
        // still applied to the adapter.
        if (isFromMe) {
            if (memberTeamCount >= 0) {
                // Makes sure settingItems exists before index 0 is written below.
                initHeaderView();
                memberCount = memberTeamCount;
                // 设置成员总人数
                settingItems.get(0).rightString = "" + memberTeamCount;
                settingAdapter.notifyDataSetChanged();
            }
            ((CircleMemberManageAdapter) getAdapter()).setMemberType(YoYoEnum.CircleMemberType.Master.value);
            getAdapter().notifyDataSetChanged();

        }else {
            // Otherwise a negative count is clamped to 0, e.g. -3 shows "0". This branch does not
            // build the header, so it relies on initHeaderView having run.
            if (memberTeamCount < 0) {
                memberTeamCount = 0;
            }
            memberCount = memberTeamCount;
            settingItems.get(0).rightString = "" + memberTeamCount;
            settingAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request 4000 carries delete_nums, e.g. memberCount 12 with delete_nums 2 shows 10; a
            // missing extra counts as 0 removed.
            if (requestCode == 4000) {
                int quitNums = data.getIntExtra("delete_nums", 0);
                updateMemberCount(memberCount - quitNums);
                
                // CircleOperator.isEnabled is a static flag cleared here, so one delayed refresh
                // is scheduled each time it is set.
                if(CircleOperator.isEnabled){
	                CircleOperator.isEnabled = false;
	                // Steps the page index back by one without going below 0, e.g. 3 becomes 2 and
	                // 0 stays 0.
	                setPageIndex(getPageIndex()-1>=0?getPageIndex()-1:0);
	                
	                // The refresh is posted through the search bar view to run after 1000 ms.
	                searchBar.postDelayed(new MemberRefreshRunnable(this), 1000L);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays false when the key is absent.
            isFromMe = bundle.getBoolean("IS_FROM_ME");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
