/*
 * Touch listener on the edit text that closes the face panel and marks the keyboard as showing
 * whenever the text field is touched.
 */
package net.quameto.guluguluapp.common.send.ui;

import android.view.MotionEvent;
import android.view.View;

import net.quameto.guluguluapp.R;

class EditTouchListener implements View.OnTouchListener{
	
	final CompleteBottomView owner;
	
	EditTouchListener(CompleteBottomView owner){
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.setClickLeftButton(false);
		owner.editText.setEnabled(true);
		owner.getFaceView().setVisibility(View.GONE);
		owner.emotionImageView.setBackgroundResource(R.drawable.btn_comment_face_xml);
		owner.setSoftKeyboardShowing(true);
		owner.isFaceViewShowing = false;
		// Returning false leaves the event unconsumed, so the edit text still does its own touch
		// handling such as placing the cursor.
		return false;
	}

}
