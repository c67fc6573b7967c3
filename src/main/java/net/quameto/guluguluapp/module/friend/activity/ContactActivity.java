/*
 * Hosts a single ContactFragment: on creation it sets a frame layout and adds the fragment into
 * its fragment_content container.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.friend.fragment.ContactFragment;

public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first so the fragment_content container exists when the
        // transaction commits.
        setContentView(R.layout.framelayout_yoyo);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ContactFragment contactFragment = new ContactFragment();
        fragmentTransaction.add(R.id.fragment_content,
                contactFragment);
        fragmentTransaction
                .show(contactFragment);
        fragmentTransaction.commit();
    }

}
