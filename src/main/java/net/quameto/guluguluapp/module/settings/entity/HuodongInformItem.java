/*
 * Holds a notice entry with hours, day and year strings, an int type, a long biginttime and a
 * nested Content object carrying the text. It extends Response, and its data field lists the same
 * type, so it can hold either a list or one entry. Callers read the text in two steps, first
 * getContent and then getTxt.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 活动通知item
 */
public class HuodongInformItem extends Response implements Serializable {

	private static final long serialVersionUID = 3370561871474948107L;

	private List<HuodongInformItem> data;
	private String hours;
	private String day;
	private String year;
	private int type;
	/**
	 * biginttime is stored apart from the hours, day and year strings, and no code here keeps them
	 * in step.
	 */
	private long biginttime;

	/**
	 * Content is an object, not a string, so getContent().getTxt() throws NullPointerException
	 * while content is null.
	 */
	private Content content;

	public HuodongInformItem() {
		super();
	}

	public HuodongInformItem(List<HuodongInformItem> data, String hours,
			String day, String year, int type, long biginttime,
			Content content) {
		super();
		this.data = data;
		this.hours = hours;
		this.day = day;
		this.year = year;
		this.type = type;
		this.biginttime = biginttime;
		this.content = content;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getBiginttime() {
		return biginttime;
	}

	public Content getContent() {
		return content;
	}

	public List<HuodongInformItem> getData() {
		return data;
	}

	public String getDay() {
		return day;
	}

	public String getHours() {
		return hours;
	}

	public int getType() {
		return type;
	}

	public String getYear() {
		return year;
	}

	public void setBiginttime(long biginttime) {
		this.biginttime = biginttime;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setData(List<HuodongInformItem> data) {
		this.data = data;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * As a static nested class, Content holds no implicit link to an item. The owner is passed in
	 * explicitly and fixed once in the final field, and serializing a Content also writes that
	 * owner.
	 */
	public static class Content implements Serializable {
		final HuodongInformItem owner;

		public Content(HuodongInformItem item) {
			super();
			this.owner = item;
		}

		/**
		 * txt stays null until setTxt runs, since the constructor sets only the owner.
		 */
		private String txt;

		public String getTxt() {
			return txt;
		}

		public void setTxt(String txt) {
			this.txt = txt;
		}

	}
}
