/*
 * Handles the join-circle friends list response by merging friends and followed users into two
 * member lists on JoinCircleFriendsActivity. It then rebuilds the titled group map that the
 * expandable adapter reads. Success and failure both call onLoadComplete first. On success, a
 * fresh load resets the lists, later pages append, and the loaded page index is stored before
 * nextPage advances it. Failure only ends the loading state.
 */
package net.quameto.guluguluapp.module.circle.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModelList;

class JoinCircleFriendsResponseHandler extends ResponeHandler<CircleMemberModelList> {
	final JoinCircleFriendsActivity activity;

	JoinCircleFriendsResponseHandler(JoinCircleFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleFriendList(CircleMemberModelList friendList, Object requestObj) {
		activity.onLoadComplete();
		if (friendList != null) {
			activity.hostHeader = friendList.friendCount;
			activity.normalHeader = friendList.concernCount;
			// A page-1 request, or one whose bigintTime entry is empty, counts as a fresh load, so
			// earlier members are dropped before this page is added; otherwise pages accumulate.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage")) || "".equals(getMapRequstObj(requestObj).get("bigintTime"))) {
				if (activity.hostMembers != null) {
					activity.hostMembers.clear();
				}
				if (activity.normalMembers != null) {
					activity.normalMembers.clear();
				}
			}

			// Each list is created only once a non-empty page arrives, so hostMembers or
			// normalMembers can stay null when the server never returns entries of that kind.
			if (activity.hostMembers == null && friendList.getFriendList() != null && friendList.getFriendList().size() > 0) {
				activity.hostMembers = new ArrayList<>();
			}

			if (friendList.getFriendList() != null && friendList.getFriendList().size() > 0) {
				activity.hostMembers.addAll(friendList.getFriendList());
			}

			if (activity.normalMembers == null && friendList.getConcerList() != null && friendList.getConcerList().size() > 0) {
				activity.normalMembers = new ArrayList<>();
			}

			if (friendList.getConcerList() != null && friendList.getConcerList().size() > 0) {
				activity.normalMembers.addAll(friendList.getConcerList());
			}

			// Titles and map are rebuilt from scratch on each response, and a group appears only
			// when its list is non-empty. Each title embeds the server count and also serves as
			// the map key; for example, friendCount 12 yields the key "12个好友".
			activity.groupMembers.clear();
			activity.groupTitles.clear();
			if (activity.hostMembers != null && activity.hostMembers.size() > 0) {
				activity.groupTitles.add((new StringBuilder(String.valueOf(activity.hostHeader))).append("个好友").toString());
				activity.groupMembers.put((new StringBuilder(String.valueOf(activity.hostHeader))).append("个好友").toString(), activity.hostMembers);
			}
			if (activity.normalMembers != null && activity.normalMembers.size() > 0) {
				activity.groupTitles.add((new StringBuilder(String.valueOf(activity.normalHeader))).append("个关注").toString());
				activity.groupMembers.put((new StringBuilder(String.valueOf(activity.normalHeader))).append("个关注").toString(), activity.normalMembers);
			}
			activity.expandGroups(activity.groupTitles.size());
			activity.getAdapter().notifyDataSetChanged();
			// Stores the page just loaded, e.g. currentPage "2" sets index 2, and nextPage then
			// moves on from it. The request map must carry a numeric currentPage.
			activity.setPageIndex(Integer.valueOf(getMapRequstObj(requestObj).get("currentPage")).intValue());
			activity.nextPage();
		}
	}

	public void handleFriendListError(CircleMemberModelList friendList, Object requestObj) {
		activity.onLoadComplete();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(CircleMemberModelList response, Object requestObj) {
		handleFriendListError(response, requestObj);
	}

	@Override
	public void onSuccess(CircleMemberModelList response, Object requestObj) {
		handleFriendList(response, requestObj);
	}
}
