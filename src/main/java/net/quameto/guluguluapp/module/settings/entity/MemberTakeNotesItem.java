/*
 * Holds one membership record, a content text with month, year and hours strings, as a Response
 * subclass. Its data field lists the same type, so one class holds both the list and each row. All
 * members are plain getters and setters.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 会员记录项
 */
public class MemberTakeNotesItem extends Response implements Serializable {

	private static final long serialVersionUID = 7119565762859539926L;

	private List<MemberTakeNotesItem> data;
	/**
	 * month, year and hours are separate free strings, and nothing here joins or validates them.
	 */
	private String month;
	private String year;
	private String content;
	private String hours;

	public MemberTakeNotesItem() {
		super();
	}

	/**
	 * The list reference is stored as given, not copied, and null is accepted for every argument.
	 */
	public MemberTakeNotesItem(List<MemberTakeNotesItem> data, String month,
			String year, String content, String hours) {
		super();
		this.data = data;
		this.month = month;
		this.year = year;
		this.content = content;
		this.hours = hours;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getContent() {
		return content;
	}

	public List<MemberTakeNotesItem> getData() {
		return data;
	}

	public String getHours() {
		return hours;
	}

	public String getMonth() {
		return month;
	}

	public String getYear() {
		return year;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setData(List<MemberTakeNotesItem> data) {
		this.data = data;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setYear(String year) {
		this.year = year;
	}

}
