/*
 * Data holder for one notice, filled from the reply; only isRead and formatTimes change
 * afterwards, through their setters.
 */
package net.quameto.guluguluapp.module.me.been;

import java.io.Serializable;

import net.quameto.guluguluapp.util.YoYoEnum.ObjectType;

/**
 * One notice of the "Me" tab (user-getUserDynamicNotice); field names are the JSON keys.
 */
public class DynamicNoticeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String content;
	/**
	 * NoticeListHandler also uses this value as the paging cursor for the next request.
	 */
	private long bigintTime;
	/**
	 * Also set to true by the adapter's clearUnread.
	 */
	private boolean isRead;
	/**
	 * Kept as the raw number and converted to ObjectType on every getObjectType call.
	 */
	private int objectType;
	private String parentId;
	private String objectId;
	private String userId;

	/**
	 * Date parts of bigintTime, filled by the time axis row; not part of the reply.
	 */
	private transient int[] formatTimes;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public long getBigintTime() {
		return bigintTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public ObjectType getObjectType() {
		return ObjectType.ObjectTypeEnum(objectType);
	}

	public String getParentId() {
		return parentId;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Null until the time axis row sets it, and it is dropped when the object is serialized.
	 */
	public int[] getFormatTimes() {
		return formatTimes;
	}

	public void setFormatTimes(int[] formatTimes) {
		this.formatTimes = formatTimes;
	}
}
