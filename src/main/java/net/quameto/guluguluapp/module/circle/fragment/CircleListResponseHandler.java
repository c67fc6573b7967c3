/*
 * Applies a topic-list reply to the fragment. Both paths first compare the request's circleId with
 * the current circle and drop replies for a circle the user has left. Both paths are synchronized
 * on this handler. Success ends the pull-to-refresh, hides the empty text, merges local posts
 * once, then either loads the new page or handles an empty page. Failure ends the refresh, updates
 * the empty state, and may broadcast a circle change.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModelList;
import net.quameto.guluguluapp.util.BroadcastUtil;

/**
 * 加载圈子话题列表
 */
class CircleListResponseHandler extends ResponeHandler<CircleMainModelList> {
	final CircleHomeFragment fragment;

	CircleListResponseHandler(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	public synchronized void handleListSuccess(CircleMainModelList t,
			Object requestArgs) {
		// A reply is applied when the request had no circleId or when no circle is set yet.
		String id = getMapRequstObj(requestArgs).get("circleId");
		// 已经切换到别的圈子了，不做刷新列表处理
		if (fragment.circle != null) {
			if (!TextUtils.isEmpty(id) && !id.equals(fragment.circle.id)) {
				return;
			}
		}
		if (!fragment.titleExpanded) {
			fragment.updateTitleBar(false);
		}
		fragment.refreshListView.setRefreshComplete(3);
		fragment.emptyText.setVisibility(View.GONE);
		fragment.loadLocalPostsOnce();

		if (t != null && t.getList() != null && t.getList().size() > 0) {
			// Copies the reply's topic and activity paging values onto the fragment before handing
			// the list, with the same request arguments, to the asynchronous loader.
			fragment.topicRankCount = t.topicRankCount;
			fragment.topicTime = t.topicTime;
			fragment.topicType = t.topicType;
			fragment.activityTime = t.activityTime;
			fragment.activityRankCount = t.activityRankCount;
			fragment.activityType = t.activityType;
			fragment.loadCircleDataAsync(t.getList(), requestArgs);
		} else if (t != null && t.getList() != null && t.getList().size() == 0) {
			// An empty list whose request carried activityTime or topicTime counts as a later page
			// that ran out. The end line is then shown only when more than 10 models are loaded,
			// for example 12 models and an empty second page. An empty list without either key
			// clears the succeeded models and refreshes the footer.
			if (!TextUtils.isEmpty(getMapRequstObj(requestArgs).get(
					"activityTime"))
					|| !TextUtils.isEmpty(getMapRequstObj(requestArgs)
							.get("topicTime"))) {
				if (fragment.circleModels.size() > 10) {
					fragment.listView.showEndLine();
				}
			} else {
				fragment.removeSucceededModels();
				fragment.adapter.notifyDataSetChanged();
				fragment.refreshFooter();
			}
		}
		// Only a reply that passes the circle check clears refreshing. A dropped stale reply
		// leaves the flag as it was.
		fragment.refreshing = false;
	}

	public synchronized void handleListFailure(CircleMainModelList t,
			Object requestArgs) {
		String id = getMapRequstObj(requestArgs).get("circleId");
		// 已经切换到别的圈子了，不做刷新列表处理
		if (fragment.circle != null) {
			if (!TextUtils.isEmpty(id) && !id.equals(fragment.circle.id)) {
				return;
			}
		}

		fragment.loadLocalPostsOnce();
		fragment.updateEmptyState();
		fragment.refreshing = false;
		fragment.refreshListView.setRefreshComplete(3);

		if (t != null && !TextUtils.isEmpty(t.getMsg())) {
			// Code -301 broadcasts a circle-changed event carrying the circleId and the code,
			// except when fromPageType is 1. A null reply or an empty message sends nothing.
			if (t.getCode() == -301) {
				if (fragment.fromPageType != 1) {
					Bundle bundle = new Bundle();
					bundle.putString("circleId", id);
					bundle.putInt("code", t.getCode());
					BroadcastUtil.sendBroadcast(fragment.getActivity(),
							CircleConstants.circleChangedAction(), bundle);
				}
			}
		}

		// On failure the title bar is updated only for fromPageType 1, while success updates it
		// for every page type.
		if (fragment.fromPageType == 1 && !fragment.titleExpanded) {
			fragment.updateTitleBar(false);
		}

		fragment.updateFooterHeight();
	}

	@Override
	public void onFailure(CircleMainModelList rb, Object requestArgs) {
		handleListFailure(rb, requestArgs);
	}

	@Override
	public void onSuccess(CircleMainModelList rb, Object requestArgs) {
		handleListSuccess(rb, requestArgs);
	}

}
