/*
 * Plain mutable holder of the three values; x and y read 0.0 and the address null until set, and
 * nothing checks that they belong together.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

/**
 * A shared position in a chat message: the address text and its coordinates.
 */
public class LocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private double x;
	private double y;

	public String getAddress() {
		return address;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}
}
