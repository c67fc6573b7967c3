/*
 * Handles taps on the emotion icon by recording the tap as a left-button click and then toggling
 * the face panel through handleFaceViewClicked.
 */
package net.quameto.guluguluapp.common.send.ui;

import android.view.View;

class EmotionClickListener implements View.OnClickListener{
	
	final CompleteBottomView owner;
	
	EmotionClickListener(CompleteBottomView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.setClickLeftButton(true);
		this.owner.handleFaceViewClicked();
	}

}
