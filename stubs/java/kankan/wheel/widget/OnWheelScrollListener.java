// Small working replacement for the wheel widget's scroll listener
// (kankan.wheel.widget.OnWheelScrollListener), written from its callers.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	/** Called once the wheel has settled on its current item. */
	void onScrollingFinished(WheelView wheel);
}
