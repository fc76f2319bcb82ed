/*
 * Shows a single Image in a TouchImageView sized to the full screen. newInstance stores the Image
 * as a parcelable argument, onCreate reads it back, and onCreateView sizes the view and passes the
 * image URL to the service locator's image loader. setImageAlpha lets a host change the slide's
 * opacity through a held animation.
 */
package com.yahoo.doubleplay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.view.content.TouchImageView;
import com.yahoo.doubleplay.view.util.ViewUtils;

public class SlideshowFragment extends Fragment {

    /**
     * Shared by newInstance and onCreate; both must use the same key for the image to round-trip.
     */
    private static final String IMAGE_BUNDLE_KEY = "photos";
    private Image image;
    private TouchImageView slideImageView;

    public static SlideshowFragment newInstance(Image image) {
        SlideshowFragment slideshowFragment = new SlideshowFragment();
        Bundle args = new Bundle();
        args.putParcelable(IMAGE_BUNDLE_KEY, image);
        slideshowFragment.setArguments(args);
        return slideshowFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = getArguments().getParcelable(IMAGE_BUNDLE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootSlideView = inflater.inflate(LayoutIds.fragment_slideshow, null);

        slideImageView = (TouchImageView) rootSlideView.findViewById(IdRes.ivSlide);

        int width = ViewUtils.getScreenWidth(getActivity());
        int height = ViewUtils.getScreenHeight(getActivity());

        // size the image view
        ViewGroup.LayoutParams layoutParams = slideImageView.getLayoutParams();
        // Overrides whatever size the layout declares with the current screen width and height.
        layoutParams.height = height;
        layoutParams.width = width;

        // load image
        ServiceLocator locator = ServiceLocator.getInstance(getActivity());
        locator.getImageLoader().load(image.getUrl(), slideImageView);

        return rootSlideView;
    }

    /**
     * Sets the alpha of the image being displayed.
     *
     * @param alpha the opacity value. 0 is fully transparent. 1 is fully opaque. 0.5 is 50% transparent.
     */
    public void setImageAlpha(float alpha) {
        // Does nothing before onCreateView has created the view. A zero-duration AlphaAnimation
        // with fillAfter holds the given opacity, so 0.5 leaves the image half transparent until
        // another animation replaces it.
        if (slideImageView != null) {
            AlphaAnimation aa = new AlphaAnimation(alpha, alpha);
            aa.setDuration(0);
            aa.setFillAfter(true);

            slideImageView.startAnimation(aa);
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public TouchImageView getImageView() {
        return slideImageView;
    }
}
