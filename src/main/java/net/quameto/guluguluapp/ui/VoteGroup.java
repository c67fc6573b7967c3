package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import net.quameto.guluguluapp.R;

public class VoteGroup extends LinearLayout {

	private RadioButton[] radioButtons;
	
	public VoteGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
	}
	
	/**
	 * Builds the buttons only on the first call with a non-empty array; later calls are ignored
	 * even if the options differ.
	 */
	public void setRadioChildByRes(String[] options) {
		if(options != null && options.length > 0) {
			// the tag holds the options once the buttons have been added
			Object tag = getTag();
			if(tag == null) {
				radioButtons = new RadioButton[options.length];
				Drawable icon = getResources().getDrawable(R.drawable.kaiguang_off);
				for(int i = 0; i < options.length; i ++) {
					radioButtons[i] = new RadioButton(getContext());
					radioButtons[i].setText(options[i]);
					// the drawable is sized to its intrinsic bounds so the icon appears.
					radioButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					addView(radioButtons[i]);
				}
				setTag(options);
			}
		}
	}
	
}
