/*
 * Runs on a background thread and passes the path of a topicpost.cache file, first in the app
 * cache directory and then in the post cache directory, to the activity's removePostById. Unless
 * isFromMe is set, it then stores the topic id and the pending text in user preferences under
 * parentId.
 */
package net.quameto.guluguluapp.module.topic;

import java.io.File;

import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.UserPrefs;

class CacheSaveThread extends Thread {
        final TopicPostActivity activity;

        CacheSaveThread(TopicPostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // save in the app cache dir
            String filename = this.activity.getCacheDir().getAbsolutePath() + File.separator + "topicpost.cache";
            this.activity.removePostById(filename);

            // save in the post cache dir
            filename = StorageUtils.getPostCacheDir() + File.separator + "topicpost.cache";
            this.activity.removePostById(filename);

            if (!this.activity.isFromMe) {

                // The value is the two parts joined by '#', e.g. topicId "12" and pendingText "hi"
                // give "12#hi"; a null pendingText becomes the text "null".
                UserPrefs.getInstance(this.activity).putString("parentId", this.activity.topicId + "#" + this.activity.pendingText);

                }
        }
    }
