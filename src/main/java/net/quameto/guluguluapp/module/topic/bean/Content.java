/*
 * Topic body. Each optional attachment is a public field, any of which may be null. getTxt chooses
 * display text by a fixed precedence of attachment titles before the plain txt field.
 */
package net.quameto.guluguluapp.module.topic.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Content implements Serializable {

	private static final long serialVersionUID = -5419986299662696340L;
	public Resc acr;
	public List<Image> pic;
	public Video vdo;
	public Voice vic;
	public Location loc;
	public Agt agt;
	public Arct arct;
	public Vote avote;
	public Activity ap;
	
	public String unknown;

	private String txt;

	public String getCity() {
		if (loc != null) {
			return "" + loc.info;
		}
		return "";
	}

	public String getTxt() {
		String text = null;
		// Precedence is acr, then ap, then arct, then agt, and only the first non-null one is
		// consulted. If its title is empty, the method falls back to txt, or to "" when txt is
		// null.
		if (acr != null) {
			text = acr.title;
		} else if (ap != null) {
			text = ap.title;
		} else if (arct != null) {
			text = arct.title;
		} else if (agt != null) {
			text = agt.title;
		}

		if (TextUtils.isEmpty(text)) {
			if (txt == null)
				text = "";
			else
				text = txt;
		}
		return text;
	}

	public String getTxt2() {
		// An empty txt becomes a single space. A null txt is returned as null.
		return "".equals(txt) ? " " : txt;
	}

	public boolean hasImages() {
		return pic != null && pic.size() > 0;
	}

	public boolean hasVideo() {
		return vdo != null;
	}

	public void setTxt(String contentString) {
		txt = contentString;
	}

	public void setVote(Vote vote) {
		// avote must already be non-null, or this call throws NullPointerException.
		avote.setVote(vote);
	}
}
