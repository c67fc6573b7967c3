// Stand-in for Samsung's android.hardware.scontext framework API (not in the Android SDK, not
// served by any registry): a sensor-context event. The stand-in device sends none.
package android.hardware.scontext;

public class SContextEvent {
	public SContext scontext;
	private SContextAirMotion airMotion;

	public SContextAirMotion getAirMotionContext() {
		return airMotion;
	}
}
