/*
 * A serializable vote model with getters and setters for everything except id. setVote copies
 * another instance's whole state into this one, so an object already held elsewhere shows the new
 * state without being replaced.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Vote of a post (content.avote): its options, whether several may be chosen, and whether the
 * current user has voted.
 */
public class Vote implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	/** Written as the mul attribute of the vote element. */
	private int isMultiSelectable;
	/** 1 once the current user has voted. */
	private int isVoted;
	private List<Item> items;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The accessors use the lowercase spelling "ismultiselectable" while the field is camel case;
	 * tools that map by accessor name see that spelling.
	 */
	public int getIsmultiselectable() {
		return isMultiSelectable;
	}

	public void setIsmultiselectable(int isMultiSelectable) {
		this.isMultiSelectable = isMultiSelectable;
	}

	public int getIsVoted() {
		return isVoted;
	}

	public void setIsVoted(int isVoted) {
		this.isVoted = isVoted;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	/**
	 * Takes over the state of a vote changed elsewhere (e.g. voted on the comment screen).
	 */
	public void setVote(Vote vote) {
		id = vote.id;
		title = vote.title;
		isMultiSelectable = vote.isMultiSelectable;
		isVoted = vote.isVoted;
		items = vote.items;
	}
}
