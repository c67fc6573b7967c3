/*
 * Holds a common setting row's three icon views and two text views, plus the adapter that created
 * it.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommonSettingHolder{
	
	final CommonSettingAdapter parent;
	CommonSettingHolder(CommonSettingAdapter adapter) {
		parent = adapter;
	}
	
	public ImageView leftIcon,rightIcon,leftStartIcon;
	public TextView leftText,rightText;
}
