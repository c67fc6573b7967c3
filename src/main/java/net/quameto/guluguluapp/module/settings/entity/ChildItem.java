/*
 * Holds a public title string array that is null until assigned.
 */
package net.quameto.guluguluapp.module.settings.entity;

public class ChildItem {
	public String[] title;
}
