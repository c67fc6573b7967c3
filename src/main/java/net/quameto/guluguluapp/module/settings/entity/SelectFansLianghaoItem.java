/*
 * Holds a count and a list of FansContentLianghao entries. Each entry has an id, an int number, an
 * int type and two double prices. The entry class is a non-static inner class, so every entry is
 * tied to an enclosing SelectFansLianghaoItem.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SelectFansLianghaoItem extends Response implements Serializable {

	public SelectFansLianghaoItem(){};

	private static final long serialVersionUID = 6387973642073491819L;
	/**
	 * The field is public and also has a getter and a setter, so it can be changed directly
	 * without going through setThrowCount.
	 */
	public int throwCount;
	/**
	 * Stays null until the constructor or setThrowsPrettyFansNoList supplies it. The getter
	 * returns this same list object.
	 */
	private List<FansContentLianghao> throwsPrettyFansNoList;
	
	/**
	 * Stores the count and the list reference exactly as given.
	 */
	public SelectFansLianghaoItem(int throwCount,
			List<FansContentLianghao> throwsPrettyFansNoList) {
		this.throwCount = throwCount;
		this.throwsPrettyFansNoList = throwsPrettyFansNoList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getThrowCount() {
		return throwCount;
	}
	public List<FansContentLianghao> getThrowsPrettyFansNoList() {
		return throwsPrettyFansNoList;
	}
	
	
	public void setThrowCount(int throwCount) {
		this.throwCount = throwCount;
	}
	public void setThrowsPrettyFansNoList(
			List<FansContentLianghao> throwsPrettyFansNoList) {
		this.throwsPrettyFansNoList = throwsPrettyFansNoList;
	}
	
	/**
	 * Because it is not static, it can only be created through an existing outer object, written
	 * as outer.new FansContentLianghao(). Java serialization of an entry also writes that outer
	 * object.
	 */
	public class FansContentLianghao implements Serializable {

		/**
		 * Sets an empty id and zero for the number, the type and both prices, so an unfilled entry
		 * never has a null id.
		 */
		public FansContentLianghao()
		{
			id = "";
			prettyFansNo = 0;
			prettyFansNoType = 0;
			showPrice = 0.0;
			userPrice = 0.0;
		}
		
		public String id;
		public int prettyFansNo;
		public int prettyFansNoType;
		/**
		 * showPrice and userPrice are two separate doubles. Setting one never changes the other.
		 */
		public double showPrice;
		public double userPrice;
		
		public String getId() {
			return id;
		}
		public int getPrettyFansNo() {
			return prettyFansNo;
		}
		public int getPrettyFansNoType() {
			return prettyFansNoType;
		}
		public double getShowPrice() {
			return showPrice;
		}
		public double getUserPrice() {
			return userPrice;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setPrettyFansNo(int prettyFansNo) {
			this.prettyFansNo = prettyFansNo;
		}
		public void setPrettyFansNoType(int prettyFansNoType) {
			this.prettyFansNoType = prettyFansNoType;
		}
		public void setShowPrice(double showPrice) {
			this.showPrice = showPrice;
		}
		public void setUserPrice(double userPrice) {
			this.userPrice = userPrice;
		}
	}
	
}
