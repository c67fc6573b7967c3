/*
 * Caches the number, member label, price and two divider views of one fan-number row, along with
 * the adapter that made it.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.view.View;
import android.widget.TextView;

class PrettyFansNoHolder {
    TextView numberView;
    TextView memberView;
    TextView priceView;
    View lineView;
    View extLineView;
    final FansLianghaoAdapter owner;

    PrettyFansNoHolder(FansLianghaoAdapter specialLianghaoAdapter) {
        this.owner = specialLianghaoAdapter;
    }
}
