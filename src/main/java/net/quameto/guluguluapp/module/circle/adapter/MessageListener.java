/*
 * Callback that receives each operation result message after CircleMemberManageAdapter has applied
 * it to its list.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Message;

public interface MessageListener {

    void onMessageResult(Message msg);
}
