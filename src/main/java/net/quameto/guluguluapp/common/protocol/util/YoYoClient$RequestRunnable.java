package net.quameto.guluguluapp.common.protocol.util;

import java.util.HashMap;
import java.util.Map;

class YoYoClient$RequestRunnable implements Runnable {
    private String servlet;
    private BaseClient.RequstObjTab tabObj;

    public YoYoClient$RequestRunnable(String servlet, BaseClient.RequstObjTab tabObj) {
        this.servlet = servlet;
        this.tabObj = tabObj;
    }

    /**
     * The listener is read once, before the cache read. The cache read may deliver a reply without
     * removing the listener, so the same listener then also receives the network reply.
     */
    public void run() {
        ResponeHandler<?> listener = YoYoClient.getResponeListener(this.tabObj);
        HashMap map = null;
        try {
            if (this.tabObj != null && this.tabObj.requsetObj != null && this.tabObj.requsetObj instanceof Map) {
                map = (HashMap) this.tabObj.requsetObj;
            }
            // cache-only requests stop once the cached data has been delivered
            if (YoYoClient.readCache(this.tabObj, listener) && map != null
                    && map.containsKey(YoYoClient.onlyReadCacheDataKey)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The network reply is sent as non-cache data, so handleMessage removes the listener after
        // this delivery.
        YoYoClient.sendMessageToHandler(BaseClient.toDoRequset(this.servlet, this.tabObj, listener, false), false, false);
    }
}
