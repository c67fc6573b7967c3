/*
 * Carries the current account's binding state for two third-party accounts, their user names and
 * the bound phone number, as a serializable Response subtype. The three status fields are plain
 * ints that hold 1 or 0 as described on each field. Nothing here checks the range, so any other
 * int passed to a setter is kept as is.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class AccountSettingBean extends Response implements Serializable {

	private static final long serialVersionUID = 1917926643005526710L;

	/** 账号绑定的新浪账号，已绑定则返回1，否则返回0 */
	private int bindSina;
	/** 账号绑定的腾讯账号，已绑定则返回1，否则返回0 */
	private int bindTencent;
	/** 用户是否已完成手机认证，1-完成认证，0-未完成认证 */
	private int isMobileIdentifieds;
	/** 当前登录用户的新浪用户名 */
	private String sinaUsername;
	/** 当前登录用户的腾讯用户名 */
	private String tencentUsername;
	/** 当前登录用户绑定的手机号码 */
	private String mobile;

	public AccountSettingBean() {

	}

	/**
	 * Argument order is bindSina, bindTencent, isMobileIdentifieds, then sinaUsername,
	 * tencentUsername and mobile. The three ints sit together and so do the three strings, so
	 * arguments of the same type that are swapped still compile.
	 */
	public AccountSettingBean(int bindSina, int bindTencent, int isMobileIdentifieds, String sinaUsername, String tencentUsername,
			String mobile) {
		super();
		this.bindSina = bindSina;
		this.bindTencent = bindTencent;
		this.isMobileIdentifieds = isMobileIdentifieds;
		this.sinaUsername = sinaUsername;
		this.tencentUsername = tencentUsername;
		this.mobile = mobile;
	}

	/**
	 * Static accessor for the serialization constant; it plays no part in reading or writing the
	 * fields.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * An instance from the no-argument constructor returns 0 here, which reads as not bound.
	 */
	public int getBindSina() {
		return bindSina;
	}

	public int getBindTencent() {
		return bindTencent;
	}

	public int getIsMobileIdentifieds() {
		return isMobileIdentifieds;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSinaUsername() {
		return sinaUsername;
	}

	public String getTencentUsername() {
		return tencentUsername;
	}

	public void setBindSina(int bindSina) {
		this.bindSina = bindSina;
	}

	public void setBindTencent(int bindTencent) {
		this.bindTencent = bindTencent;
	}

	public void setIsMobileIdentifieds(int isMobileIdentifieds) {
		this.isMobileIdentifieds = isMobileIdentifieds;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSinaUsername(String sinaUsername) {
		this.sinaUsername = sinaUsername;
	}

	public void setTencentUsername(String tencentUsername) {
		this.tencentUsername = tencentUsername;
	}

}
