package net.quameto.guluguluapp.common.send.ui;

import android.view.View;

/**
 * Focus-change listener for the edit text that takes no action when focus is gained or lost.
 */
class EditFocusChangeListener implements View.OnFocusChangeListener{
	
	final CompleteBottomView owner;
	
	EditFocusChangeListener(CompleteBottomView owner){
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
