/*
 * Supplies one SlideshowPhotoFragment page for each SlideShowElement through
 * FragmentStatePagerAdapter. getItem puts two things into the new fragment's arguments: the
 * element's image, or one built from its imageSource when image is null, and any cookies stored
 * beforehand. setCookies must therefore run before pages are created for those pages to receive
 * cookies. instantiateItem lets the superclass create or restore the fragment, then reaches the
 * fragment's saved-state Bundle by reflection and gives it the fragment's class loader.
 */
package androidx.core.app;

import android.os.Bundle;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.yahoo.android.slideshow.model.Image;
import com.yahoo.android.slideshow.model.SlideShowElement;

import internal.sdk.android.slideshow.ui.SlideshowPhotoFragment;
import internal.sdk.common.base.shared.util.ArrayUtils;

public class SlideshowPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Stays null until setCookies is called, and is read only when getItem builds a page; an empty
     * or null array adds no cookies argument.
     */
    public String[] cookies;
    public SlideShowElement[] photos;

    public SlideshowPagerAdapter(FragmentManager fm, SlideShowElement[] photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the adapter was constructed with a null photos array.
        return this.photos.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new SlideshowPhotoFragment();
        Bundle args = new Bundle();
        SlideShowElement element = this.photos[position];
        Image image = element.image;
        args.putParcelable("key_slideshow_photo", image == null ? Image.from(element.imageSource) : image);
        if (!ArrayUtils.isEmpty(this.cookies)) {
            args.putStringArray("key_slideshow_cookies", this.cookies);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Bundle bundle = savedFragmentState(fragment);
        if (bundle != null) {
            // Setting the loader before the Bundle is read lets Parcelable entries inside it be
            // resolved with the fragment's own classes.
            bundle.setClassLoader(fragment.getClass().getClassLoader());
        }
        return fragment;
    }

    public void setCookies(String[] cookies) {
        this.cookies = cookies;
    }

    /**
     * Reads Fragment's private mSavedFragmentState field by reflection; if the field is absent or
     * inaccessible this returns null and instantiateItem skips the class-loader step.
     */
    private static Bundle savedFragmentState(Fragment fragment) {
        try {
            Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
            field.setAccessible(true);
            return (Bundle) field.get(fragment);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
