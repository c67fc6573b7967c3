/*
 * A serializable bean. The empty constructor leaves every field null; the one-argument constructor
 * sets only portraitUrl. nickname is the only field with a setter.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

/**
 * One user who supported ("打榜") a post: an entry of the post's scoreList.
 */
public class Score implements Serializable {

	private static final long serialVersionUID = 1L;
	private String username;
	private String nickname;
	private String portraitUrl;

	public Score() {
	}

	public Score(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}
}
