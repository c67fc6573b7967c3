/*
 * Opens ShowImageWindow when a tapped grid item is selected. It builds one ImageInfo per entry in
 * attachImages, filling url from getUrl(1) and thumbUrl from getUrl(0), and tags each entry with
 * the current user's name from XmppUtils.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;

class RecruitImageClickListener implements AdapterView.OnItemClickListener {

	final RecruitCentralityIndividualInfoActivityNoEditable activity;

	RecruitImageClickListener(
			RecruitCentralityIndividualInfoActivityNoEditable activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<ImageInfo> arrayList = new ArrayList<ImageInfo>();
		for (int i = 0; i < activity.attachImages.size(); i++) {
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.url = activity.attachImages.get(i).getUrl(1);
			imageInfo.thumbUrl = activity.attachImages.get(i).getUrl(0);
			imageInfo.objectId = XmppUtils.getCurrentUserName();
			arrayList.add(imageInfo);
		}
		int magin = (int) activity.getResources().getDimension(R.dimen.a_10);
		// The viewer receives the last valid index, which is size minus one (4 for five images),
		// and the same a_10 margin twice. position indexes the list built above, so the grid must
		// follow attachImages order.
		ShowImageWindow.open(view, arrayList, position,
				activity.attachImages.size() - 1, magin, magin, -1);
	}
}
