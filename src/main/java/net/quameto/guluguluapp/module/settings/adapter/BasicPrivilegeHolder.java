/*
 * Caches a privilege row's icon and title views so recycled rows skip the lookups.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BasicPrivilegeHolder {
	ImageView icon;
	TextView title;
}
