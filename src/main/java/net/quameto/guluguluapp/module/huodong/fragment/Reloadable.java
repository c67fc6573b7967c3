/*
 * Declares one reload() method that implementers provide.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

public interface Reloadable {
	public void reload();
}
