package net.quameto.guluguluapp.ui;

/**
 * Mutable expand and collapse state shared by the animation classes; expandedGroup starts at -1.
 */
class GroupState {
    int height;
    boolean isExpanded=false;
    boolean isAnimating=false;
    int expandedGroup=-1;
}
