/*
 * Passes download broadcasts back into a DownloadAdapter. For the adapter's own action it finds
 * the item named by the id extra and calls the callback that matches the type extra. It then hands
 * the intent to handleBroadcast.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.util.ToastUtil;

class DownloadReceiver extends BroadcastReceiver {

    final DownloadAdapter adapter;

    DownloadReceiver(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(adapter.getActionName())) {
            int type = intent.getIntExtra("type", -1);
            String id = intent.getStringExtra("id");
            // For the adapter's action, an id that is not in the current items ends handling here,
            // before handleBroadcast is reached.
            DownloadingModel model = adapter.findModelById(id, adapter.items);
            if (model == null) {
                return;
            }
            switch (type) {
                // Type 1 forces the percentage to 100 before onDownloaded.
                case 1:
                    model.downloadedPrecent = 100L;
                    adapter.onDownloaded(model);
                    break;
                case 0:
                    // Type 0 copies the reported progress, which defaults to 0 when the extra is
                    // missing.
                    int progress = intent.getIntExtra(
                            "process_progress", 0);
                    model.downloadedPrecent = progress;
                    adapter.onDownloading(model);
                    break;
                case 2:
                    adapter.onPrepared(model);
                    break;
                case 9:
                    // Type 9 shows the error text only when it is non-empty, then calls onError.
                    // Unknown types are ignored.
                    String errorMsg = intent
                            .getStringExtra("error_info");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showToast(errorMsg);
                    }
                    adapter.onError(model);
                    break;
                default:
                    break;
            }
        } else if ("action_delete_face".equals(action)) {
        }
        // Also reached for other actions, so subclasses can handle the actions they added in
        // addFilterActions.
        adapter.handleBroadcast(context, intent);
    }
}
