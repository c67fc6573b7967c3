package net.quameto.guluguluapp.module.friend.utils;

/**
 * Shared across one pull so that a single failed insert stops the server from being acknowledged.
 */
class MessageReceiveCenter$InsertMessageState {
    public boolean isHadFail;
}
