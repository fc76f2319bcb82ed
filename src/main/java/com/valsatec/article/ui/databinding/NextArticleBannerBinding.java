/*
 * Binds the next-article banner's title and headline texts on a section view. bind only looks the
 * views up and never inflates, so the layout must already be merged into rootView.
 */
package com.valsatec.article.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.valsatec.article.ui.R;

/** View binding of {@code article_ui_sdk_next_article_banner_view.xml}, a merge layout bound on its section view. */
public final class NextArticleBannerBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView title;
    @NonNull public final TextView headline;

    private NextArticleBannerBinding(@NonNull View rootView, @NonNull TextView title, @NonNull TextView headline) {
        this.rootView = rootView;
        this.title = title;
        this.headline = headline;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NextArticleBannerBinding bind(@NonNull View rootView) {
        // Both texts are looked up under rootView by id, and rootView itself serves as the root.
        return new NextArticleBannerBinding(rootView, rootView.findViewById(R.id.title), rootView.findViewById(R.id.headline));
    }
}
