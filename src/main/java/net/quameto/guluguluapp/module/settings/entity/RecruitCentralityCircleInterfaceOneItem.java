/*
 * Describes one circle entry with an id, a name, an int isFire flag, a portrait address and a host
 * id. Like the other circle items, it also holds a data list of its own type, so one object can
 * carry a whole list of entries. The fields are filled either all at once through the six-argument
 * constructor or one at a time through the setters.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class RecruitCentralityCircleInterfaceOneItem extends Response implements Serializable {

	public RecruitCentralityCircleInterfaceOneItem(){}

	private static final long serialVersionUID = -5917035465892672750L;

	/**
	 * The list's elements are the same class. It stays null until the constructor or setData
	 * supplies it, and getData returns the stored reference.
	 */
	private List<RecruitCentralityCircleInterfaceOneItem> data;
	
	private String id;
	private int isFire;
	private String name;
	private String portraitUrl;
	private String hostId;
	
	/**
	 * Assigns all six fields directly in the order given. No argument is checked for null.
	 */
	public RecruitCentralityCircleInterfaceOneItem(List<RecruitCentralityCircleInterfaceOneItem> data, String id,
			int isFire,String name, String portraitUrl, String hostId) {
		this.data = data;
		this.id = id;
		this.isFire = isFire;
		this.name = name;
		this.portraitUrl = portraitUrl;
		this.hostId = hostId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<RecruitCentralityCircleInterfaceOneItem> getData() {
		return data;
	}
	
	public String getHostId() {
		return hostId;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the raw int. No boolean view is provided, so callers compare the value themselves.
	 */
	public int getIsFire() {
		return isFire;
	}
	public String getName() {
		return name;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}
	
	
	public void setData(List<RecruitCentralityCircleInterfaceOneItem> data) {
		this.data = data;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setIsFire(int isFire) {
		this.isFire = isFire;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	
	
}
