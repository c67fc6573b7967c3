/*
 * Handles a tap on an image grid cell. It records the tapped view and position on the activity. It
 * then opens the image chooser when the entry's isAdd is 0, or shows the image menu for that
 * position otherwise.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

class RecruitCentralityMemberClickListener implements AdapterView.OnItemClickListener {
    final RecruitCentralityIndividualInfoActivity activity;

    RecruitCentralityMemberClickListener(RecruitCentralityIndividualInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // These are set before branching because RecruitCentralityImageClickListener reads them
        // when it opens the viewer.
        this.activity.placeholderView = view;
        this.activity.mode = position;
        if (this.activity.attachImages.get(position).isAdd == 0) {
            this.activity.openImageChooser();
            return;
        }
        this.activity.showImageMenu(position);
    }
}
