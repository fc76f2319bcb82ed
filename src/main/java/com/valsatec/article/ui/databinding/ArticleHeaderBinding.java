/*
 * Binds the header section's ComposeView, which the merge layout article_header adds straight into
 * a parent section view.
 */
package com.valsatec.article.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.valsatec.article.ui.R;

/** View binding of {@code article_header.xml}, a merge layout inflated into its section view. */
public final class ArticleHeaderBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ComposeView composeView;

    private ArticleHeaderBinding(@NonNull View rootView, @NonNull ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout has no root of its own, so its children are attached to parent at once.
        // That makes parent both the place where bind looks for the ComposeView and the binding's
        // root.
        inflater.inflate(R.layout.article_header, parent);
        return bind(parent);
    }

    @NonNull
    public static ArticleHeaderBinding bind(@NonNull View rootView) {
        return new ArticleHeaderBinding(rootView, rootView.findViewById(R.id.composeView));
    }
}
