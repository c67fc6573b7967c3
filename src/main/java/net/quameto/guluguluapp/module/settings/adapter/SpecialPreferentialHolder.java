/*
 * Caches one offer row's poster image, receive button, data text and data layout so getView binds
 * without repeated lookups, and keeps the owning adapter.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SpecialPreferentialHolder {
        ImageView posterView;
        final SpecialModelAdapter owner;

        SpecialPreferentialHolder(SpecialModelAdapter specialScenicAdapter) {
            this.owner = specialScenicAdapter;
        }

        TextView dataView;
        LinearLayout dataLayout;
        public Button receiveButton;
}
