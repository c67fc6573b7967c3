/*
 * Passes each loaded main model and its message to the static CircleMainAdapter.onMessageUpdate,
 * together with the fragment's adapter.
 */
package net.quameto.guluguluapp.module.manager;

import android.os.Message;

import net.quameto.guluguluapp.module.circle.adapter.CircleMainAdapter;
import net.quameto.guluguluapp.module.circle.adapter.MainModelCallback;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;

class ManageContentAdapterListener implements MainModelCallback {
    final ManageContentFragment fragment;

    ManageContentAdapterListener(ManageContentFragment manageContentFragment) {
        fragment = manageContentFragment;
    }

    @Override
    public void onMainModelLoaded(Message msg, CircleMainModel model) {
        // The cast assumes fragment.adapter is a CircleMainAdapter; any other adapter type throws
        // ClassCastException here.
        CircleMainAdapter.onMessageUpdate((CircleMainAdapter)fragment.adapter, msg, model);
    }
}
