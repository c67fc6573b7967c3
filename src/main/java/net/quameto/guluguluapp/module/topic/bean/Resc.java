/*
 * Recommendation attachment. BaseTopicModel.hasRecs requires a non-empty cid.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

public class Resc implements Serializable {

	private static final long serialVersionUID = -6686659051062257346L;

	public String title;
	public String cid;
	public int isRecruit;

}
