/*
 * Holds a public title and an items string array, both null until assigned.
 */
package net.quameto.guluguluapp.module.settings.entity;

public class GroupItem {
	public String title;
	public String[] items;
}
