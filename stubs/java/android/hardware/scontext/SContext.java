// Stand-in for Samsung's android.hardware.scontext framework API (not in the Android SDK, not
// served by any registry): the kind of sensor context an event is about.
package android.hardware.scontext;

public class SContext {
	private final int type;

	public SContext(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
