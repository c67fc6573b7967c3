/*
 * Callbacks for a page change with a direction value and for an item removal at a position.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

public interface PageListener {
    void onPageChanged(int direction);

    void onItemRemoved(int position);
}
