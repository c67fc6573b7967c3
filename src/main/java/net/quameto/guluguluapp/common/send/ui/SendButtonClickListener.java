package net.quameto.guluguluapp.common.send.ui;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Handles send-button taps. When the edit text holds anything, the owner's send listener is
 * called; when it is empty, a prompt toast is shown instead.
 */
class SendButtonClickListener implements View.OnClickListener{
	
	final CompleteBottomView owner;
	
	SendButtonClickListener(CompleteBottomView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        // The check is against the exact empty string, so text made only of spaces, such as " ",
        // is still sent, and an unset send listener makes a non-empty tap do nothing.
        if(!(owner.editText.getText().toString()).equals("") ){
           if(owner.sendClickListener != null){
        	   owner.sendClickListener.onClick(v);
           }
        }else{
        	ToastUtil.showToast(ContentTextUtils.getStringById(R.string.input_post_toast));
        }
	}

}
