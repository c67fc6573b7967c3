/*
 * Holds an experience row's avatar, name and score views, plus the IntegralExperienceAdapter that
 * created it.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.TextView;

import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;

class IntegralExperienceHolder {
	CircleImageView avatar;
	TextView nameText;
	TextView scoreText;
	final IntegralExperienceAdapter parent;
	IntegralExperienceHolder(IntegralExperienceAdapter adapter) {
		parent = adapter;
	}
}
