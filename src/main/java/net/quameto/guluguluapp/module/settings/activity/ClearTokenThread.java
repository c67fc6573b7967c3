/*
 * Background thread that calls TokenSqilte.clean() when started, so the database work runs off the
 * thread that starts it; any exception it throws is caught and dropped.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.db.TokenSqilte;

class ClearTokenThread extends Thread {
    final SettingMainActivity activity;

    ClearTokenThread(SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            TokenSqilte.clean();
        } catch (Exception e) {
        }
    }
}
