/*
 * Reloads the lianghao list with the type picked from a three-row popup menu. For filterType 1 to
 * 4, the rows list the four types except filterType in ascending order. The type is position + 1,
 * raised by one once it reaches filterType.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class SelectFansLianghaoFilterClickListener implements AdapterView.OnItemClickListener {
    final SelectFansLianghaoActivity activity;
    final int filterType;

    SelectFansLianghaoFilterClickListener(SelectFansLianghaoActivity activity, int filterType) {
        this.activity = activity;
        this.filterType = filterType;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists are emptied and loading is shown before the row is read. A position outside 0
        // to 2 leaves them empty and starts no load.
        this.activity.cachedFansList.clear();
        this.activity.fansList.clear();
        LoadingDialog.showLoading(this.activity.getContext());
        if (position == 0) {
            if (this.filterType == 1) {
                this.activity.fansType = 2;
            } else {
                this.activity.fansType = 1;
            }
            // Example with filterType 2: row 0 loads type 1, row 1 loads type 3 and row 2 loads
            // type 4, each from page 1 with an empty keyword.
            this.activity.loadFansList("", this.activity.fansType, 1);
        } else if (position == 1) {
            if ((this.filterType == 2) || (this.filterType == 1)) {
                this.activity.fansType = 3;
            } else {
                this.activity.fansType = 2;
            }
            this.activity.loadFansList("", this.activity.fansType, 1);
        } else if (position == 2) {
            if ((this.filterType == 3) || (this.filterType == 1) || (this.filterType == 2)) {
                this.activity.fansType = 4;
            } else {
                this.activity.fansType = 3;
            }
            this.activity.loadFansList("", this.activity.fansType, 1);
        }
        this.activity.sortMenu.dismiss();
    }
}
