/*
 * UI-thread task that CacheLoadThread posts when no cached posts are available; it requests posts
 * with the activity's current page size and floor index.
 */
package net.quameto.guluguluapp.module.topic;

class ReloadAfterLoadTask implements Runnable {
    final CacheLoadThread loader;

    ReloadAfterLoadTask(final CacheLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.activity.requestPosts(this.loader.activity.requestPageSize, this.loader.activity.requestFloorIndex);
    }
}
