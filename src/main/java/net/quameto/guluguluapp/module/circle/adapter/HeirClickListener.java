/*
 * Opens the personal zone of the heir at a fixed position in a SelectHeirAdapter when its row is
 * tapped.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class HeirClickListener implements View.OnClickListener {

    final SelectHeirAdapter adapter;
    final int position;

    HeirClickListener(SelectHeirAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The model is read at click time by position, so it is whatever the list holds at that
        // index now.
        SelectHeirModel model = adapter.list.get(position);
        // 进入个人空间
        PersonalZoneActivity.startWithUserName(adapter.context, model.getUsername());
    }
}
