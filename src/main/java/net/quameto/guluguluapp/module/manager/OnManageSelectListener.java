/*
 * Callback that receives a selected item's position and its id string.
 */
package net.quameto.guluguluapp.module.manager;

public interface OnManageSelectListener {
    void onManageSelect(int position, String id);
}
