/*
 * Caches the icon and label views of one member-privilege row.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MemberPrivilegeHolder {
    ImageView iconView;
    TextView labelView;
}
