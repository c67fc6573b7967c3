/*
 * Builds the member list from a members reply. A first page rebuilds the shared list as headers, a
 * spliter and the organizers, then, if any members came back, a second spliter and the members.
 * Later pages only append members, each tagged jointype 2. The adapter for the fragment's role is
 * created once, given the counts on page 1, and notified. Success and failure both hide the
 * spinner, clear loading and end the refresh animation.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.adapter.MemberAdapter;
import net.quameto.guluguluapp.module.huodong.adapter.MemberListAdapter;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;
import net.quameto.guluguluapp.module.huodong.response.ViewMembersResponse;

class ViewMembersHandler extends ResponeHandler<ViewMembersResponse> {

	final HuodongMembersFragment fragment;

	ViewMembersHandler(HuodongMembersFragment membersFragment) {
		super();
		fragment = membersFragment;
	}

	@Override
	public void onFailure(ViewMembersResponse response, Object obj) {
		handleFailure(response, obj);

	}

	@Override
	public void onSuccess(ViewMembersResponse response, Object obj) {
		handleSuccess(response, obj);
	}

	public void handleSuccess(ViewMembersResponse respone, Object obj) {
		LoadingDialog.hideLoading();
		fragment.loading = false;
		// Setting loaded stops later loadMembers calls from showing the spinner themselves.
		fragment.loaded = true;
		if (fragment.refreshListView != null) {
			fragment.refreshListView.onRefreshComplete();
		}

		if (respone != null) {
			// The reply's status replaces the fragment's and is passed to any adapter built below.
			fragment.status = respone.getStatus();
			List<ViewMembersBean> organizers = respone.getOrganizers();
			List<ViewMembersBean> members = respone.getMembers();

			if (fragment.pageIndex == 1) {
				fragment.members.clear();

				fragment.addHeaderItems(respone.getSignupcount(),
						respone.getConcernercount());

				HuodongMembersFragment.addSpliterItem(fragment, 0);

				// Organizers are added without a null check, so the reply must carry a list here
				// even when it is empty.
				fragment.members.addAll(organizers);
				// For example, page 1 with both counts, two organizers and three members gives two
				// headers, spliter 0, two organizers, spliter 1 and three members: nine items.
				if ((members != null) && (members.size() > 0)) {
					HuodongMembersFragment.addSpliterItem(fragment, 1);
					for (ViewMembersBean bean : members) {
						bean.setJointype(2);
						fragment.members.add(bean);
					}
				}

			} else {
				if ((members != null) && (members.size() > 0)) {
					for (ViewMembersBean bean : members) {
						bean.setJointype(2);
						fragment.members.add(bean);
					}
				}
			}
			if (!fragment.isManager) {
				// The adapter is created only on the first successful reply; later replies reuse
				// it, since it already holds the same members list.
				if (fragment.memberAdapter == null) {
					fragment.memberAdapter = new MemberAdapter(
							fragment.getActivity(), fragment.huodongId,
							fragment.status, fragment.members);
					fragment.listView.setAdapter(fragment.memberAdapter);
				}
				if (fragment.pageIndex == 1) {
					fragment.memberAdapter.setCounts(fragment.signupCount,
							fragment.concernerCount,
							respone.getOrganizersCount(),
							respone.getMemberCount());
				}

				fragment.memberAdapter.notifyDataSetChanged();

			} else {
				if (fragment.manageAdapter == null) {
					fragment.manageAdapter = new MemberListAdapter(
							fragment.getActivity(), fragment.huodongId,
							fragment.members, fragment.status,
							respone.getCurrentUserJointype(),
							respone.getCanScore(), false);
					fragment.listView.setAdapter(fragment.manageAdapter);
				}
				if (fragment.pageIndex == 1) {
					fragment.manageAdapter.setCounts(fragment.signupCount,
							fragment.concernerCount,
							respone.getOrganizersCount(),
							respone.getMemberCount());
				}

				fragment.manageAdapter.notifyDataSetChanged();

			}

		}
	}

	public void handleFailure(ViewMembersResponse respone, Object obj) {
		LoadingDialog.hideLoading();
		fragment.loading = false;

		if (fragment.refreshListView != null) {
			fragment.refreshListView.onRefreshComplete();
		}
	}
}
