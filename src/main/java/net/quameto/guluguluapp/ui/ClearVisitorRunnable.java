package net.quameto.guluguluapp.ui;

/**
 * Clears the zone top view's visitor.
 */
class ClearVisitorRunnable implements Runnable {
	final ZoneTopView zoneTopView;

	ClearVisitorRunnable(ZoneTopView zonetopview) {
		super();
		zoneTopView = zonetopview;
	}

	@Override
	public void run() {
		zoneTopView.setVisitor(null);
	}
}
