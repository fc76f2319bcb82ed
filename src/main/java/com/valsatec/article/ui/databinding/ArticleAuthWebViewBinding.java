/*
 * Binds the views of the auth web view layout: a LinearLayout root holding a toolbar, a title and
 * the frame the web view goes in. inflate builds the layout and passes its root to bind, which
 * looks up each view by id once and keeps it in a final field.
 */
package com.valsatec.article.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.valsatec.article.ui.R;

/** View binding of {@code article_auth_web_view.xml}. */
public final class ArticleAuthWebViewBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView title;
    @NonNull public final FrameLayout webViewContainer;

    private ArticleAuthWebViewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView title, @NonNull FrameLayout webViewContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.title = title;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleAuthWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleAuthWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only lends layout params. The root is added to it
        // below, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.article_auth_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleAuthWebViewBinding bind(@NonNull View rootView) {
        // bind casts the root to LinearLayout, so any other root type makes it throw
        // ClassCastException.
        return new ArticleAuthWebViewBinding((LinearLayout) rootView, rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.title), rootView.findViewById(R.id.web_view_container));
    }
}
