/*
 * Shows the members of one activity in a pull-to-refresh list, ten per request. loadMembers builds
 * the request with a bigintTime cursor from the last loaded item and sends it to the manager or
 * viewer endpoint. ViewMembersHandler then fills the shared members list and sets up the adapter.
 * MembersRefreshListener and MembersUpdateReceiver reset or advance pageIndex before calling
 * loadMembers, and the loading flag keeps pulls from overlapping. setHuodongInfo supplies the id,
 * role and status that loadMembers and the handlers read.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.huodong.adapter.MemberAdapter;
import net.quameto.guluguluapp.module.huodong.adapter.MemberListAdapter;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.module.huodong.response.ViewMembersResponse;

public class HuodongMembersFragment extends BaseFragment {
	/**
	 * -1 means the reply carried no such count, so no header item exists for it;
	 * MemberItemClickListener checks this to map taps.
	 */
	int signupCount = -1;
	int concernerCount = -1;
	String huodongId;
	boolean isManager;

	public UpdateReceiver updateReceiver = new MembersUpdateReceiver(this);

	private ResponeHandler<ViewMembersResponse> membersHandler = new ViewMembersHandler(this);

	/**
	 * Paging cursor sent as bigintTime; it is empty on the first page.
	 */
	private String lastBigintTime = "";
	/**
	 * True after the first successful load; while it is false, loadMembers shows the spinner
	 * itself.
	 */
	boolean loaded = false;

	/**
	 * Adds one header item (type 0) for each count the reply carried. For example, counts 3 and -1
	 * give a single header and leave concernerCount at its old value.
	 */
	final void addHeaderItems(int signupCount, int concernerCount) {

		ViewMembersBean huodongMemberBean;
		if (signupCount != -1) {
			this.signupCount = signupCount;
			huodongMemberBean = new ViewMembersBean();
			huodongMemberBean.setItemType(0);
			members.add(huodongMemberBean);
		}
		if (concernerCount != -1) {
			this.concernerCount = concernerCount;
			huodongMemberBean = new ViewMembersBean();
			huodongMemberBean.setItemType(0);
			members.add(huodongMemberBean);
		}

	}

	/**
	 * Spliter items (type 1) carry an index; the handler uses 0 before the organizers and 1 before
	 * the members.
	 */
	private void addSpliterItem(int type) {

		ViewMembersBean customJoinTypeSpliter = new ViewMembersBean();
		customJoinTypeSpliter.setItemType(1);
		customJoinTypeSpliter.setSpliterIndex(type);
		members.add(customJoinTypeSpliter);

	}

	// Lets the response handler add a spliter item through the private method
	static void addSpliterItem(HuodongMembersFragment fragment, int type) {
		fragment.addSpliterItem(type);
	}

	/**
	 * 1 means a fresh load that replaces the list; pulling up raises it, and any value above 1
	 * appends instead.
	 */
	int pageIndex = 1;
	RefreshListView refreshListView;
	ListView listView;
	boolean loading = false;
	MemberAdapter memberAdapter;
	MemberListAdapter manageAdapter;
	int status;
	/**
	 * The adapters are built over this same list, so changes here show after notifyDataSetChanged.
	 */
	List<ViewMembersBean> members = new ArrayList<ViewMembersBean>();

	private TextView stateView;

	private TextView cancelUserView;

	private HuodongByIdRespone huodongInfo;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new MembersRefreshListener(this);

	public void setHuodongInfo(String huodongId, boolean isManager, int status) {
		this.huodongId = huodongId;
		this.isManager = isManager;
		this.status = status;
	}

	public void setHuodongInfo(String huodongId, boolean isManager,
			HuodongByIdRespone result) {
		this.huodongId = huodongId;
		this.isManager = isManager;
		this.huodongInfo = result;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public void loadMembers() {
		// A manager viewing a cancelled activity (status 5) sends no request. The list is emptied,
		// refresh is disabled, and the state and canceller views are shown.
		if (isManager && (huodongInfo.getStatus() == 5)) { // 活动被取消
			if (manageAdapter != null) {
				members.clear();
				manageAdapter.notifyDataSetChanged();
			}
			refreshListView.onRefreshComplete();
			refreshListView.setMode(Mode.DISABLED);

			stateView.setVisibility(View.VISIBLE);
			cancelUserView.setText(huodongInfo.getCancelUserId());
			cancelUserView.setVisibility(View.VISIBLE);

		} else {
			if (!loaded) {
				LoadingDialog.showLoading(this.getActivity());
			}// 开始转菊花
			Map<String, String> params = new HashMap<String, String>();
			params.put("activityId", huodongId);
			params.put(CircleConstants.pageSizeKey(), "10");
			// Page 1 restarts from an empty cursor; later pages continue from the bigintTime of
			// the list's last item, such as the tenth row after one full page.
			if (pageIndex == 1) {
				lastBigintTime = "";
			} else if ((members != null) && (members.size() > 0)) {
				lastBigintTime = members.get(members.size() - 1).getBigintTime();
			}
			params.put("bigintTime", lastBigintTime);
			// Managers and viewers call different endpoints, but both replies go to the same
			// membersHandler.
			if (isManager) {
				YoYoClient.startRequestHadId(ApiConfig.getManageMembers1_5(),
						params, membersHandler);
			} else {
				YoYoClient.startRequestHadId(ApiConfig.getViewMembers1_5(),
						params, membersHandler);
			}
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
	}

	@Override
	protected void findView(View mView) {
		super.findView(mView);
		stateView = (TextView) mView.findViewById(R.id.huodong_state);
		cancelUserView = (TextView) mView.findViewById(R.id.cancle_user);

		refreshListView = (RefreshListView) mView
				.findViewById(R.id.fragment_member_lv);// 获取控件
		refreshListView.setMode(Mode.BOTH);// 设置刷新的类型（上拉/下拉）
		listView = refreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setSelector(R.color.transparent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_huodong_members_yoyo,
				container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setListener, so the receiver lives only as long as the
		// fragment.
		getActivity().unregisterReceiver(updateReceiver);
	}

	@Override
	protected void setListener() {
		super.setListener();

		// MembersUpdateReceiver reloads only for the first two actions; "refresh" there just
		// resets pageIndex to 1.
		IntentFilter filter = new IntentFilter();
		filter.addAction("detail2members");
		filter.addAction("update_people_list");
		filter.addAction("refresh");
		getActivity().registerReceiver(updateReceiver, filter);

		refreshListView.setOnRefreshListener(refreshListener);// 设置刷新的监听器
		listView.setOnItemClickListener(new MemberItemClickListener(this));

	}
}
