/*
 * Forwards list clicks to the dialog's listener with the index counted from the first option. When
 * a title row is shown, position 1 becomes index 0 and a click on the title itself arrives as -1.
 */
package net.quameto.guluguluapp.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class BottomDialogItemClickListener implements AdapterView.OnItemClickListener {
    final BottomDialog dialog;

    BottomDialogItemClickListener(BottomDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(dialog.itemClickListener != null) {
            int index=position;
            if(!TextUtils.isEmpty(dialog.title)) {
                index--;
            }
            dialog.itemClickListener.onItemClick(parent, view, index, id);
        }
    }
}
