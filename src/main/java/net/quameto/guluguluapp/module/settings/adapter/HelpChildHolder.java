/*
 * Caches the title text view of one help child row for reuse.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.TextView;

class HelpChildHolder {
    TextView titleView;
}
