/*
 * Holds the expandable-list activity for a CircleCallback implementation and adds no methods of
 * its own.
 */
package net.quameto.guluguluapp.module.circle;

 class CircleActivityCallback implements CircleCallback {
    final CircleExpandableListViewBaseActivity activity;

    CircleActivityCallback(CircleExpandableListViewBaseActivity activity) {
        this.activity = activity;
    }
}
