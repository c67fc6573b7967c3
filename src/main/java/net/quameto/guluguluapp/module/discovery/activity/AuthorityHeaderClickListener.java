/*
 * Click listener for the authority list header. A tap opens MyPrivilegeCardAcitity, using the
 * context of the activity held by the given MyAuthorityHandler.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.view.View;

class AuthorityHeaderClickListener implements View.OnClickListener {

    final MyAuthorityHandler handler;

    AuthorityHeaderClickListener(MyAuthorityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        MyPrivilegeCardAcitity.launch(handler.activity.getContext());
    }
}
