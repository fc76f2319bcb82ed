/*
 * Shows one SlideshowFragment for each Image in a public list; a list that EmptyChecks reports as
 * empty gives zero pages. restoreState and saveState are overridden to do nothing, so the base
 * class's saving and restoring of fragment states is skipped.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.yahoo.doubleplay.fragment.SlideshowFragment;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.mobile.client.share.util.EmptyChecks;

import java.util.List;

public class DoublePlaySlideshowPagerAdapter extends FragmentStatePagerAdapter {

    public List<Image> photos;


    public DoublePlaySlideshowPagerAdapter(FragmentManager fm, List<Image> photoList) {
        super(fm);
        photos = photoList;
    }

    @Override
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
        // position must lie in 0 to size minus 1, and the list is read on each call, so it must
        // still hold the image for every page the pager asks for.
        return SlideshowFragment.newInstance(photos.get(position));
    }

    @Override
    public int getCount() {
        return EmptyChecks.isEmpty(photos) ? 0 : photos.size();
    }

    /**
     * The state passed in is ignored, which matches saveState returning null.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
