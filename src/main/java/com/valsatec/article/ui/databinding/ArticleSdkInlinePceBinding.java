/*
 * Binds the privacy consent section's views. inflate merges article_sdk_inline_pce into the parent
 * section view, and the constructor then finds the blocking UI's background view, the blocking
 * UI's ComposeView and the error ComposeView under that parent.
 */
package com.valsatec.article.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.valsatec.article.ui.R;

/** View binding of {@code article_sdk_inline_pce.xml}, a merge layout inflated into the privacy consent section view. */
public final class ArticleSdkInlinePceBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final View articleUiSdkInlinePceBlockingUiBackground;
    @NonNull public final ComposeView articleUiSdkInlinePceBlockingUi;
    @NonNull public final ComposeView articleUiSdkInlinePceError;

    /**
     * The root is the parent handed to inflate, since a merge layout has no root. Each child is
     * looked up by id once, here.
     */
    private ArticleSdkInlinePceBinding(@NonNull View rootView) {
        this.rootView = rootView;
        articleUiSdkInlinePceBlockingUiBackground = rootView.findViewById(R.id.article_ui_sdk_inline_pce_blocking_ui_background);
        articleUiSdkInlinePceBlockingUi = rootView.findViewById(R.id.article_ui_sdk_inline_pce_blocking_ui);
        articleUiSdkInlinePceError = rootView.findViewById(R.id.article_ui_sdk_inline_pce_error);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleSdkInlinePceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Because a parent is given, the merge layout's children attach to it right away.
        inflater.inflate(R.layout.article_sdk_inline_pce, parent);
        return new ArticleSdkInlinePceBinding(parent);
    }
}
