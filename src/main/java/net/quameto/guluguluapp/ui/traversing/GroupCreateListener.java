/*
 * Receives the group window's result: onCancel when creation is dropped, or onComplete with the
 * chosen name and the combined avatar bitmap.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.graphics.Bitmap;

public interface GroupCreateListener {
    void onCancel();

    void onComplete(String newName, Bitmap bitmap);
}
