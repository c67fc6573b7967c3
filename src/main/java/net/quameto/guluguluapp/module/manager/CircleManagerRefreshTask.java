/*
 * Runnable that reloads the circle detail by calling loadCircleDetail() on the given activity.
 */
package net.quameto.guluguluapp.module.manager;

class CircleManagerRefreshTask implements Runnable {

	final CircleManagerActivity activity;
	
	
	
	CircleManagerRefreshTask(CircleManagerActivity activity) {
		this.activity = activity;
	}



	@Override
	public void run() {
		activity.loadCircleDetail();
	}

}
