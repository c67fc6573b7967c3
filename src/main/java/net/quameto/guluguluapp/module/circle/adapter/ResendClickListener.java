/*
 * Requests a resend of the bound row as action code 0 with that row's id. It sets the model's
 * isResending flag first, so further taps do nothing while the flag stays set.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;

class ResendClickListener implements View.OnClickListener {
	final CircleMainModel model;
	final int position;
	final CircleMainAdapter adapter;

	ResendClickListener(CircleMainAdapter adapter,final CircleMainModel model, int position) {
		super();
		this.model = model;
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (!model.isResending) {
			model.isResending = true;
			if (adapter.actionListener != null) {
				adapter.actionListener.onAction(
						0,
						position, adapter.list.get(position).id);
			}
		}
	}

}
