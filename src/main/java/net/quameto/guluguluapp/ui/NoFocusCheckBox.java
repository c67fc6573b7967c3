/*
 * Image view that acts as a check box by swapping between two drawables, with a click listener
 * built around itself in each constructor. applyChecked is the single place where the image and
 * the checked state change. setChecked and setImages both go through it, and neither calls either
 * stored listener.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.quameto.guluguluapp.R;

public class NoFocusCheckBox extends ImageView {

	public NoFocusCheckBox(Context context) {
		super(context);
		initClick();
	}
	
	public NoFocusCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClick();
	}
	
	public NoFocusCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClick();
	}
	
	boolean checked;
	boolean checkable = true;
	
	NoFocusCheckBoxChangeListener checkListener;
	NoFocusCheckBoxToggleListener uncheckListener;
	
	private int checkedImage = R.drawable.toupiao_duoxuan2;
	private int uncheckedImage = R.drawable.toupiao_duoxuan1;

	final void applyChecked(boolean checked) {
		setImageResource(checked ? checkedImage : uncheckedImage);
		this.checked = checked;
	}

	private void initClick() {
		setImageResource(uncheckedImage);
		setOnClickListener(new NoFocusCheckBoxClickListener(this));
	}
	
	/**
	 * Swaps both drawables and redraws at once for the current state, so the new images apply
	 * without toggling.
	 */
	public void setImages(int uncheckedImage, int checkedImage) {
		this.uncheckedImage = uncheckedImage;
		this.checkedImage = checkedImage;
		
		applyChecked(checked);
	}

	public boolean isChecked() {
		return checked;
	}
	
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	/**
	 * Changes the state and image only; neither stored listener is called from here.
	 */
	public void setChecked(boolean checked) {
		applyChecked(checked);
	}

	public void setOnCheckedChangeListener(NoFocusCheckBoxChangeListener checkListener) {
		this.checkListener = checkListener;
	}

	public void setOnNoCheckedChangeListener(NoFocusCheckBoxToggleListener uncheckListener) {
		this.uncheckListener = uncheckListener;
	}
}
