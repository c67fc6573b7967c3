/*
 * Callback for receiving an activity result's request code, result code and data.
 */
package net.quameto.guluguluapp.util.share;

import android.content.Intent;

public interface onActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
