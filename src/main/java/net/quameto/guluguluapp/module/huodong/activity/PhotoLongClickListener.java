/*
 * A long press on the discussion-tab photo button opens the share activity with the selected-image
 * key and a null second argument.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import net.quameto.guluguluapp.module.circle.CircleConstants;

class PhotoLongClickListener implements View.OnLongClickListener {
    final HuodongTabPageListener listener;
    
    PhotoLongClickListener(HuodongTabPageListener listener) {
        this.listener = listener;
    }
    
    @Override
    public boolean onLongClick(View v) {
        listener.activity.startShareActivity(CircleConstants.selectedImageKey(), null);
        // Returning true consumes the long press, so the ordinary click does not also open the
        // chooser.
        return true;
    }
}
