/*
 * Side of a chat bubble; Default leaves the current side unchanged.
 */
package net.quameto.guluguluapp.ui.chatview;

public enum RuleType {
	Default(0), Left(1), Right(2);
	
	private int value;
	
	RuleType(int value) {
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
}
