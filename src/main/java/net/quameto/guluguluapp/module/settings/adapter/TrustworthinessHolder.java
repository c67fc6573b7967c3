/*
 * Holds a trustworthiness row's poster image, title, subtitle, value and shielding-name views,
 * plus the adapter that created it.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.TextView;

import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

class TrustworthinessHolder {
	RoundedImageView image;
	TextView titleText;
	TextView subtitleText;
	TextView valueText;
	TextView shieldingName;
	final TrustworthinessAdapter parent;

	TrustworthinessHolder(TrustworthinessAdapter adapter) {
		parent = adapter;
	}
}
