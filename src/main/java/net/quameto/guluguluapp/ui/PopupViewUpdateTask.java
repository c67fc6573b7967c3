/*
 * Runnable whose run method calls showGrid on the stored PopupView.
 */
package net.quameto.guluguluapp.ui;

class PopupViewUpdateTask implements Runnable {
    final PopupView popupView;

    PopupViewUpdateTask(PopupView view) {
        popupView = view;
    }

    @Override
    public void run() {
        popupView.showGrid();
    }
}
