/*
 * Handles a choice in the QR card's options dialog. It dismisses the dialog, then compares the
 * tapped row's text with string resources to either switch to another code or save the card image.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class QuickMarkerMenuListener implements OnItemClickListener {

    final BaseQuickMarkerActivity activity;

    QuickMarkerMenuListener(BaseQuickMarkerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.qrDialog.dismiss();
        // Assumes each row view is a TextView. Text matching neither string only closes the
        // dialog.
        String text = ((TextView) view).getText().toString();
        if (activity.getString(R.string.change_other_quickmack).equals(text))
            activity.onSaveComplete();
        else if (activity.getString(R.string.save_quickmack).equals(text))
            activity.saveCardImage();

    }
}
