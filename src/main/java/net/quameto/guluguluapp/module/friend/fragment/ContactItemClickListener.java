/*
 * Routes taps on the contact type list to other screens. Row 0 opens OnlinePeopleActivity with the
 * Followers contact type, and row 1 opens it with Fans. Row 2 opens ChatRoomListActivity.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.activity.ChatRoomListActivity;
import net.quameto.guluguluapp.module.friend.activity.OnlinePeopleActivity;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Opens the screen for the tapped row, but only when this listener was built for
 * fragment.contactTypeListView. One Intent is kept and reused across clicks.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactFragment fragment;
    private View view;
    private Intent intent;

    public ContactItemClickListener(ContactFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Compares the view given at construction, not the clicked parent, so the same
            // listener does nothing when it was built for another view.
            if (this.view == fragment.contactTypeListView) {
                // The intent is created on the first tap and reused; each case below resets its
                // target class with setClass.
                if (intent == null) {
                    intent = new Intent();
                }
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    bundle.clear();
                }
                // Other positions change nothing here, so the intent is started with whatever
                // target and extras it already holds.
                switch (position) {
                    case 0:
                        intent.setClass(fragment.getActivity(), OnlinePeopleActivity.class);
                        intent.putExtra("contactType", YoYoEnum.ContactType.Followers);
                        break;
                    case 1:
                        intent.setClass(fragment.getActivity(), OnlinePeopleActivity.class);
                        intent.putExtra("contactType", YoYoEnum.ContactType.Fans);
                        break;
                    case 2:
                        intent.setClass(fragment.getActivity(), ChatRoomListActivity.class);
                        break;
                }
                fragment.startActivity(intent);
            }
    }

}
