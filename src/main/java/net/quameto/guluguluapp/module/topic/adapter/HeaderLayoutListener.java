/*
 * One-shot layout listener that corrects the owner adapter's running screenHeight once
 * currentItemView has been measured. It swaps the provisional offset for the view's real height
 * and reports the new total through heightListener.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final int offset;
    final BaseTopicPostAdapter owner;

    HeaderLayoutListener(BaseTopicPostAdapter baseTopicPostAdapter, int headerOffset) {
        owner = baseTopicPostAdapter;
        offset = headerOffset;
    }

    @Override
    public void onGlobalLayout() {
        // Replace the old offset with the item view's measured height once it is laid out
        if (owner.heightListener != null) {
            // For example, screenHeight 1000, offset 200 and a measured height of 260 give 1000 -
            // 200 + 260 = 1060.
            owner.screenHeight -= offset;
            owner.screenHeight += owner.currentItemView.getHeight();
            owner.heightListener.onIndexSelected(owner.screenHeight);
        }
        // The listener is removed even when heightListener is null, so the adjustment runs on the
        // first layout pass only.
        owner.currentItemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
