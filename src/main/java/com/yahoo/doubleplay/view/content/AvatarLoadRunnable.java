/*
 * Captures the header view, image loader and author at construction. Whenever it runs, it loads
 * that author's avatar URL into the header's avatarView, so the author is fixed at construction
 * rather than read at run time.
 */
package com.yahoo.doubleplay.view.content;

import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.model.content.AuthorData;

/**
 * Loads an author's avatar into the header's avatar view.
 */
class AvatarLoadRunnable implements Runnable {
    private final AuthorHeaderView view;
    private final ImageLoader imageLoader;
    private final AuthorData author;

    AvatarLoadRunnable(AuthorHeaderView view, ImageLoader imageLoader, AuthorData author) {
        this.view = view;
        this.imageLoader = imageLoader;
        this.author = author;
    }

    @Override
    public void run() {
        imageLoader.load(author.getAvatarUrl(), view.avatarView);
    }
}
