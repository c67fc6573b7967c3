/*
 * Runnable that clears the visitor shown on a ZoneTopView by passing null to setVisitor.
 */
package net.quameto.guluguluapp.ui;

class ClearVisitorRunnable implements Runnable {
	final ZoneTopView zoneTopView;

	ClearVisitorRunnable(ZoneTopView zoneTopView) {
		super();
		this.zoneTopView = zoneTopView;
	}

	@Override
	public void run() {
		zoneTopView.setVisitor(null);
	}
}
