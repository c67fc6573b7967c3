/*
 * Empty package-private class that declares no fields or methods.
 */
package net.quameto.guluguluapp.module.circle.adapter;

class PlaceholderMarker {
}
