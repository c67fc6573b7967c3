/*
 * Handles the server reply to sending posts. Each returned code is matched against
 * fragment.postList ids, and each matching local post is marked sent and removed. Success and
 * failure both end by calling fragment.onNoSendingPosts, so that callback runs whatever the
 * outcome.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.bean.RequestCodeModelList;
import net.quameto.guluguluapp.util.YoYoEnum;

class SendPostHandler extends ResponeHandler<RequestCodeModelList> {

	final BaseTopicPostFragment fragment;

	SendPostHandler(BaseTopicPostFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onSendSuccess(RequestCodeModelList json, Object r) {
		if (json != null && json.getData() != null
				&& json.getData().size() > 0) {
			for (int m = 0, j = json.getData().size(); m < j; m++) {
				// Does a linear search per returned code and stops at the first post whose id
				// equals the code. For example, codes [a,b] over posts [a,x,b] remove a, then b,
				// leaving [x].
				for (int i = 0, k = 0; i < fragment.postList.size(); ++i) {
					k = i;
					if (json.getData().get(m).code
							.equals(fragment.postList.get(i).getId())) {
						fragment.postList.get(k).sendStatus = YoYoEnum.SendStatus.Success
								.getValue();
						fragment.postList.get(k).setId(json.getData().get(m).objectId);
						// Status and id are updated just before the post leaves the list.
						// resendPost then receives the original code, not the new objectId.
						fragment.postList.remove(k);
						fragment.resendPost(json.getData().get(m).code);
						break;
					}

				}
			}
			// Stopping the refresh and redrawing the list happen only when the reply carried data.
			fragment.stopRefreshing();
			fragment.getAdapter().notifyDataSetChanged();
		}
		fragment.onNoSendingPosts();
	}
	
	public void onSendFailure(RequestCodeModelList json, Object r) {
		fragment.onNoSendingPosts();
	}
	
	@Override
	public void onFailure(RequestCodeModelList response, Object r) {
		onSendFailure(response, r);
	}
	
	@Override
	public void onSuccess(RequestCodeModelList response, Object r) {
		onSendSuccess(response, r);
	}

}
