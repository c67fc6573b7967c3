/*
 * Holds a content string and three tier objects, each an explain string array with an int grade,
 * as a serializable Response subtype. The three tier classes have the same shape and differ only
 * by type, so code can tell the tiers apart only by which getter it calls. They are non-static
 * inner classes, so creating one outside this class needs an enclosing instance, as in item.new
 * senior().
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class AboutCircleWebItem extends Response implements Serializable {

	private static final long serialVersionUID = 2099717844465543832L;

	private String content;
	private ordinary ordinary;
	private authentication authentication;
	private senior senior;

	public AboutCircleWebItem() {
	}

	/**
	 * Stores the four references as given; any of them may be null, and its getter then returns
	 * null.
	 */
	public AboutCircleWebItem(String content, ordinary ordinary, authentication authentication,
			senior senior) {
		super();
		this.content = content;
		this.ordinary = ordinary;
		this.authentication = authentication;
		this.senior = senior;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public authentication getAuthentication() {
		return authentication;
	}

	public String getContent() {
		return content;
	}

	public ordinary getOrdinary() {
		return ordinary;
	}

	public senior getSenior() {
		return senior;
	}

	public void setAuthentication(authentication authentication) {
		this.authentication = authentication;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOrdinary(ordinary ordinary) {
		this.ordinary = ordinary;
	}

	public void setSenior(senior senior) {
		this.senior = senior;
	}

	/**
	 * grade starts at 0 and explain at null until set. As an inner class, each instance holds its
	 * enclosing item, so serializing a tier on its own also writes that item.
	 */
	public class authentication implements Serializable {
		private String[] explain;
		private int grade;

		public authentication() {
			super();
		}

		public String[] getExplain() {
			return explain;
		}

		public int getGrade() {
			return grade;
		}

		public void setExplain(String[] explain) {
			this.explain = explain;
		}

		public void setGrade(int grade) {
			this.grade = grade;
		}

	}

	/**
	 * Same shape and defaults as authentication.
	 */
	public class ordinary implements Serializable {
		private String[] explain;
		private int grade;

		public ordinary() {
			super();
		}

		public String[] getExplain() {
			return explain;
		}

		public int getGrade() {
			return grade;
		}

		public void setExplain(String[] explain) {
			this.explain = explain;
		}

		public void setGrade(int grade) {
			this.grade = grade;
		}

	}

	/**
	 * Same shape and defaults as authentication.
	 */
	public class senior implements Serializable {
		private String[] explain;
		private int grade;

		public senior() {
			super();
		}

		public String[] getExplain() {
			return explain;
		}

		public int getGrade() {
			return grade;
		}

		public void setExplain(String[] explain) {
			this.explain = explain;
		}

		public void setGrade(int grade) {
			this.grade = grade;
		}

	}

}
