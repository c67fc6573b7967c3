/*
 * A Response holding eight String fields (address, city, title, tips, times, a portrait URL and
 * two vcard fields), filled either one by one through setters or all at once through the
 * eight-argument constructor. Nothing is copied or checked, and fields left unset stay null.
 */
package net.quameto.guluguluapp.module.huodong.response;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class HuodongCertificationRespone extends Response{
	
	private String address;
	private String city;
	private String portraiturl;
	private String times;
	private String tips;
	private String title;
	private String vcardNum;
	private String vcardid;
	

	
	/**
	 * Leaves every field null, ready to be filled through the setters.
	 */
	public HuodongCertificationRespone() {
		super();
	}

	/**
	 * Arguments come in the order address, city, title, tips, times, vcardid, vcardNum,
	 * portraiturl, which differs from the field declaration order; since all eight are Strings, a
	 * swapped argument still compiles and lands in the wrong field.
	 */
	public HuodongCertificationRespone(String address, String city, String title, String tips, String times,
			String vcardid, String vcardNum, String portraiturl) {
		super();
		this.address = address;
		this.city = city;
		this.title = title;
		this.tips = tips;
		this.times = times;
		this.vcardid = vcardid;
		this.vcardNum = vcardNum;
		this.portraiturl = portraiturl;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getPortraiturl() {
		return portraiturl;
	}

	public String getTimes() {
		return times;
	}

	public String getTips() {
		return tips;
	}

	public String getTitle() {
		return title;
	}

	public String getVcardNum() {
		return vcardNum;
	}

	public String getVcardid() {
		return vcardid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPortraiturl(String portraiturl) {
		this.portraiturl = portraiturl;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVcardNum(String vcardNum) {
		this.vcardNum = vcardNum;
	}

	public void setVcardid(String vcardid) {
		this.vcardid = vcardid;
	}
	
}
