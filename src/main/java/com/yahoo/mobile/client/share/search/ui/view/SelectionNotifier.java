package com.yahoo.mobile.client.share.search.ui.view;

/**
 * Tells an {@link ImageGallery}'s listener of its selection after a layout pass; while the
 * gallery's data is still changing it waits for the next pass.
 */
class SelectionNotifier implements Runnable {
    private final ImageGallery gallery;

    SelectionNotifier(ImageGallery gallery) {
        this.gallery = gallery;
    }

    /** Runs the given task on the gallery's thread, after its current pass. */
    void post(Runnable task) {
        gallery.post(task);
    }

    @Override
    public void run() {
        if (gallery.dataChanged) {
            if (gallery.getAdapter() != null) {
                gallery.post(this);
            }
        } else {
            gallery.dispatchItemSelected();
        }
    }
}
