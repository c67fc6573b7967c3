/*
 * Single listener shared by the popup's show and hide avatar animations, which it tells apart by
 * identity with the window's current animation fields. At the start of either animation the avatar
 * becomes visible, name and button are hidden, and the backdrop turns a translucent dark color for
 * show or fully transparent for hide. When the show animation ends, name and button appear again;
 * the end of the hide animation changes nothing here.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.view.View;
import android.view.animation.Animation;

class PopupAnimationListener implements Animation.AnimationListener {

    final AddFriendPopupWindow popupWindow;

    PopupAnimationListener(AddFriendPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == popupWindow.showAnimation) {
            popupWindow.avatarView.setVisibility(View.VISIBLE);
            popupWindow.nameView.setVisibility(View.VISIBLE);
            popupWindow.addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == popupWindow.hideAnimation) {
            popupWindow.getContentView().setBackgroundColor(0x00000000);
        } else {
            popupWindow.getContentView().setBackgroundColor(0xAA000000);
        }

        popupWindow.avatarView.setVisibility(View.VISIBLE);
        popupWindow.nameView.setVisibility(View.INVISIBLE);
        popupWindow.addButton.setVisibility(View.INVISIBLE);
    }

}
