/*
 * Holds one game's name, rank, player count and poster URL.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

public class Game implements Serializable{
	public String name;
	public String rank;
	public String players;
	public String posterUrl;
	
	public String getPlayers() {
		return players;
	}
	
	public String getRank() {
		return rank;
	}
}
