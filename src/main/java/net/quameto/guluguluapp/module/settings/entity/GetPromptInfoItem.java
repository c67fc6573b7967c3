/*
 * Serializable Response subtype that holds a prompt's content text and a nickname, both null until
 * set through the constructor or the setters.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class GetPromptInfoItem extends Response implements Serializable {

	private static final long serialVersionUID = 1889824061047907571L;

	private String content;
	private String nickName;

	public GetPromptInfoItem() {
	}

	/**
	 * Takes content before nickName; both are strings, so swapped arguments still compile.
	 */
	public GetPromptInfoItem(String content, String nickName) {
		super();
		this.content = content;
		this.nickName = nickName;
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
