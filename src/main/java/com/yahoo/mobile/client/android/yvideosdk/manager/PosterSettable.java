package com.yahoo.mobile.client.android.yvideosdk.manager;

/** Shows the poster image at a URL until its video plays. */
public interface PosterSettable {
    void setPosterUrl(String posterUrl);
}
