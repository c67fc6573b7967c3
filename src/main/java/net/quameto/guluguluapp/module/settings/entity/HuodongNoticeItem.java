/*
 * Holds a notice entry as a Response subclass with a string content, day, hours and year parts, an
 * operationType string, a long biginttime and an int type. Its data field lists the same type. The
 * two constructors differ only in whether they set type, and operationType can be set only through
 * its setter.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 活动通知item
 */
public class HuodongNoticeItem extends Response implements Serializable {

	private static final long serialVersionUID = 5503362229708912954L;

	private List<HuodongNoticeItem> data;
	private String day;
	private String content;
	private String hours;
	private String year;
	/**
	 * Neither constructor sets operationType, so it stays null until setOperationType is called.
	 */
	private String operationType;
	private long biginttime;

	/**
	 * type is 0 after the no-argument or six-argument constructor unless setType runs.
	 */
	private int type;

	public HuodongNoticeItem() {
		super();
	}

	/**
	 * This constructor leaves type at 0 and operationType at null; use the seven-argument form to
	 * set type.
	 */
	public HuodongNoticeItem(List<HuodongNoticeItem> data, String day,
			String content, String hours, String year, long biginttime) {
		super();
		this.data = data;
		this.day = day;
		this.content = content;
		this.hours = hours;
		this.year = year;
		this.biginttime = biginttime;
	}

	/**
	 * This constructor matches the six-argument one with type added, and it still leaves
	 * operationType null.
	 */
	public HuodongNoticeItem(List<HuodongNoticeItem> data, String day,
			String content, String hours, String year, long biginttime, int type) {
		super();
		this.data = data;
		this.day = day;
		this.content = content;
		this.hours = hours;
		this.year = year;
		this.biginttime = biginttime;
		this.type = type;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getBiginttime() {
		return biginttime;
	}

	public String getContent() {
		return content;
	}

	public List<HuodongNoticeItem> getData() {
		return data;
	}

	public String getDay() {
		return day;
	}

	public String getHours() {
		return hours;
	}

	public String getOperationType() {
		return operationType;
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

	public void setContent(String content) {
		this.content = content;
	}

	public void setData(List<HuodongNoticeItem> data) {
		this.data = data;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setYear(String year) {
		this.year = year;
	}

}
