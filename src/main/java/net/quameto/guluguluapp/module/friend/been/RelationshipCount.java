/*
 * Holds four integer counts from one reply: concerns, fans, fan increase and room count, each with
 * a plain getter and setter. A count that is never set stays 0, so a zero cannot tell a missing
 * value from a real zero.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class RelationshipCount extends Response {
	private int concernsCount;
	private int fansCount;
	private int increaseFansCount;
	private int mucRoomCount;

	public int getConcernsCount() {
		return concernsCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getIncreaseFansCount() {
		return increaseFansCount;
	}

	public int getMucRoomCount() {
		return mucRoomCount;
	}

	public void setConcernsCount(int count) {
		concernsCount = count;
	}

	public void setFansCount(int count) {
		fansCount = count;
	}

	public void setIncreaseFansCount(int count) {
		increaseFansCount = count;
	}

	public void setMucRoomCount(int count) {
		mucRoomCount = count;
	}

}
