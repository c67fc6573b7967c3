/*
 * Caches the single image-text row's icon and title views for reuse.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
	ImageView icon;
	TextView title;
}
