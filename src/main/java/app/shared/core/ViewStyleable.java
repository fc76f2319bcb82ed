package app.shared.core;

import com.yahoo.mobile.client.android.yahoo.R;

/** The style attributes of the related posts' views, in the order that each view reads them. */
public final class ViewStyleable {
    private ViewStyleable() {}

    public static final int[] RelatedPostsView = R.styleable.RelatedPostsView;
}
