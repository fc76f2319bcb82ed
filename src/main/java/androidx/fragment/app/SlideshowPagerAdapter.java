/*
 * Supplies one page fragment per slideshow element to a state-saving pager. Each page gets a
 * bundle holding the single image chosen for that element and, when cookies have been set, the
 * cookie strings. The element array is read for the count and for every page, while cookies are
 * read only when a page is built.
 */
package androidx.fragment.app;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yahoo.android.slideshow.fragment.SlideshowPageFragment;
import com.yahoo.android.slideshow.model.Image;
import com.yahoo.android.slideshow.model.SlideShowElement;
import com.yahoo.mobile.client.share.util.Strings;

public class SlideshowPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed directly by pager position and must be non-null, since getCount returns its length.
     */
    private SlideShowElement[] photos;
    private String[] cookies;

    public SlideshowPagerAdapter(FragmentManager fragmentManager, SlideShowElement[] photos) {
        super(fragmentManager);
        this.photos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new SlideshowPageFragment();
        Bundle bundle = new Bundle();
        SlideShowElement slideShowElement = photos[position];
        // A cover image, when present, is used as is and the tag scan below is skipped.
        Image photoToDisplay = slideShowElement.coverImage;
        if (photoToDisplay == null) {
            Image[] images = slideShowElement.images;
            if (!Strings.isEmpty(images)) {
                // Prefer the extra large image, fall back to the original one
                Image originalImage = null;
                // Only each image's first tag is checked, and a later match replaces an earlier
                // one. With first tags "size=original" then "ios:size=extra_large", the second
                // image is shown. With only "size=original", that image is shown. With neither,
                // photoToDisplay stays null and null is stored in the bundle.
                for (Image image : images) {
                    String[] tags = image.tags;
                    if (!Strings.isEmpty(tags)) {
                        if (("ios:size=extra_large").equals(tags[0])) {
                            photoToDisplay = image;
                        } else if ("size=original".equals(tags[0])) {
                            originalImage = image;
                        }
                    }
                }
                if (photoToDisplay == null) {
                    photoToDisplay = originalImage;
                }
            }
        }
        bundle.putParcelable("key_slideshow_photo", photoToDisplay);
        // Cookies are added only when non-empty, so pages created before setCookies carry none.
        if (!Strings.isEmpty(cookies)) {
            bundle.putStringArray("key_slideshow_cookies", cookies);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    // Restore the fragment's class loader on its saved state before it is read
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // mSavedFragmentState is package-private and reachable only because this class is declared
        // in androidx.fragment.app. It is null for a fragment just built by getItem.
        if (fragment.mSavedFragmentState != null) {
            fragment.mSavedFragmentState.setClassLoader(fragment.getClass().getClassLoader());
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return photos.length;
    }

    /**
     * Affects only fragments created after this call; fragments already built keep the arguments
     * they were given.
     */
    public void setCookies(String[] cookies) {
        this.cookies = cookies;
    }
}
