/*
 * Holds a single package-private text string and has no accessors or other behavior.
 */
package net.quameto.guluguluapp.common.send;

public class YoYosendBean {
	String text;
}
