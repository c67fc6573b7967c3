// Small working replacement for the wheel widget's change listener
// (kankan.wheel.widget.OnWheelChangedListener), written from its callers.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	/** Called when the wheel's current item changes from oldValue to newValue. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
