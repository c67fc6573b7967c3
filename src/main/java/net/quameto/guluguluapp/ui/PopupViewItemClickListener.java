/*
 * Forwards item clicks to the PopupView's own itemClickListener, but only while its canNotChat
 * flag is false. Clicks are dropped when no listener is set.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;
import android.widget.AdapterView;

class PopupViewItemClickListener implements AdapterView.OnItemClickListener {
    final PopupView popupView;

    PopupViewItemClickListener(PopupView view) {
        popupView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!popupView.canNotChat && popupView.itemClickListener != null) {
            popupView.itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
