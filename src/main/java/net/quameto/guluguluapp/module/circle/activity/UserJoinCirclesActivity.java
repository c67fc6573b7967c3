/*
 * Lists the circles a user has joined, on top of CircleListViewBaseActivity's paging and refresh.
 * getIntentData picks the title, list type and event code before bindData installs the adapter
 * over joinCircles and sends the first request. Pull-down and pull-up both go through
 * requestJoinCircles. Changes made on other screens come back through onActivityResult,
 * onNewIntent and the static CircleDetailActivity.needsRefresh flag checked in onResume; each one
 * patches joinCircles in place and then notifies the adapter. The footer or empty view reports
 * circles that only family can see, using memberCount.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.FriendJoinCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModelList;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModelList2;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;

// 用户加入的咕噜列表
public class UserJoinCirclesActivity extends CircleListViewBaseActivity {

	/**
	 * This list is given by reference to the adapter made in bindData, so changes to it show only
	 * after notifyDataSetChanged.
	 */
	List<FriendJoinCircleModel> joinCircles = new ArrayList<FriendJoinCircleModel>();
	private String title;

	private int fromType = 0;// 来源类型，决定标题和列表类型
	private String username = "";
	private int gender = -1;

	/**
	 * It is 8 by default and becomes 16 only in the fromType 10 branch for another user.
	 */
	private int listType = 8; // 8：自己或家人，16：其他用户
	/**
	 * While this is 0, updateFooterView shows the plain empty view and resets the footer.
	 */
	private int memberCount = 0;

	/**
	 * Two handlers are needed because the two list types reply with different model classes.
	 */
	private ResponeHandler<FriendJoinCircleModelList> joinCirclesHandler = new UserJoinCirclesListHandler(this);
	private ResponeHandler<FriendJoinCircleModelList2> ownJoinCirclesHandler = new UserJoinCirclesPageHandler(
			this);

	/**
	 * The shared request map is cleared on each call so no key from an earlier request is sent
	 * again. The page comes from the base class, and buserId is the viewed username. listType 8
	 * routes the reply to ownJoinCirclesHandler and anything else to joinCirclesHandler.
	 */
	public void requestJoinCircles() {
		setRefreshing();
		getListMap().clear();
		getListMap().put("type", "" + listType);
		getListMap().put("buserId", username);
		getListMap().put(CircleConstants.currentPageKey(), "" + getCurrentPage());
		getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
		if (listType == 8) {
			ApiRequests.requestCircleList(getListMap(), ownJoinCirclesHandler);
		} else {
			ApiRequests.requestCircleList(getListMap(), joinCirclesHandler);
		}
	}

	@Override
	protected void pullDownToRefresh() {
		// Pull-down calls super before requesting, while pullUpToLoadMore below skips super and
		// requests with the current page.
		super.pullDownToRefresh();
		requestJoinCircles();
	}

	@Override
	protected void bindData() {
		// Clearing these flags at bind time keeps values set before this screen opened from
		// triggering onResume's patch or onDestroy's broadcast.
		CircleDetailActivity.needsRefresh = false;  //重置圈子是否已修改或删除
		CircleConstants.isLoading = false;
		addEdgeView();
		// The adapter's third argument is true only when the viewed username is the current
		// user's.
		setAdapter(new FriendJoinCircleAdapter(this, joinCircles, XmppUtils.getCurrentUserName().equals(username)));
		super.bindData();
			setTitle(title);
		requestJoinCircles();
	}

	@Override
	protected void pullUpToLoadMore() {
		requestJoinCircles();
	}

	@Override
	public int getItemCount() {
		return joinCircles.size();
	}

	@Override
	protected void findView() {
		super.findView();
	}

	@Override
	protected void getIntentData(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Bundle.getInt returns 0 for a missing key. A missing FROM_TYPE_KEY therefore falls
			// to default and keeps listType 8, and a missing gender counts as 0.
			fromType = extras.getInt("FROM_TYPE_KEY");
			gender = extras.getInt("gender");
			username = extras.getString("username");

			// For example, fromType 10 for another user with gender 1 gives listType 16, the "he"
			// title and event code hyKjA032.
			switch (fromType) {
			case 8:
				title = getResources().getString(R.string.family_join_in_gulu);
				break;
			case 9:
				title = getResources().getString(R.string.accumulate_points);
				break;
			case 10: // 用户加入的圈子
				if (XmppUtils.getCurrentUserName().equals(username)) {
					title = getResources().getString(R.string.me_join_circle);
					listType = 8;
					setEventCode(EventCodes.wdkjWdxxA070);
				} else {
					setEventCode(EventCodes.hyKjA032);
					listType = 16;
					if (gender == 0) {
						title = getResources().getString(R.string.she_join_circle);
					} else {
						title = getResources().getString(R.string.he_join_circle);
					}
				}
				break;
			default:
				break;
			}
		}
		// This covers missing extras and any fromType that set no title.
		if (TextUtils.isEmpty(title)) {
			title = getResources().getString(R.string.family_join_in_gulu);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			// Result code 8 carries the tapped position and the new membership. position defaults
			// to 0 and must lie inside joinCircles. Leaving a circle also sets applyRoleType to 1.
			case 8:
				int position = data.getIntExtra("position", 0);
				FriendJoinCircleModel model = joinCircles.get(position);
				boolean isMember = data.getBooleanExtra("isMember", false);
				if (isMember) {
					model.memberType = CircleMemberType.Member.value;
				} else {
					model.memberType = CircleMemberType.NoMember.value;
					model.applyRoleType = 1;
				}
				getAdapter().notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
	}

	@Override
	protected void onDestroy() {
		// When CircleConstants.isLoading is set on exit, the circle ids gathered by the adapter
		// are broadcast on circleChangedAction under "exitCircleIds" with code -301. The cast
		// requires getJoinedCircleIds to return an ArrayList.
		if(CircleConstants.isLoading) {
			FriendJoinCircleAdapter adapter = (FriendJoinCircleAdapter)getAdapter();
			List<String> joinedCircleIds = adapter.getJoinedCircleIds();
			if(joinedCircleIds != null && joinedCircleIds.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("exitCircleIds", (ArrayList<String>)joinedCircleIds);
				bundle.putInt("code", -301);
				BroadcastUtil.sendBroadcast(UserJoinCirclesActivity.this, CircleConstants.circleChangedAction(), bundle);
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String circleId = intent.getStringExtra("circleId");

		// 如果圈子ID为空，不需要处理加入圈子信息
		if(TextUtils.isEmpty(circleId)) return;

		int position = 0;
		// Only retirement intents change anything: the first circle with a matching id becomes
		// Member, and no match leaves the list as it is.
		boolean isRetirement = intent.getBooleanExtra("isRetirement", false);
		if(isRetirement) { // 离职
			for (; position < joinCircles.size(); position++) {
				FriendJoinCircleModel m = joinCircles.get(position);
				if (circleId.equals(m.id)) {
					m.memberType = CircleMemberType.Member.value;
					getAdapter().notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (CircleDetailActivity.needsRefresh) {
			// The static flag is cleared before acting, so each change from CircleDetailActivity
			// is applied once; only a selected position below joinCircles.size() is acted on.
			CircleDetailActivity.needsRefresh = false;
			// 删除指定位置的成员，重新绘制
			int position = ((FriendJoinCircleAdapter) getAdapter()).getSelectedPosition();
			if (position < joinCircles.size()) {
			    if (listType == 8) { // 删除咕噜（用于：自己或家人加入的咕噜）
	                joinCircles.remove(position);
                } else { // 切换加入和退出咕噜（用于：其它用户加入的咕噜）
                    FriendJoinCircleModel model = joinCircles.get(((FriendJoinCircleAdapter) getAdapter())
                            .getSelectedPosition());
                    // This toggles membership: a NoMember circle becomes Member, and any other
                    // becomes NoMember.
                    if (model.memberType == CircleMemberType.NoMember.value) {
                        model.memberType = CircleMemberType.Member.value;
                    } else {
                        model.memberType = CircleMemberType.NoMember.value;
                    }
                }
				getAdapter().notifyDataSetChanged();
			}
		}
	}

	@Override
	public void addCommonFooterView() {
		// The footer is a centred TextView that is a_40 tall, added without a divider;
		// updateFooterView later changes its text and height.
		footerView = new TextView(this);
		footerView.setBackgroundResource(DeviceUtil.getFooterBackground());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		params.width = AbsListView.LayoutParams.MATCH_PARENT;
		params.height = (int) getDimension(R.dimen.a_40);
		footerView.setLayoutParams(params);
		((TextView) footerView).setGravity(Gravity.CENTER);
		((TextView) footerView).setTextAppearance(this, R.style.a30b);
		getListView().addFooterView(footerView);
		getListView().setFooterDividersEnabled(false);
	}

	final void resetFooter() {
		((TextView) footerView).setText("");
		updateFooterView((int)getDimension(R.dimen.a_40));
	}

	@Override
	public void updateFooterView() {
		// For example, memberCount 3 with no visible circles puts "3个咕噜, 只有家人可见" in the empty
		// view; with visible circles the same text goes into the footer, which grows to a_150.
		if(memberCount != 0) { // 有只有家人可见的咕噜
			if(joinCircles.size() == 0) {
				if (gender == 0) {
					showEmptyView("" + memberCount + "个咕噜, 只有家人可见", R.style.a36_99, (int)getDimension(R.dimen.a_150));
				} else {
					showEmptyView("" + memberCount + "个咕噜, 只有家人可见", R.style.a36_99, (int)getDimension(R.dimen.a_150));
				}
			} else {
				if (gender == 0) {
					((TextView) footerView).setText("" + memberCount + "个咕噜, 只有家人可见");
				} else {
					((TextView) footerView).setText("" + memberCount + "个咕噜, 只有家人可见");
				}
				updateFooterView((int)getDimension(R.dimen.a_150));
			}
		} else { // 没有咕噜数据，显示空数据界面，重置尾部高度
			if(joinCircles.size() == 0) {
				showEmptyView(getString(R.string.you_no_gulu), R.style.a36_99, (int)getDimension(R.dimen.a_150));
			}
			resetFooter();
		}
	}

	@Override
	protected void setListener() {
		super.setListener();

	}
}
