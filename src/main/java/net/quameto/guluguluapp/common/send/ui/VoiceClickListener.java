package net.quameto.guluguluapp.common.send.ui;

import android.view.View;

/**
 * Toggles between voice and text input on each voice-icon tap.
 */
class VoiceClickListener implements View.OnClickListener{
	
	final CompleteBottomView owner;
	
	VoiceClickListener(CompleteBottomView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// isSaying true means the recorder is showing, so the tap returns to text; otherwise it
		// switches to voice.
		if(this.owner.isSaying){
			this.owner.handleVoice();
		}else{
			this.owner.handleKeyboar();
		}
		
	}

}
