// Small working replacement for the wheel widget's adapter interface (kankan.wheel.widget.WheelAdapter),
// written from its callers: the items a WheelView shows.
package kankan.wheel.widget;

public interface WheelAdapter {
	String getItem(int index);

	int getItemsCount();

	/** Length in characters of the longest item; 0 if unknown. */
	int getMaximumLength();
}
