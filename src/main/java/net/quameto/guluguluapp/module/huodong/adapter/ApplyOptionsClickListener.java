/*
 * Shows the shared option popup above a row's right button when that button is tapped, creating
 * the popup on first use.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

import net.quameto.guluguluapp.util.MenuPopupWindow;

class ApplyOptionsClickListener implements View.OnClickListener {
    final HuodongJoininApplyAdapter owner;

    ApplyOptionsClickListener(HuodongJoininApplyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The popup and its item listener are built once and stored on the adapter, so later taps
        // on any row reuse them.
        if (owner.actionSheet == null) {
            owner.actionSheet = new MenuPopupWindow(owner.context);
            owner.actionSheet
                    .setItemClickListener(new ApplyOptionItemClickListener(this));
        }
        // The two entries match the two positions that ApplyOptionItemClickListener handles.
        String[] itemsNormal = new String[] { "", "" };
        owner.actionSheet.setItemsAndShow(itemsNormal, null);
        owner.actionSheet.showAbove(owner.itemView.getRightBtn());
    }
}
