/*
 * One-method callback that receives an InterestView, an InterestBubbleItem, the enclosing
 * ScrollView and x and y coordinates, and leaves the placement to the implementer.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.widget.ScrollView;

import net.quameto.guluguluapp.ui.interest.InterestBubbleItem;
import net.quameto.guluguluapp.ui.interest.InterestView;

public interface InterestLayoutCallback
{
    void layoutInterest(InterestView v, InterestBubbleItem item, ScrollView scrollView, int x, int y);
}
