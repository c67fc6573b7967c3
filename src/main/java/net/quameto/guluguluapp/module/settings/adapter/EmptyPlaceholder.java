/*
 * A package-private class with no fields and an empty constructor.
 */
package net.quameto.guluguluapp.module.settings.adapter;

class EmptyPlaceholder {
	EmptyPlaceholder() {
	}
}
