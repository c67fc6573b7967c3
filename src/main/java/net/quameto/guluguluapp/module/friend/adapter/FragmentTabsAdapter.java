package net.quameto.guluguluapp.module.friend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager adapter that serves a list of fragments set from outside.
 */
public class FragmentTabsAdapter extends android.support.v4.app.t {
    private List<Fragment> fragments;

    public FragmentTabsAdapter(android.support.v4.app.l fm) {
        super(fm);
    }

    @Override
    public Fragment a(int pos) {
        // Throws if called before setFragments, although the count is then 0.
        return fragments.get(pos);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        // Tells the pager its data changed, so new pages appear.
        this.c();
    }

    @Override
    public int b() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void a(View container, int pos, Object obj) {
        ((ViewPager) container).removeView((View) obj);
    }

    // -2: position none, so every page is recreated on data change
    @Override
    public int a(Object obj) {
        // Every page is reported as gone, so a data change rebuilds all pages.
        return -2;
    }
}
