/*
 * Feeds a ViewPager from a list of fragments that the caller supplies. setFragments swaps the list
 * and notifies the pager. Because getItemPosition reports every page as gone, each notify rebuilds
 * all pages. Until a list is set, the pager sees zero pages.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FragmentTabsAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public FragmentTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager never calls getItem before setFragments has
        // run.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(View container, int pos, Object obj) {
        ((ViewPager) container).removeView((View) obj);
    }

    // -2: position none, so every page is recreated on data change
    @Override
    public int getItemPosition(Object obj) {
        return -2;
    }
}
