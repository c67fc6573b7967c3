package net.quameto.guluguluapp.module.friend.utils;

/**
 * Worker thread that empties the pull queue.
 */
final class MessageReceiveCenter$1 extends Thread {
    @Override
    public void run() {
        MessageReceiveCenter.requsetMessage();
    }
}
