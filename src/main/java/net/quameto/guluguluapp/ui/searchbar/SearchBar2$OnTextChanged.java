package net.quameto.guluguluapp.ui.searchbar;

/**
 * 输入的值发生改变时调用
 * 
 */
public interface SearchBar2$OnTextChanged {
	/**
	 * Called after the controller's own text-change handling.
	 */
	public void onTextChanged();
}
