/*
 * Binds the views of the lightbox screen's layout. inflate builds the layout and hands its root to
 * bind, which finds the pager, scroll view, counter, headline, caption and back button by id and
 * keeps each in a final field. The root must be a FrameLayout, because bind casts it to one.
 */
package com.valsatec.article.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.valsatec.article.ui.R;

/** View binding of {@code activity_lightbox.xml}. */
public final class ActivityLightboxBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final ViewPager2 pager;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final TextView counter;
    @NonNull public final TextView headline;
    @NonNull public final TextView caption;
    @NonNull public final TextView backButton;

    private ActivityLightboxBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pager, @NonNull NestedScrollView scrollView,
            @NonNull TextView counter, @NonNull TextView headline, @NonNull TextView caption, @NonNull TextView backButton) {
        this.rootView = rootView;
        this.pager = pager;
        this.scrollView = scrollView;
        this.counter = counter;
        this.headline = headline;
        this.caption = caption;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLightboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLightboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only supplies layout params and the view is not
        // added to it. The root is added separately below, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_lightbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLightboxBinding bind(@NonNull View rootView) {
        // Each view is looked up under the root by its id. If the root is not a FrameLayout, the
        // cast throws ClassCastException.
        return new ActivityLightboxBinding((FrameLayout) rootView, rootView.findViewById(R.id.pager), rootView.findViewById(R.id.scrollView),
                rootView.findViewById(R.id.counter), rootView.findViewById(R.id.headline), rootView.findViewById(R.id.caption),
                rootView.findViewById(R.id.backButton));
    }
}
