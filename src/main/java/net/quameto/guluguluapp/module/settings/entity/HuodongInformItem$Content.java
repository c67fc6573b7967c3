package net.quameto.guluguluapp.module.settings.entity;

/**
 * The nested content object of HuodongInformItem; its text is the txt field.
 */
public class HuodongInformItem$Content {
	/**
	 * Set only by the constructor and never read within this class.
	 */
	final HuodongInformItem owner;

	public HuodongInformItem$Content(HuodongInformItem item) {
		super();
		this.owner = item;
	}

	private String txt;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

}
