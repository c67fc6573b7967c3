/*
 * Holds one points activity record as a Response subclass: a title, a balance, a join type, a long
 * biginttime and a poster URL. Its data field lists the same type. The poster is stored as a raw
 * string, but getPosterUrl returns an ImagePackage built from that string and a cached package.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.common.been.ImagePackage;

/**
 * 积分信任度项
 */
public class IntegralTrustworthinessItem extends Response implements
		Serializable {

	private static final long serialVersionUID = -8602924944664937737L;

	private List<IntegralTrustworthinessItem> data;
	private long biginttime;
	private String activityTitle;
	private int balance;
	private String joinType;
	private String posterUrl;
	/**
	 * posterUrlPackage is set by neither the constructors nor setPosterUrl; only getPosterUrl
	 * assigns it.
	 */
	private ImagePackage posterUrlPackage;

	public IntegralTrustworthinessItem() {
		super();
	}

	/**
	 * This constructor leaves posterUrlPackage null until getPosterUrl is first called.
	 */
	public IntegralTrustworthinessItem(
			List<IntegralTrustworthinessItem> data, long biginttime,
			String activityTitle, int balance, String joinType, String posterUrl) {
		super();
		this.data = data;
		this.biginttime = biginttime;
		this.activityTitle = activityTitle;
		this.balance = balance;
		this.joinType = joinType;
		this.posterUrl = posterUrl;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public int getBalance() {
		return balance;
	}

	public long getBiginttime() {
		return biginttime;
	}

	public List<IntegralTrustworthinessItem> getData() {
		return data;
	}

	public String getJoinType() {
		return joinType;
	}

	/**
	 * Each call passes the cached package and the raw string to ImagePackage.check and stores the
	 * result back in posterUrlPackage. The getter returns an ImagePackage while the setter takes a
	 * String, so bean tools that pair them see two different types.
	 */
	public ImagePackage getPosterUrl() {
		posterUrlPackage = ImagePackage.check(posterUrlPackage, posterUrl);
		return posterUrlPackage;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setBiginttime(long biginttime) {
		this.biginttime = biginttime;
	}

	public void setData(List<IntegralTrustworthinessItem> data) {
		this.data = data;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	/**
	 * This setter only changes the raw string; the cached package changes on the next getPosterUrl
	 * call.
	 */
	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}
}
