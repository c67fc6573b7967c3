package net.quameto.guluguluapp.module.circle.bean;

import android.graphics.Bitmap;

import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;

/**
 * A relation test result that also carries a bitmap to display.
 */
public class ConnectionTestingModel extends RelationshipTestResult {

	public Bitmap bitmap;

	public ConnectionTestingModel(String data1, String data2, String data3) {
		super(data1, data2, data3);
	}
}
