/*
 * Restores a topic page's saved state on a background thread by reading a serialized cache file
 * back into fields of the owning TopicPostActivity. The values are read as a fixed sequence of
 * objects, so the order here must match whatever wrote the file. After a full read, the activity
 * either fetches details for the cached posts or, if the list is empty, gets a fresh post request
 * scheduled on the UI thread. Any failure while opening or reading ends in one of two UI-thread
 * tasks, chosen by whether the post list was already read. The stream is closed whenever it was
 * opened.
 */
package net.quameto.guluguluapp.module.topic;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class CacheLoadThread extends Thread {
        final TopicPostActivity activity;
        final String cachePath;

        CacheLoadThread(TopicPostActivity activity,
                        String cachePath) {
            this.activity = activity;
            this.cachePath = cachePath;
        }

        @Override
        public void run() {
            // Declared outside the try so the catch block can tell whether the post list was read
            // before the failure.
            ArrayList maintains = null;
            ObjectInputStream input = null;
            try {
                // A missing file throws here, leaving both input and maintains null, so the catch
                // block schedules a fresh request.
                input = new ObjectInputStream(
                        new FileInputStream(cachePath));

                // read. must read in same order as write.
                this.activity.postFilterType = (Integer) input.readObject();
                this.activity.requestFloorIndex = (Integer) input.readObject();
                this.activity.portraitUrl = (String) input.readObject();

                this.activity.firstPost = (TopicPost) input.readObject();

                // This first scrollX value is overwritten by the later float read, so its slot is
                // only kept for the file order.
                this.activity.scrollX = ((Integer) input.readObject()).intValue();
                // The list is raw, so its elements are not type-checked here; refreshSendStatus is
                // called before memberType and the fields after it are restored.
                maintains = (ArrayList) input.readObject();
                this.activity.refreshSendStatus(maintains);
                this.activity.memberType = (Integer) input.readObject();
                this.activity.circleType = (Integer) input.readObject();
                this.activity.isTopicMember = (Integer) input.readObject();
                this.activity.commentCount = (Integer) input.readObject();
                this.activity.scoreCount = (Integer) input.readObject();

                this.activity.topicType = (Integer) input.readObject();
                // A stored object that is not a Float throws ClassCastException, which is caught
                // below like any read error.
                this.activity.scrollX = (Float) input.readObject();
                this.activity.scrollY = (Float) input.readObject();

                // no cached posts: request them again
                if (maintains == null || maintains.size() == 0) {
                    this.activity.runOnUiThread(new ReloadAfterLoadTask(this));
                } else {
                    // This call runs on the loader thread itself, not through runOnUiThread, and
                    // passes null as its second argument.
                    this.activity.fetchPostDetails(maintains, null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // On failure the loading dialog is hidden if posts were already read;
                // otherwise the posts are requested again.
                if (maintains != null && maintains.size() > 0) {
                    this.activity.runOnUiThread(new InitAppTask(this));
                } else {
                    this.activity.runOnUiThread(new ReloadAfterLoadTask(this));
                }
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
