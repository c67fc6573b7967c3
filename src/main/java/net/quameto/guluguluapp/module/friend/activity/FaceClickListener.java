/*
 * Forwards a face tapped in the face panel to the activity as a face message. A tap without
 * FaceInfo is ignored, and the position, span, column and emoji arguments are not used.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import net.quameto.guluguluapp.ui.faceview.Emoji;
import net.quameto.guluguluapp.ui.faceview.FaceInfo;
import net.quameto.guluguluapp.ui.faceview.OnFaceItemClickListener;

class FaceClickListener implements OnFaceItemClickListener {
    final ChatBaseActivity activity;

    FaceClickListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceItemClick(View view, int position, int spanCount, int moveColumn, Emoji emoji, FaceInfo face) {
        if (face != null) {
            activity.sendFaceMessage(face);
        }
    }

}
