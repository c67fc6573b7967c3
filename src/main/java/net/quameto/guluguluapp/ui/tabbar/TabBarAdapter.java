/*
 * Abstract BaseAdapter that TabBarView accepts, reading only the tab count and one view per tab.
 */
package net.quameto.guluguluapp.ui.tabbar;

import android.widget.BaseAdapter;

public abstract class TabBarAdapter extends BaseAdapter {
}
