/*
 * Handler owned by PrivilegeDetailAdapter that holds the adapter only weakly, so pending messages
 * do not keep it alive. Each message goes to removeModel only while the adapter still exists.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler {
    private WeakReference<PrivilegeDetailAdapter> adapterRef;

    public WeakHandler(PrivilegeDetailAdapter adapter) {
        adapterRef = new WeakReference<PrivilegeDetailAdapter>(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PrivilegeDetailAdapter adapter = adapterRef.get();
        if (adapter != null) {
            PrivilegeDetailAdapter.removeModel(adapter, msg);
        }
    }
}
