/*
 * Declares an empty package-private class with no fields or methods.
 */
package net.quameto.guluguluapp.ui.autoscrollviewpager;

class EmptyMarker {
}
