package net.quameto.guluguluapp.util;

import java.util.TimerTask;

/**
 * Runs shortly after a crash on the main thread: writes the crash log, then ends the process.
 */
class CrashLogTask extends TimerTask {
	final CrashHandler handler;
	final Throwable throwable;

	CrashLogTask(CrashHandler handler, Throwable throwable) {
		this.handler = handler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		if (throwable != null) {
			handler.writeCrashLog(throwable);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}
