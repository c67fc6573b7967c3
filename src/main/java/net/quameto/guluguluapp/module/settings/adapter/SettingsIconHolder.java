/*
 * Caches the icon and label views of one RegisterAdapter row.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SettingsIconHolder {
    ImageView iconView;
    TextView labelView;
}
