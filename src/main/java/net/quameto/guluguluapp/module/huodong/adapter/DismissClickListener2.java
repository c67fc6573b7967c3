package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final MemberListAdapter adapter;

    DismissClickListener2(MemberListAdapter memberListAdapter) {
        adapter = memberListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        // confirmDialog is always set before this listener is attached, in showConfirmDialog.
        adapter.confirmDialog.dismiss();
    }
}
