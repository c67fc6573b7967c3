/*
 * A serializable pair of public, mutable ints. The constructor stores both values unchecked, so
 * keeping x no greater than y is up to the caller.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

/**
 * Character range [x, y) of a name inside a comment text, kept with the cached comment.
 */
public class Point implements Serializable {

	private static final long serialVersionUID = 1L;
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
