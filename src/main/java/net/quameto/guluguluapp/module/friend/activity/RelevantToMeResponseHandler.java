/*
 * Shows the friend circle's related-to-me badge from a count response. It stores the response on
 * the activity, then either hides the badge layout or fills it in. onSuccess and onFailure only
 * forward to the onRelevant methods.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.RelevantToMeCount;
import net.quameto.guluguluapp.util.MultimediaUtil;

class RelevantToMeResponseHandler extends
			ResponeHandler<RelevantToMeCount> {

	final FriendCircleActivity activity;
	
	RelevantToMeResponseHandler(FriendCircleActivity activity) {
		this.activity=activity;
	}
	
	public void onRelevantSuccess(
			RelevantToMeCount response, Object requestObject) {
		activity.relevantCount = response;
		// The layout is hidden only when there is no portrait URL and the count is zero. For
		// example, a count of 3 with no URL still shows the layout: the image loader gets a null
		// URL and the text reads "3".
		if (response.getPortraitUrl() == null && response.getRelevantToMeCount() == 0) {
			// INVISIBLE keeps the layout's space, so the views around it do not shift.
			activity.relatedLayout.setVisibility(View.INVISIBLE);
		} else {
			activity.relatedLayout.setVisibility(View.VISIBLE);
			MultimediaUtil.loadImage(response.getPortraitUrl(),
					activity.relatedAvatarView, R.drawable.loadingyuan);
			activity.relatedCountView.setText(response.getRelevantToMeCount() + "");
		}
	}

	public void onRelevantFailure(
			RelevantToMeCount response, Object reqObject) {
		
	}

	@Override
	public void onFailure(RelevantToMeCount response, Object requestObject) {
		onRelevantFailure(response, requestObject);
	}

	@Override
	public void onSuccess(RelevantToMeCount response, Object requestObject) {
		onRelevantSuccess(response, requestObject);
	}

	
}
