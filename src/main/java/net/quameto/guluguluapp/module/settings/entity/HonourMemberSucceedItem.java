/*
 * Holds a content text and a nickname as a Response subclass, with plain getters and setters.
 * Unlike most classes here, it has no data list of its own type.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 荣誉会员成功项
 */
public class HonourMemberSucceedItem extends Response implements Serializable {

	private static final long serialVersionUID = 6558997742796726367L;

	private String content;
	private String nickName;

	public HonourMemberSucceedItem() {
		super();
	}

	/**
	 * Both strings are stored as given, and null is accepted.
	 */
	public HonourMemberSucceedItem(String content, String nickName) {
		super();
		this.content = content;
		this.nickName = nickName;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getContent() {
		return content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
