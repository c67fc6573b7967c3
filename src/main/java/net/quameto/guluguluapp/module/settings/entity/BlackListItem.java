/*
 * One blocked-user entry whose identity is its id. equals and hashCode both use only id, so
 * collections find or remove an entry by id regardless of nickname, times, type or the isChoose
 * flag.
 */
package net.quameto.guluguluapp.module.settings.entity;

public class BlackListItem {
	private String id;
	private String nickname;
	private String portraitUrl;
	private int type;
	private String createTime;
	private long bigintTime;
	private boolean isChoose;

	@Override
	public boolean equals(Object o) {
		// The same reference is always equal. Otherwise the other object must be a BlackListItem
		// with a non-null id equal to this id. Example: two items with id "7" but different
		// nicknames are equal, while two separate items with null ids are not.
		if (this != o) {
			if (o == null) {
				return false;
			}
			if (o instanceof BlackListItem) {
				BlackListItem other = (BlackListItem) o;
				if (other.getId() == null) {
					return false;
				} else if (!other.getId().equals(this.getId())) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	public long getBigintTime() {
		return bigintTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public int getType() {
		return type;
	}

	/**
	 * Hashes only id, with 0 for a null id, so items that are equal by id fall into the same hash
	 * bucket.
	 */
	@Override
	public int hashCode() {
		return (id == null) ? 0 : id.hashCode();
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setBigintTime(long bigintTime) {
		this.bigintTime = bigintTime;
	}

	/**
	 * isChoose holds selection state and has no effect on equality.
	 */
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setType(int type) {
		this.type = type;
	}
}
