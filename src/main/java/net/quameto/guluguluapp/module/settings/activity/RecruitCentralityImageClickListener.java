/*
 * Acts on the menu shown for an attached image. Row 0 opens a viewer over the images, and row 1
 * removes the image at clickedPosition and refreshes the grid. Both rows rely on state the grid
 * tap stored on the activity. After any row, the hint shows when one entry is left, and the menu
 * closes.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;

class RecruitCentralityImageClickListener implements AdapterView.OnItemClickListener {
    final RecruitCentralityIndividualInfoActivity activity;

    RecruitCentralityImageClickListener(RecruitCentralityIndividualInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            // The loop stops one short of the list size, so the last entry is never passed. With 3
            // entries, images 0 and 1 go to the viewer with a count of 2.
            for (int i = 0; i < -1 + this.activity.attachImages.size(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.url = this.activity.attachImages.get(i).getThumUrlWidthSize();
                imageInfo.thumbUrl = this.activity.attachImages.get(i).getOriginUrlWidthSize();
                imageInfo.objectId = XmppUtils.getCurrentUserName();
                imageInfos.add(imageInfo);
            }
            // The a_10 dimension, truncated to int, is passed for two size arguments of the
            // viewer.
            int j = (int) this.activity.getResources().getDimension(R.dimen.a_10);
            ShowImageWindow.open(this.activity.placeholderView, imageInfos, this.activity.mode, -1 + this.activity.attachImages.size(), j, j, -1);
        } else if (position == 1) {
            this.activity.attachImages.remove(this.activity.clickedPosition);
            this.activity.imageAdapter.notifyDataSetChanged();
            // The hint is shown first and then hidden again only when the new first entry has a
            // thumbnail URL.
            this.activity.gridHintText.setVisibility(View.VISIBLE);
            if (this.activity.attachImages.get(0).getThumUrlWidthSize() != null) {
                this.activity.gridHintText.setVisibility(View.GONE);
            }
        }
        // Size minus 1 is 0 only when a single entry remains, for example after deleting one of 2
        // entries.
        if (-1 + this.activity.attachImages.size() == 0) {
            this.activity.gridHintText.setVisibility(View.VISIBLE);
        }
        this.activity.imageMenuDialog.dismiss();
    }
}
