package net.quameto.guluguluapp.module;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {

    int position;

    public ItemClickListener2(CircleOperator operator, int position) {
        owner = operator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.handleMenuAction(position);
        owner.confirmDialog.dismiss();
    }

    final CircleOperator owner;
}
