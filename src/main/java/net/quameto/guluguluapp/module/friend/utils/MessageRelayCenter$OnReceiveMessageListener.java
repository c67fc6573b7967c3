package net.quameto.guluguluapp.module.friend.utils;

/**
 * Called on the handler thread; the argument is null when there is nothing new or merging failed.
 */
public interface MessageRelayCenter$OnReceiveMessageListener {
    void onReceiveMessage(MessageRelayCenter$NewMessageInfo newMessageInfo);
}
