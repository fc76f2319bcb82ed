package com.yahoo.mobile.client.share.search.ui.view.gif;

/** On the main thread, shows the GIF view's current frame, once there is one. */
class FrameUpdater implements Runnable {
    private final GifImageView view;

    FrameUpdater(GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.currentFrame != null && !view.currentFrame.isRecycled()) {
            view.setImageBitmap(view.currentFrame);
        }
    }
}
