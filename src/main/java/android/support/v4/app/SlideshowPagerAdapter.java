/*
 * Builds a SlideshowFragment for each SlideShowElement. The element's photo, and the cookies when
 * set, go to the fragment through its argument bundle.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.ViewGroup;

import com.yahoo.android.slideshow.fragment.SlideshowFragment;
import com.yahoo.android.slideshow.model.SlideShowElement;
import com.yahoo.mobile.client.share.util.EmptyChecks;

public class SlideshowPagerAdapter extends FragmentStatePagerAdapter {

	private SlideShowElement[] photos;
	/**
	 * Stays null until setCookies is called; it is read each time getItem runs, so only fragments
	 * made after the call receive it.
	 */
	private String[] cookies;

	public SlideshowPagerAdapter(FragmentManager fm, SlideShowElement[] photos) {
		super(fm);
		this.photos = photos;
	}

	public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        if (f.mSavedFragmentState != null) {
            // Lets the saved state unmarshall with the fragment's own class loader.
            f.mSavedFragmentState.setClassLoader(f.getClass().getClassLoader());
        }
        return f;
    }
	
	@Override
	public Fragment getItem(int position) {
		Fragment f = new SlideshowFragment();
		Bundle b = new Bundle();
		b.putParcelable("key_slideshow_photo", photos[position].getPhoto());
		// When the cookies array is null or empty, the key is left out of the bundle entirely.
		if(!EmptyChecks.isEmpty(cookies))
		    b.putStringArray("key_slideshow_cookies", cookies);
		f.setArguments(b);
		return f;
	}

	@Override
	public int getCount() {
		// photos must be non-null, or the pager's first count request throws.
		return photos.length;
	}

    public void setCookies(String[] cookies) {
        this.cookies = cookies;
    }
}
