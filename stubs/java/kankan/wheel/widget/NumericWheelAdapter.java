// Small working replacement for the wheel widget's number adapter
// (kankan.wheel.widget.NumericWheelAdapter), written from its callers: the numbers minValue to
// maxValue, formatted with a String.format pattern such as "%02d".
package kankan.wheel.widget;

public class NumericWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public int getMaximumLength() {
		int count = getItemsCount();
		if (count == 0) {
			return 0;
		}
		return Math.max(getItem(0).length(), getItem(count - 1).length());
	}
}
