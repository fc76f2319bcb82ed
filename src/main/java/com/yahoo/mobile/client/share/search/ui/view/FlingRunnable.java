package com.yahoo.mobile.client.share.search.ui.view;

import android.widget.Scroller;

/**
 * Moves an {@link ImageGallery}'s strip a frame at a time, by a fling's velocity or over a given
 * distance, with a positive distance moving the items right. When the scroller comes to rest, or
 * the gallery has no items, the strip snaps its selected item into the centre.
 */
class FlingRunnable implements Runnable {
    private final ImageGallery gallery;
    final Scroller scroller;
    private int lastX;

    FlingRunnable(ImageGallery gallery) {
        this.gallery = gallery;
        this.scroller = new Scroller(gallery.getContext());
    }

    void startUsingVelocity(int velocity) {
        if (velocity == 0) {
            return;
        }
        gallery.removeCallbacks(this);
        lastX = velocity < 0 ? Integer.MAX_VALUE : 0;
        scroller.fling(lastX, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
        gallery.post(this);
    }

    void startUsingDistance(int distance) {
        if (distance == 0) {
            return;
        }
        gallery.removeCallbacks(this);
        lastX = 0;
        scroller.startScroll(0, 0, -distance, 0);
        gallery.post(this);
    }

    void stop(boolean scrollIntoSlots) {
        gallery.removeCallbacks(this);
        endFling(scrollIntoSlots);
    }

    void endFling(boolean scrollIntoSlots) {
        scroller.forceFinished(true);
        if (scrollIntoSlots) {
            gallery.scrollIntoSlots();
        }
    }

    @Override
    public void run() {
        if (gallery.itemCount == 0) {
            endFling(true);
            return;
        }
        boolean more = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        int delta = lastX - x;
        lastX = x;
        if (delta != 0) {
            gallery.scrollGallery(delta);
        }
        // scrollGallery ends the fling itself when the strip reaches its first or last item.
        if (more && !scroller.isFinished()) {
            gallery.post(this);
        } else {
            endFling(true);
        }
    }
}
