package net.quameto.guluguluapp.ui.searchbar;

import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

/**
 * Caches the row's tag text view, so a recycled row does not have to look it up again.
 */
class SearchItemAdapter$ViewHolder {

    TextView tagText;
    final SearchItemAdapter adapter;

    public SearchItemAdapter$ViewHolder(
    		SearchItemAdapter searchItemAdapter, View view) {
    	adapter = searchItemAdapter;
    	
        tagText = (TextView)view.findViewById(R.id.search_tag_item);
    }
}
