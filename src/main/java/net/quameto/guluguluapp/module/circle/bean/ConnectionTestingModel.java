/*
 * Relationship test result that also carries a Bitmap; the constructor forwards id, nickname and
 * portrait url to the parent.
 */
package net.quameto.guluguluapp.module.circle.bean;

import android.graphics.Bitmap;

import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;

public class ConnectionTestingModel extends RelationshipTestResult {

	public Bitmap bitmap;

	public ConnectionTestingModel(String id, String nickname, String portraitUrl) {
		super(id, nickname, portraitUrl);
	}
}
