/*
 * A serializable bean with getters only. No code here assigns the fields, so a fresh instance
 * reports a null id and poster, a 0.0 fee and 0 months until they are filled from outside.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

/**
 * One special package of billing-initSpecialPackage: id, fee (0 means free to claim), months of
 * validity and poster image.
 */
public class SpecialModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private double fee;
	private int validMonth;
	private String posterUrl;

	public String getId() {
		return id;
	}

	public double getFee() {
		return fee;
	}

	public int getValidMonth() {
		return validMonth;
	}

	public String getPosterUrl() {
		return posterUrl;
	}
}
