/*
 * Groups a title with a list of games.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;
import java.util.List;

public class Agt implements Serializable {
	public String title;
	public List<Game> games;
}
