/*
 * Holds a row's icon and title views, kept as the row's tag for reuse.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SettingItemHolder {
	ImageView icon;
	TextView title;
}
