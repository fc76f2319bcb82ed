/*
 * Builds one slideshow page. It inflates the page layout and finds the zoomable image view. When
 * the arguments carry a photo with a non-empty address, it has Glide load that photo into the
 * view, scoped to the fragment's lifecycle.
 */
package com.yahoo.android.slideshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.yahoo.android.slideshow.SlideshowIds;
import com.yahoo.android.slideshow.SlideshowLayout;
import com.yahoo.android.slideshow.model.Image;
import com.yahoo.doubleplay.view.content.TouchImageView;
import com.yahoo.mobile.client.share.util.Strings;

/**
 * One page of the slideshow: shows the photo given in its arguments ("key_slideshow_photo") in a
 * zoomable view, fetched with the cookies of "key_slideshow_cookies" when there are any.
 */
public class SlideshowPageFragment extends Fragment {
    /**
     * Public so other code can reach the page's image view; it is set only once onCreateView has
     * run.
     */
    public TouchImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SlideshowLayout.fragment_slideshow_page, container, false);
        imageView = (TouchImageView) view.findViewById(SlideshowIds.slideshowImage);
        Bundle arguments = getArguments();
        // Without arguments or a photo, the page keeps an empty image view and no load starts.
        Image photo = arguments == null ? null : (Image) arguments.getParcelable("key_slideshow_photo");
        if (photo != null && !Strings.isEmpty(photo.url)) {
            String[] cookies = arguments.getStringArray("key_slideshow_cookies");
            Object model = photo.url;
            // Cookies are sent only for addresses starting with "http", which includes https, and
            // are joined into one Cookie header: a=1 and b=2 give "a=1; b=2". Any other address
            // loads as a plain string.
            if (!Strings.isEmpty(cookies) && photo.url.startsWith("http")) {
                model = new GlideUrl(photo.url, new LazyHeaders.Builder()
                        .addHeader("Cookie", String.join("; ", cookies)).build());
            }
            Glide.with(this).load(model).into(imageView);
        }
        return view;
    }
}
