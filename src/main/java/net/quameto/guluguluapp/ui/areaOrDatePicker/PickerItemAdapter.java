/*
 * Wheel adapter that shows the text of each PickerItem in a list, by position.
 */
package net.quameto.guluguluapp.ui.areaOrDatePicker;

import java.util.List;

import kankan.wheel.widget.WheelAdapter;

public class PickerItemAdapter implements WheelAdapter{

	private List<PickerItem> items;

	public PickerItemAdapter(List<PickerItem> items) {
		super();
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indices or a null list yield null instead of throwing.
		if (index >= 0 && items!=null && index < items.size()) {
			return items.get(index).getText();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		return 0;
	}


}
