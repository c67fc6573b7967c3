/*
 * Declares a one-method callback that is passed a MainTabView through onTabSelected.
 */
package net.quameto.guluguluapp.ui;

public interface MainTabSelectListener {
    void onTabSelected(MainTabView mainTabView);
}
