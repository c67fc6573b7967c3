/*
 * Stores the fragment it is created for and implements the empty CircleCallback interface.
 */
package net.quameto.guluguluapp.module.circle;

/**
 * Holds its fragment; adds no behaviour of its own.
 */
class CircleFragmentGroupCallback implements CircleCallback {
    final CircleExpandableListViewBaseFragment fragment;

    CircleFragmentGroupCallback(CircleExpandableListViewBaseFragment fragment) {
        this.fragment = fragment;
    }
}
