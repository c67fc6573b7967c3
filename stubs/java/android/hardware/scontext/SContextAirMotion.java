// Stand-in for Samsung's android.hardware.scontext framework API (not in the Android SDK, not
// served by any registry): the angle and speed of an air motion.
package android.hardware.scontext;

public class SContextAirMotion {
	private int angle;
	private int speed;

	public int getAngle() {
		return angle;
	}

	public int getSpeed() {
		return speed;
	}
}
