/*
 * Estimates the soft keyboard height on each global layout pass. The height is the root view's
 * height minus the visible display frame, less the status bar height. Changes are reported to the
 * activity once relayState is non-zero, and lastKeyboardHeight keeps repeated passes at the same
 * height from reporting again.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatBaseActivity activity;
    final View rootView;
    /**
     * Reused on every pass so that no Rect is allocated per layout.
     */
    Rect visibleDisplayFrame;
    private int lastKeyboardHeight;

    KeyboardHeightListener(ChatBaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        visibleDisplayFrame = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        int keyboardHeight;
        if (activity.popupView != null) {
            rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
            // Example: a root height of 2000 and a visible frame 1100 tall give 900 before the
            // status bar is subtracted.
            keyboardHeight = rootView.getRootView().getHeight() - (visibleDisplayFrame.bottom - visibleDisplayFrame.top);
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource does not exist, and then no status bar
            // height is subtracted.
            if (resourceId > 0) {
                keyboardHeight -= activity.getResources().getDimensionPixelSize(resourceId);
            }

            // relayState becomes non-zero once MeasureInputHeightRunnable has measured the input
            // view; until then, changes are not reported.
            if (activity.relayState != 0 && lastKeyboardHeight != keyboardHeight) {
                // While a panel is shown, only a non-zero keyboard height is reported
                boolean panelShown = activity.popupView.isFaceViewShown() || activity.popupView.isGridShown();
                if (!panelShown || keyboardHeight != 0) {
                    activity.checkRelayState(keyboardHeight);
                }
            }
            if (activity.popupView != null) {
                // A height of 0 is taken to mean the keyboard is hidden.
                activity.popupView.setSoftInputShowState(keyboardHeight != 0);
            }
            lastKeyboardHeight = keyboardHeight;
        }
    }
}
