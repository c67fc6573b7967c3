package net.quameto.guluguluapp.common.send.ui;

import net.quameto.guluguluapp.util.ViewUtil;

/**
 * Clears focus from the owner's edit text and hides the soft input; hideSoftKeyboard posts it to
 * run 200 ms later.
 */
class HideKeyboardRunnable implements Runnable{
	
	final CompleteBottomView owner;
	
	HideKeyboardRunnable(CompleteBottomView owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		ViewUtil.unfocusView(owner.editText);
		ViewUtil.hideSoftInput(owner.editText);
	}
}
