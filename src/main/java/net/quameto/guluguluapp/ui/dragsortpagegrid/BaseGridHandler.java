/*
 * Plain Handler base for GridHandler, tied to the Looper of the thread that constructs it.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.os.Handler;

class BaseGridHandler extends Handler {
    BaseGridHandler() {
        super();
    }
}
