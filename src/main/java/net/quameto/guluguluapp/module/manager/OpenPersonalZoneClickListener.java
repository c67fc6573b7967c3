/*
 * Opens the personal zone of the member whose row was tapped, looked up by the username of the
 * model captured at bind time; the adapter only supplies the context.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.CircleCardModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class OpenPersonalZoneClickListener implements View.OnClickListener {
    final CircleCardListAdapter adapter;
    final CircleCardModel model;

    OpenPersonalZoneClickListener(CircleCardListAdapter adapter,
                                  CircleCardModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        PersonalZoneActivity.startWithUserName(adapter.context,
                model.getUsername());
    }
}
