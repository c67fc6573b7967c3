/*
 * Holds an id string and a display name read from the city database; equality compares names only
 * and ignores ids.
 */
package net.quameto.guluguluapp.ui.citychoose;

public class Place {
	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String mId) {
		id = mId;
	}

	public String getName() {
		return name;
	}

	public void setName(String mName) {
		name = mName;
	}

	@Override
	public boolean equals(Object o) {
		return name.equals(((Place) o).getName());
	}
}
