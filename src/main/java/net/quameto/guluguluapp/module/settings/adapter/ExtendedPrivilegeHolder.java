/*
 * Caches an extended privilege row's icon and title views for reuse.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExtendedPrivilegeHolder {
	ImageView icon;
	TextView title;
}
