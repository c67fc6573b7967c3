/*
 * Handles selection clicks in the local image grid and always tells the image listener about a
 * non-null item. In single-select mode it tracks the last picked position and view, so picking a
 * different item first clears the old one.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;
import android.widget.ImageView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.image.adapter.OnImageItemClickListener;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

class LocalGridItemSelectListener implements OnImageItemClickListener {
	final LocalImageFragmentGridView view;

	LocalGridItemSelectListener(LocalImageFragmentGridView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(View view, AttachImageItem ai) {
		if (ai != null) {
			// in single-select mode, deselect the previously chosen item
			if (!this.view.multiSelect && this.view.pendingPosition != ai.position) {
				// A negative pendingPosition means nothing is pending yet. For example, with 2
				// pending and a click on 5, item 2 gets isSelected 0 and its unselected marker,
				// and then 5 becomes pending.
				if (this.view.pendingPosition >= 0) {
					this.view.getImageAdapter().getItems().get(this.view.pendingPosition).isSelected = 0;
					ImageView pendingImageView = (ImageView) this.view.pendingView.findViewById(R.id.select_imageview);
					pendingImageView.setImageResource(R.drawable.xiangche_weixuanzhe);
				}
				this.view.pendingPosition = ai.position;
				this.view.pendingView = view;					
			}
			this.view.getImageListener().onAttachImageSelected(ai.position, view, ai);
		}
	}
}
