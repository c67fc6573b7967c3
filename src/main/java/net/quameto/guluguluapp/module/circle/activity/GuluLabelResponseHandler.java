/*
 * Replaces GuluLabelActivity's labelItems with the labels from the response and refreshes its
 * adapter. The no-label view is shown or hidden only for responses that did not come from the
 * cache. On failure the refresh is ended and nothing else changes.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.GuluLabelItem;
import net.quameto.guluguluapp.module.circle.bean.GuluLabelListResponse;

class GuluLabelResponseHandler extends ResponeHandler<GuluLabelListResponse>
{
	final GuluLabelActivity activity;

	GuluLabelResponseHandler(GuluLabelActivity activity) {this.activity = activity;}

	public void handleLabelList(GuluLabelListResponse response, Object requestObj)
	{
		this.activity.refreshListView.onRefreshComplete();
		// response is used without a null check, so a null success response throws here, after the
		// refresh has already ended.
		List<GuluLabelItem> labels = response.data;
		// The list is cleared unconditionally, so a null or empty data list leaves no labels. The
		// adapter is notified either way.
		this.activity.labelItems.clear();
		if ((labels != null) && (labels.size() != 0)) {
			this.activity.labelItems.addAll(labels);
		}
		this.activity.adapter.notifyDataSetChanged();
		// The empty view is toggled only when isCacheData says this is not cached data. A cached
		// result leaves its visibility as it was, so an empty cache does not show the no-label
		// view.
		if (!isCacheData(requestObj))
			this.activity.noLabelView.setVisibility(this.activity.labelItems.size() == 0 ? View.VISIBLE : View.GONE);
	}

	public void handleLabelListFailure(GuluLabelListResponse response, Object requestObj)
	{
		this.activity.refreshListView.onRefreshComplete();
	}

	public void onSuccess(GuluLabelListResponse response, Object requestObj)
	{
		handleLabelList(response, requestObj);
	}

	public void onFailure(GuluLabelListResponse response, Object requestObj)
	{
		handleLabelListFailure(response, requestObj);
	}
}
