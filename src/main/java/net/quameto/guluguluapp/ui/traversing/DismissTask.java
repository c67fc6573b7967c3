/*
 * Posted by AddFriendPopupWindow.dismiss after the hide animation; it closes the window, drops any
 * queued copies of itself and allows dismissing again.
 */
package net.quameto.guluguluapp.ui.traversing;

class DismissTask implements Runnable {

    final AddFriendPopupWindow popupWindow;

    DismissTask(AddFriendPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void run() {
        popupWindow.dismissWindow();
        popupWindow.handler.removeCallbacks(this);
        popupWindow.dismissing = false;
    }
}
