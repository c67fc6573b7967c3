// Stand-in for Samsung's android.hardware.scontext framework API (not in the Android SDK, not
// served by any registry): the listener for sensor-context events.
package android.hardware.scontext;

public interface SContextListener {
	void onSContextChanged(SContextEvent event);
}
