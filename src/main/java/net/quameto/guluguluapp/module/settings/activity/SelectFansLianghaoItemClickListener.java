/*
 * Opens checkout for the tapped row. The item comes from cachedFansList, which
 * SelectFansLianghaoHandler fills with search results, at position minus 1, so position 1 selects
 * index 0.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.settings.entity.SelectFansLianghaoItem;

class SelectFansLianghaoItemClickListener implements AdapterView.OnItemClickListener {
    final SelectFansLianghaoActivity activity;

    SelectFansLianghaoItemClickListener(SelectFansLianghaoActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectFansLianghaoItem.FansContentLianghao fansContentLianghao = this.activity.cachedFansList.get(position - 1);
        this.activity.goToSettleAccounts(fansContentLianghao);
    }
}
