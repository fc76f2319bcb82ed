/*
 * Backs a ViewPager with one TextView per storyline, built on demand from a private copy of the
 * list. setStorylines replaces the copy and notifies the pager, and getItemPosition then makes the
 * pager drop and rebuild every page.
 */
package com.yahoo.doubleplay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.doubleplay.model.content.Storyline;

import java.util.ArrayList;
import java.util.List;

/**
 * The storyline slideshow's pages: one slide a storyline, showing its title.
 */
public class StorylineSlideAdapter extends PagerAdapter {

    private final List<Storyline> storylines = new ArrayList<>();

    public void setStorylines(List<Storyline> storylines) {
        // The caller's list is copied, not kept, so later changes to it reach the pager only
        // through another setStorylines call. A null list gives zero pages.
        this.storylines.clear();
        if (storylines != null) {
            this.storylines.addAll(storylines);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return storylines.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView slide = new TextView(container.getContext());
        // The slide is both the page's view and its key object, which is why isViewFromObject
        // compares by identity.
        slide.setText(storylines.get(position).getTitle());
        container.addView(slide);
        return slide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone after notifyDataSetChanged. Without it, a new
        // list of the same size would leave slides showing old titles.
        return POSITION_NONE;
    }
}
