package com.yahoo.doubleplay.stream.presentation.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Repeats the pages of a wrapped adapter 200 times, so a looping pager that starts in the middle
 * can scroll round them both ways. Page n shows the wrapped page n modulo the real count.
 */
public class LoopingPagerAdapter extends PagerAdapter {
    private static final int CYCLES = 200;

    public final PagerAdapter wrappedAdapter;

    public LoopingPagerAdapter(PagerAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount() * CYCLES;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return wrappedAdapter.instantiateItem(container, position % wrappedAdapter.getCount());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        wrappedAdapter.destroyItem(container, position % wrappedAdapter.getCount(), object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }
}
