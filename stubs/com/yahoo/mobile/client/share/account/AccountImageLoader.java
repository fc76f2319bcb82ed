package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Stand-in for the sign-in SDK's avatar loader (a sign-in service is not rebuilt): Glide loads the image into the view, or hands it to a callback. */
public class AccountImageLoader extends com.yahoo.mobile.client.share.accountmanager.AccountImageLoader {
    public AccountImageLoader(Context context) {
        super(context);
    }

    public void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
