/*
 * Opens the manage popup on a long press only when the model captured at bind time was sent
 * successfully. It always returns true, so the long press is consumed and no click follows it.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.util.YoYoEnum;

class ItemLongClickListener implements View.OnLongClickListener {
	final CircleMainModel model;
	final int position;
	final CircleMainAdapter adapter;
	
	ItemLongClickListener(CircleMainAdapter adapter,
			CircleMainModel model, int position) {
		super();
		this.model = model;
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		if (model.sendStates ==  YoYoEnum.SendStatus.Success.getValue()) {
			adapter.showManageMenu(v, position);
		}
		return true;
	}

}
