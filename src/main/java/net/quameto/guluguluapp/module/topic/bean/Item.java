/*
 * Vote option with its number, title, vote count and selection state.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

public class Item implements Serializable {

	private static final long serialVersionUID = 7525678803545736878L;
	public String id;

	public int itemNo;

	public int selected;

	public String title = "";

	public int creating = 0;

	public int voteCount;

	public String voteId;

	public Item(int nothing) {
		// The int argument is ignored. This constructor only marks the item as being created, with
		// creating set to 1.
		creating = 1;
	}

	public Item(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public int getItemno() {
		return itemNo;
	}

	public int getSelected() {
		return selected;
	}

	public String getTitle() {
		return title;
	}

	public int getVotecount() {
		return voteCount;
	}

	public String getVoteid() {
		return voteId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItemno(int itemno) {
		itemNo = itemno;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVotecount(int votecount) {
		voteCount = votecount;
		// Negative counts are stored as 0, so voteCount never goes below zero through this setter.
		if (voteCount < 0) {
			voteCount = 0;
		}
	}

	public void setVoteid(String voteid) {
		this.voteId = voteid;
	}

}
