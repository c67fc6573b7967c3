/*
 * Implements CircleFragmentMarker and holds the circle detail activity; it declares no methods of
 * its own.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.module.circle.fragment.CircleFragmentMarker;

class CircleDetailFragmentListener implements CircleFragmentMarker {
            final CircleDetailActivity activity;

    CircleDetailFragmentListener(CircleDetailActivity activity){
        this.activity = activity;
    }
        }
