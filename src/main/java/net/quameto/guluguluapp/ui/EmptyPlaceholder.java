/*
 * Declares a package-private class whose only member is an empty constructor.
 */
package net.quameto.guluguluapp.ui;

class EmptyPlaceholder {
    EmptyPlaceholder() {
    }
}
