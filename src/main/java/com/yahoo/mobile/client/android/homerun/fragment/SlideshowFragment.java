package com.yahoo.mobile.client.android.homerun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yahoo.mobile.client.android.homerun.model.content.SlideShowElement;
import com.yahoo.mobile.client.android.homerun.view.util.DisplayUtils;
import com.yahoo.mobile.client.android.yahoo.R;

public class SlideshowFragment extends Fragment
{
    // Layout.
    private ImageView imageView;
    private SlideShowElement slideShow;

    /**
     * Creates the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // base onCreate.
        super.onCreate(savedInstanceState);

        // retrieve slideshow info.
        slideShow = getArguments().getParcelable("photos");
    }

    /**
     * Creates the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // Inflate the layout.
        View view = inflater.inflate(R.layout.fragment_slideshow, null);

        // Find objects.
        imageView = (ImageView) view.findViewById(R.id.ivSlide);

        // Set general image size.
        int imageWidth = DisplayUtils.getScreenWidth(getActivity());
        // The slide fills the screen width and keeps its aspect ratio. For example, an 800x600
        // image on a 400 pixel screen gives ratio 0.5 and height 300.
        float ratio = (float)imageWidth / (slideShow.getImage().getWidth());
        int imageHeight = (int) (ratio * slideShow.getImage().getHeight());

        // Set certain image size.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The layout params are changed in place before the view is attached, so no requestLayout
        // call is needed here.
        params.height = imageHeight;
        params.width = imageWidth;

        // ImageLoader.
        ImageLoader.getInstance().displayImage(slideShow.getImage().getUrl(), imageView);

        return view;
    }

    /**
     * Sets the alpha of the image.
     * @param startAlpha The alpha value to apply.
     */
    public void fadeImage(float startAlpha)
    {
        // The image view is null until onCreateView runs, so a fade asked for before then does
        // nothing.
        if (imageView != null)
        {
            // Set up the alpha animation.
            AlphaAnimation alphaAnim = new AlphaAnimation(startAlpha, startAlpha);
            alphaAnim.setDuration(0);
            alphaAnim.setFillAfter(true);

            // Animate.
            imageView.startAnimation(alphaAnim);
        }
    }
}
