/*
 * Position and place text, with coordinates kept as strings.
 */
package net.quameto.guluguluapp.module.topic.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Location implements Serializable {

	private static final long serialVersionUID = -9157922955383586277L;
	public String X = "";

	public String Y = "";

	public String info = "";

	public String address = "";

	public double getX() {
		// Empty or literal "null" reads as 0. Any other non-numeric text makes Double.valueOf
		// throw NumberFormatException.
		if (TextUtils.isEmpty(X) || "null".equals(X))
			return 0;
		else
			return Double.valueOf(X);
	}

	public double getY() {
		if (TextUtils.isEmpty(Y) || "null".equals(Y))
			return 0;
		else
			return Double.valueOf(Y);

	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String info) {
		this.info = info;
	}

	public void setX(double x) {
		// Stores the coordinate as its decimal text, for example 1.5 becomes "1.5".
		X = "" + x;
	}

	public void setY(double y) {
		Y = "" + y;
	}

}
