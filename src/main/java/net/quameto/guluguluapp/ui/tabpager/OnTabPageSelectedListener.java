package net.quameto.guluguluapp.ui.tabpager;

/**
 * 页面callback
 * 
 */
public interface OnTabPageSelectedListener {

	/**
	 * 被选中后的callback
	 * 
	 * @param position
	 *            被选中页面所在位置
	 */
	public void onTabPageSelected(int position);

}
