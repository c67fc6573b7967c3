/*
 * When run, this Runnable first removes any pending posts of itself from the PopupView and then
 * has its faceView load the page for the stored key and value.
 */
package net.quameto.guluguluapp.ui;

class PopupViewDelayedCallTask implements Runnable {
    final PopupView popupView;
    final String key;
    final String value;

    PopupViewDelayedCallTask(PopupView view, String key, String value) {
        popupView = view;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        popupView.removeCallbacks(this);
        popupView.faceView.loadPage(key, value);
    }
}
