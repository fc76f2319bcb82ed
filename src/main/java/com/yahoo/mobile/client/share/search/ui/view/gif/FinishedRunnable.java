package com.yahoo.mobile.client.share.search.ui.view.gif;

/** On the main thread, once a static image's play has ended, lets the GIF view start again. */
class FinishedRunnable implements Runnable {
    private final GifImageView view;

    FinishedRunnable(GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animationThread = null;
    }
}
