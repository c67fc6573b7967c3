/*
 * When the popup closes, collapses the manage bar on the adapter's last long-pressed row, choosing
 * activity or topic view ids from the model captured when the popup opened. If no long press has
 * happened yet, popupAnchor is null and nothing is hidden.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.widget.PopupWindow;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final CircleMainModel model;
	final CircleMainAdapter adapter;
	
	PopupDismissListener(CircleMainAdapter adapter,CircleMainModel model) {
		super();
		this.model = model;
		this.adapter = adapter;
	}
	
	@Override
	public void onDismiss() {
		if (model.contentType == 2) {
			adapter.hideManageView(adapter.popupAnchor, R.id.activity_bottom_view, R.id.activity_manage_view,
					R.id.img_circle_info_huodong_arraw);
		} else {
			adapter.hideManageView(adapter.popupAnchor, R.id.bottom_view, R.id.topic_manage_view,
					R.id.manage_arrow_imageview);
		}

	}
}
