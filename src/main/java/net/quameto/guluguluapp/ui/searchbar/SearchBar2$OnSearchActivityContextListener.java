package net.quameto.guluguluapp.ui.searchbar;

import android.content.Context;

/**
 * 
 * 创建搜索Activity时调用
 * 
 */
public interface SearchBar2$OnSearchActivityContextListener {
	/**
	 * Receives the context handed to the controller's setContext.
	 */
	public void onCreate(Context context);
}
