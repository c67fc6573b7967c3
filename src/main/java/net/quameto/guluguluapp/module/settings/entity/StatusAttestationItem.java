/*
 * A reply bean extending Response with getters only. passFlag and each condition's flag are ints,
 * so callers compare numbers rather than booleans.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * Reply of billing-verifyIdentity: whether the member conditions are met (passFlag non-zero) and
 * one tip per condition.
 */
public class StatusAttestationItem extends Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private int passFlag;
	/**
	 * This is never assigned here, so it stays null until filled from outside; check it before
	 * iterating.
	 */
	private List<statusAttestationList> tipword;

	public int getPassFlag() {
		return passFlag;
	}

	public List<statusAttestationList> getTipword() {
		return tipword;
	}

	/**
	 * One condition: its text and whether it is met (1).
	 */
	public static class statusAttestationList implements Serializable {

		private static final long serialVersionUID = 1L;

		private String content;
		private int flag;

		public String getContent() {
			return content;
		}

		public int getFlag() {
			return flag;
		}
	}
}
