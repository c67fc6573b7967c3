/*
 * Callback with no arguments, run when a manage action occurs.
 */
package net.quameto.guluguluapp.module.manager;

public interface OnManageActionListener {
    void onManageAction();
}
