/*
 * Watches a directory tree by creating one ChildFileObserver for each directory found at
 * startWatching; each child forwards its events here with a full path. onEvent broadcasts
 * "action_delete_face" with the path when a file or a watched directory is deleted, and ignores
 * all other events. The tree is scanned once per startWatching call, and stopWatching tears all
 * the children down.
 */
package net.quameto.guluguluapp.module.download.services;

import android.os.Bundle;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.quameto.guluguluapp.util.BroadcastUtil;

/**
 * FielObserver + 递归
 */
public class RecursiveFileObserver extends FileObserver {

    final DownloadingService service;

    public int eventMask = FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM
            | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE
            | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;

    /**
     * Null while not watching; startWatching and stopWatching test this to avoid doing their work
     * twice.
     */
    List observers;

    String path;

    int mask;

    public RecursiveFileObserver(DownloadingService downloadingService, String path, int mask) {
        super(path, mask);
        service = downloadingService;
        this.path = path;
        this.mask = mask;
    }

    @Override
    public void onEvent(int event, String path) {
        // Masking with ALL_EVENTS drops flag bits such as the directory flag, so the comparisons
        // match the plain event codes.
        event &= FileObserver.ALL_EVENTS;
        if (event == FileObserver.DELETE_SELF || event == FileObserver.DELETE) {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            BroadcastUtil.sendBroadcast(service.getApplicationContext(),
                    "action_delete_face", bundle);
        }
    }

    @Override
    public void startWatching() {
        if (observers != null) {
            return;
        }
        observers = new ArrayList();
        // Depth-first walk with an explicit stack: each popped directory gets an observer, then
        // its subdirectories are pushed.
        Stack stack = new Stack();
        stack.push(path);
        while (!stack.isEmpty()) {
            String parent = (String) stack.pop();
            observers.add(new ChildFileObserver(this, parent, mask));
            File path = new File(parent);
            File files[] = path.listFiles();
            // listFiles returns null for unreadable or non-directory paths; that path still keeps
            // its observer.
            if (files == null)
                continue;
            for (int i = 0; i < files.length; i++) {
                // The "." and ".." checks keep the walk from re-entering the directory itself or
                // its parent.
                if (files[i].isDirectory() && !files[i].getName().equals(".")
                        && !files[i].getName().equals("..")) {
                    stack.push(files[i].getPath());
                }
            }
        }

        // Watching starts only after the whole tree has been collected.
        for (int i = 0; i < observers.size(); i++) {
            ((ChildFileObserver) observers.get(i)).startWatching();
        }

    }

    @Override
    public void stopWatching() {
        if (observers == null) {
            return;
        }

        for (int i = 0; i < observers.size(); i++) {
            ((ChildFileObserver) observers.get(i)).stopWatching();
        }

        observers.clear();
        observers = null;
    }
}
