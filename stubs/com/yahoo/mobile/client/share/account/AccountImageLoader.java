package com.yahoo.mobile.client.share.account;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Stand-in for the sign-in SDK's avatar loader (a sign-in service is not rebuilt): Glide loads the image into the view. */
public class AccountImageLoader {
    public void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
