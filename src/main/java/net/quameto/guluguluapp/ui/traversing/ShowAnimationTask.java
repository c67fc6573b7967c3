/*
 * Runnable posted to the popup's content view so that the show animation starts only once the
 * popup has been laid out.
 */
package net.quameto.guluguluapp.ui.traversing;

class ShowAnimationTask implements Runnable {

    final AddFriendPopupWindow popupWindow;

    ShowAnimationTask(AddFriendPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void run() {
        popupWindow.startShowAnimation();
    }
}
