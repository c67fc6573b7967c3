/*
 * Holds one help entry, a title, a content text and a sort number, in a Response subclass. Its
 * data field lists the same type, so one class serves both as the list holder and as each entry in
 * it. Every member is a plain getter or setter.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 帮助拓展列表View的项
 */
public class HelpExtendedListViewItem extends Response implements Serializable {

	private static final long serialVersionUID = 617972897776349113L;

	private List<HelpExtendedListViewItem> data;
	private String content;
	private String title;
	/**
	 * sortNum defaults to 0, and nothing in this class orders entries by it.
	 */
	private int sortNum;

	public HelpExtendedListViewItem() {
		super();
	}

	/**
	 * data is kept as the caller's list reference, so edits to that list show through getData.
	 */
	public HelpExtendedListViewItem(List<HelpExtendedListViewItem> data,
			String content, String title, int sortNum) {
		super();
		this.data = data;
		this.content = content;
		this.title = title;
		this.sortNum = sortNum;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getContent() {
		return content;
	}

	public List<HelpExtendedListViewItem> getData() {
		return data;
	}

	public int getSortNum() {
		return sortNum;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setData(List<HelpExtendedListViewItem> data) {
		this.data = data;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
