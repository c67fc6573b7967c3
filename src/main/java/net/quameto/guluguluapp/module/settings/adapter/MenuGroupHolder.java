/*
 * Caches the title text view of one help group header.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.TextView;

class MenuGroupHolder {
    TextView titleView;
}
