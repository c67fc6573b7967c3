// Stand-in for the Samsung gesture SDK's SgestureHand (not served by any registry): a device
// without air-gesture support. Sgesture.initialize() already refuses such a device; here d
// (device supported) stays false and start() reports no hand movement.
// The nested Info is the project's own first-commit class SgestureHand$Info, moved in here as
// the nested SgestureHand.Info that its callers name.
package com.samsung.android.sdk.gesture;

import android.os.Looper;

public class SgestureHand {
	/** The created hand instance; Info requires one. */
	static Object f;
	/** Whether the device supports hand gestures. */
	static boolean d;
	/** Whether the device reports the speed of the hand movement. */
	boolean e;

	private ChangeListener listener;

	public interface ChangeListener {
		void onChanged(Info info);
	}

	/**
	 * Looper and sgesture are ignored; the SDK delivers hand events on the given looper.
	 */
	public SgestureHand(Looper looper, Sgesture sgesture) {
		f = this;
	}

	/**
	 * type is ignored; the listener is stored but never called.
	 */
	public void start(int type, ChangeListener listener) {
		this.listener = listener;
	}

	public void stop() {
		listener = null;
	}

	public static class Info
	{
	  int a;
	  private int c;
	  long b;
	  private int d;

	  public Info()
	  {
	    if (SgestureHand.f == null)
	      throw new IllegalStateException("SgestureHand.Info : SgestureHand is not created. ");
	    if (!SgestureHand.d)
	      throw new IllegalStateException("SgestureHand.Info : This device is not supported. ");
	  }

	  final void a(int inputAngle)
	  {
	    this.c = inputAngle;
	  }

	  final void b(int inputSpeed)
	  {
	    this.d = inputSpeed;
	  }

	  public int getAngle()
	  {
	    return this.c;
	  }

	  public int getSpeed()
	  {
	    return this.d;
	  }

	  public long getTimeStamp()
	  {
	    return this.b;
	  }

	  public int getType()
	  {
	    return this.a;
	  }
	}
}
