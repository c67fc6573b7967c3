/*
 * Runnable posted by DeferredProgressListener that copies the listener's latest progress onto the
 * item's bar, read as a percentage of 100.
 */
package net.quameto.guluguluapp.ui.showimage;

class DeferredProgressTask implements Runnable {
    final DeferredProgressListener listener;

    DeferredProgressTask(DeferredProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try{
            listener.adapter.currentView.removeCallbacks(this);
            listener.info.progressBar.setMax(100);
            listener.info.progressBar.setProgress(listener.progress);

            // At 100 the bar is asked to redraw after 800 ms; any exception here is swallowed.
            if (listener.progress == 100)
                listener.info.progressBar.postDelayedDraw(800);
        }catch (Exception e){

        }

    }
}
