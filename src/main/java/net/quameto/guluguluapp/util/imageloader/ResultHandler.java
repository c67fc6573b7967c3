/*
 * Runs on the UI side. It takes each decoded result from the worker, pairs it with the head of the
 * loader's loadingQueue, and delivers it to the request's ImageView and listener. It then marks
 * the loader ready and starts the next request.
 */
package net.quameto.guluguluapp.util.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler
        extends Handler
{
    final LocalImageLoader loader;

    ResultHandler(LocalImageLoader loader) { this.loader = loader; }


    public void handleMessage(Message message){
        if(message != null){
            switch (message.what){
                case 2:
                    // Results are matched to requests purely by queue order, so the worker must
                    // answer requests in the order they were queued.
                    LoadRequest request = this.loader.loadingQueue.remove();
                    if(request != null && request.imageView != null && request.imageView.getTag() != null && request.localPath != null) {

                        if(!(message.obj instanceof Bitmap) || message.obj == null){

                            if(request.listener != null){
                                request.listener.onLoadingFailed(request.url, request.imageView, null);
                            }
                        }
                        else {
                            Bitmap bitmap = (Bitmap) message.obj;
                            // When the view's tag no longer equals the request's local path, the
                            // bitmap is not shown and the listener receives a failure.
                            if (!request.localPath.equals(request.imageView.getTag())) {
                                if (request.listener != null) {
                                    request.listener.onLoadingFailed(request.url, request.imageView, null);
                                }
                            } else {


                                if (request.listener != null) {
                                    request.listener.onLoadingComplete(request.url, request.imageView, bitmap);
                                }
                                if (bitmap != null && !bitmap.isRecycled()) {

                                    request.imageView.setScaleType(request.scaleType);
                                    request.imageView.setImageBitmap(bitmap);
                                }
                                this.loader.active = false;
                            }
                        }
                    }
            }
        }
        // Runs for every message, including unknown codes, so the queue keeps draining after a
        // failed or skipped result.
        loader.ready = true;
        if(loader.workerHandler != null){
            loader.processQueue();
        }
    }
}
