/*
 * Feeds the slideshow's pager from the activity's photos list, which it reads on every call
 * instead of holding a copy, so the page count and each page's photo follow that list.
 */
package com.yahoo.mobile.client.android.homerun.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yahoo.mobile.client.android.homerun.fragment.SlideshowFragment;

/** One SlideshowFragment a photo of the slideshow, which it gets as its "photos" argument. */
class SlideshowPagerAdapter extends FragmentStatePagerAdapter {
    private final SlideshowActivity activity;

    SlideshowPagerAdapter(SlideshowActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The pager asks again for the count only after notifyDataSetChanged, so a change to the
        // photos list needs that call.
        return activity.photos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it has no fragment for the position. The
        // arguments bundle survives the fragment being recreated.
        SlideshowFragment fragment = new SlideshowFragment();
        Bundle args = new Bundle();
        args.putParcelable("photos", activity.photos.get(position));
        fragment.setArguments(args);
        return fragment;
    }
}
