package com.yahoo.mobile.client.share.imagecache.memcache;

import android.net.Uri;
import android.widget.ImageView;

/**
 * An extension of ImageView which holds URIs of content.
 *
 */
public class URIImageView extends ImageView {

    private Uri uri;


    /**
     * Synchronized so that a URI set on one thread is seen by getUri on another.
     */
    public synchronized void setURI(Uri uri) {
        this.uri = uri;
    }

    public synchronized Uri getUri() {
        return uri;
    }

    protected URIImageView() {
        super(null);
    }

}
