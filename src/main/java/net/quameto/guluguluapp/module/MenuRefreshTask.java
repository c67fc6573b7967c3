/*
 * Runnable that, whenever it runs, sets the owning menu fragment's menu hidden.
 */
package net.quameto.guluguluapp.module;

class MenuRefreshTask implements Runnable {
    final MainMenuFragment menu;

    MenuRefreshTask(MainMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        this.menu.setMenuHidden(true);
    }

}
