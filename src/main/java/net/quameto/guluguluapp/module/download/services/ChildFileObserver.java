/*
 * Watches one directory and passes each event to the RecursiveFileObserver that created it, with
 * the directory path and the event's relative name joined into one path.
 */
package net.quameto.guluguluapp.module.download.services;

import android.os.FileObserver;

class ChildFileObserver extends FileObserver {
    final RecursiveFileObserver parent;

    String path;

    public ChildFileObserver(RecursiveFileObserver parent, String path, int mask) {
        super(path, mask);
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String path) {
        // For example, directory "/a/b" and name "x.zip" reach the parent as "/a/b/x.zip".
        parent.onEvent(event, this.path + "/" + path);
    }
}
