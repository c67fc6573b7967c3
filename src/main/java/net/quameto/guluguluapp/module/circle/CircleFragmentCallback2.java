package net.quameto.guluguluapp.module.circle;

/**
 * Holds its fragment; adds no behaviour of its own.
 */
class CircleFragmentCallback2 implements CircleCallback {
    final CircleExpandableListViewBaseFragment fragment;

    CircleFragmentCallback2(CircleExpandableListViewBaseFragment fragment) {
        this.fragment = fragment;
    }
}
