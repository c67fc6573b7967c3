/*
 * Holds a checked flag, false at creation, for its menu fragment.
 */
package net.quameto.guluguluapp.module;

class MenuHolder {
    public boolean checked;
    final MainMenuFragment menu;

    MenuHolder(MainMenuFragment menu) {
        this.menu = menu;
        this.checked = false;
    }
}
