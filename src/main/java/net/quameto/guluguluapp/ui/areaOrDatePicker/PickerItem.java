/*
 * Holder for one text entry shown by PickerItemAdapter.
 */
package net.quameto.guluguluapp.ui.areaOrDatePicker;

public class PickerItem {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
