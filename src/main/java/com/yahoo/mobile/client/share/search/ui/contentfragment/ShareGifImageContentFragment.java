/*
 * Narrows the shared image search to GIF results by reusing the image fragment. It overrides only
 * the filter, the analytics screen name and the title.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;

import com.yahoo.mobile.client.android.R;
import com.yahoo.mobile.client.share.search.data.filters.ImageFilter;

public class ShareGifImageContentFragment extends ShareImageContentFragment {

    @Override
    protected ImageFilter createImageFilter() {
        // Starts from a new filter, or from the one passed under "filter_key" in the arguments.
        // Either way its type is then set to "gif", which replaces any type the caller supplied.
        ImageFilter imageFilter = new ImageFilter();
        if (getArguments() != null && getArguments().containsKey("filter_key")) {
            imageFilter = (ImageFilter) getArguments().get("filter_key");
        }
        imageFilter.type = "gif";
        return imageFilter;
    }

    @Override
    public String getScreenName() {
        return "sch_shr_gif_screen";
    }

    @Override
    public String getTitle(Context context) {
        // Returns null when there is no context, so callers must handle a missing title.
        if (context != null) {
            return context.getResources().getString(R.string.yssdk_gif_search);
        }
        return null;
    }
}
