/*
 * Handles taps on a heir row's radio button in SelectHeirAdapter, keeping a single selection in
 * the adapter's selectedItem and selectedView fields and reporting each change to its
 * SelectHeirListener. The clicked view is the button itself, so drawables are set on it directly.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;

class HeirSelectListener implements View.OnClickListener {

    final SelectHeirAdapter adapter;
    final SelectHeirModel heir;

    HeirSelectListener(SelectHeirAdapter adapter, SelectHeirModel heir) {

        this.adapter = adapter;
        this.heir = heir;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored entirely and no flag changes.
        if (null != adapter.listener) {
            // Choosing a new heir reports false, marks it 1, unmarks the previous heir, and
            // records this button as the selected view.
            if(heir != adapter.selectedItem) {//另选一个
                adapter.listener.onHeirSelected(v, heir, false);
                heir.selected = 1;
                v.setBackgroundResource(R.drawable.toupiao_danxuan2);
                if (adapter.selectedItem != null) {
                    adapter.selectedItem.selected = 0;
                    if (adapter.selectedView != null)
                        adapter.selectedView.setBackgroundResource(R.drawable.toupiao_danxuan1);
                    // Always redraws after unmarking the previous heir, even when its view was
                    // reset directly, so rows bound from the flags stay consistent.
                    adapter.notifyDataSetChanged();
                }
                adapter.selectedItem = heir;
                adapter.selectedView = v;
            }
            else {//同一个的选择或非选择
                // Tapping the current heir reports true and toggles its flag; selectedItem is kept
                // even after the heir is toggled off.
                adapter.listener.onHeirSelected(v, heir, true);
                if (heir.selected == 0) {
                    heir.selected = 1;
                    v.setBackgroundResource(R.drawable.toupiao_danxuan2);
                } else {
                    heir.selected = 0;
                    if (adapter.selectedView != null)
                        adapter.selectedView.setBackgroundResource(R.drawable.toupiao_danxuan1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
