/*
 * Finishes the read requests sent by requsetServerMessageRead and requsetGroupMessageRead. On both
 * failure and success, the ids of a MessageReadIdRequest tag are removed from the in-flight set so
 * they can be requested again. On success a new thread also writes MarkRead for those ids and
 * broadcasts the change. It passes whether the request has a room id as the isSingleChat flag.
 */
package net.quameto.guluguluapp.module.friend.utils;

import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.MessageReadIdRequest;
import net.quameto.guluguluapp.util.YoYoEnum;

final class MessageReadResponseHandler extends ResponeHandler<Response> {

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	@Override
	public void onFailure(Response responce, Object tag) {
		if (tag != null && tag instanceof Request) {
			if (tag instanceof MessageReadIdRequest) {
				MessageReadIdRequest request = (MessageReadIdRequest) tag;
				MessageProcessingCenter.doAfterRequsetRead(request.getIds());
			}

		}
	}

	@Override
	public void onSuccess(Response responce, Object tag) {
		if (tag != null && tag instanceof Request) {
			if (tag instanceof MessageReadIdRequest) {
				
				final MessageReadIdRequest request = (MessageReadIdRequest) tag;

				final String ids = request.getIds();

				// The ids are released before the thread starts, so a new request for them is
				// possible while the database write is still pending.
				MessageProcessingCenter.doAfterRequsetRead(ids);

				Thread thread = new Thread() {
					@Override
					public void run() {

						// The ids may be comma-joined; setMessageSendStates broadcasts them once
						// and overwrites the stored state without a forward check.
						MessageProcessingCenter.setMessageSendStates(ids,
								 request.getRoomId() != null,
								YoYoEnum.MessageState.MarkRead);
					}
				};
				thread.start();
			}

		}

	}
}
