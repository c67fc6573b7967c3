package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;

/**
 * Callback raised when an heir entry is chosen or cleared.
 */
public interface SelectHeirListener {

	/**
	 * 选择继承人点击监听器
	 * @param selectView
	 * @param model
	 * @param isSelected
	 */
	public void onHeirSelected(View selectView, SelectHeirModel model, boolean isSelected);

}
