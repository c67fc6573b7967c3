/*
 * Callback for the popup's add button, receiving the clicked button and the user on display.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.view.View;

import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;

public interface OnAddClickListener {
    public void onAddClick(View addButton, TraversingUserInfo anchorInfo);
}
