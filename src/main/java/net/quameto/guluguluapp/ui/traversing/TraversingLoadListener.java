/*
 * Applies the group window's outcome to TraversingView. On completion it sets the group name and
 * avatar and hides the title bar's right button; on cancel it hides groupLayout and shows that
 * button.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.graphics.Bitmap;
import android.view.View;

class TraversingLoadListener implements GroupCreateListener {
    final TraversingView owner;

    TraversingLoadListener(TraversingView traversingView) {
        owner = traversingView;
    }

    /**
     * Both paths refresh owner.adapter. The right button is hidden when show is true and visible
     * when it is false, and this step is skipped if titleBar is null.
     */
    private void applyGroupAvatar(Bitmap bmp, boolean show) {
        if (show) {
            owner.setGroupAvatar(bmp);
        } else {
            owner.groupLayout.setVisibility(View.GONE);
        }
        owner.adapter.notifyDataSetChanged();
        if (owner.titleBar != null) {
            owner.titleBar.getRightBtn().setVisibility(
                    show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCancel() {
        applyGroupAvatar(null, false);
    }

    @Override
    public void onComplete(String groupName, Bitmap bmp) {
        owner.groupName.setText(groupName);
        applyGroupAvatar(bmp, true);
    }
}
