package net.quameto.guluguluapp.module.friend.utils;

import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ReceiveMessageResponse;

/**
 * Empty handler; the pull result is taken from the return value of doRequest.
 */
final class MessageReceiveCenter$2 extends ResponeHandler<ReceiveMessageResponse> {
    @Override
    public void onSuccess(ReceiveMessageResponse content, Object tag) {
    }

    @Override
    public void onFailure(ReceiveMessageResponse errContent, Object tag) {
    }
}
