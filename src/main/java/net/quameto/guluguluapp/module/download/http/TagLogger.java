/*
 * Writes log lines to the Android log under a fixed tag and priority level.
 */
package net.quameto.guluguluapp.module.download.http;

import android.util.Log;

class TagLogger {
    private int level;
    private String tag;

    final void log(String content) {
        Log.println(level, tag, content);
    }

    /**
     * Uses the same tag and level as log, so callers can skip building a message that would be
     * dropped.
     */
    final boolean isEnabled() {
        return Log.isLoggable(tag, level);
    }
}
