/*
 * Callback with no arguments that asks the implementer to refresh.
 */
package net.quameto.guluguluapp.module;

public interface RefreshListener {

    public void refresh();
}
