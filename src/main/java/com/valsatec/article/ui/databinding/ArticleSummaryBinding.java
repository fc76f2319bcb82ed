/*
 * Binds the summary section's one ComposeView. The merge layout article_summary is inflated into
 * the parent section view, which becomes the binding's root.
 */
package com.valsatec.article.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.valsatec.article.ui.R;

/** View binding of {@code article_summary.xml}, a merge layout inflated into the summary section view. */
public final class ArticleSummaryBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ComposeView composeView;

    private ArticleSummaryBinding(@NonNull View rootView, @NonNull ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleSummaryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.article_summary, parent);
        // The merged children are already in parent, so the ComposeView is found there by its
        // compose_view id. This binding has no separate bind method.
        return new ArticleSummaryBinding(parent, parent.findViewById(R.id.compose_view));
    }
}
