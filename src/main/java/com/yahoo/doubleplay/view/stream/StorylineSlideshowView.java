/*
 * Hosts a nestable view pager backed by a storyline adapter. The constructor inflates the layout,
 * then creates the adapter and attaches it to the pager, so setStorylines can be called right
 * after construction; it only forwards the list to that adapter.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.adapter.StorylineSlideAdapter;
import com.yahoo.doubleplay.model.content.Storyline;
import com.yahoo.doubleplay.stream.presentation.view.pager.NestableViewPager;

import java.util.List;

public class StorylineSlideshowView extends FrameLayout {

    private StorylineSlideAdapter adapter;
    private NestableViewPager pager;

    public StorylineSlideshowView(Context context) {
        super(context);
        inflate(context, LayoutIds.storyline_slideshow_view, this);
        initViews();
    }

    public void setStorylines(List<Storyline> storylines) {
        adapter.setStorylines(storylines);
    }

    private void initViews() {
        pager = (NestableViewPager) findViewById(IdRes.slide_show_view_pager);
        adapter = new StorylineSlideAdapter();
        pager.setAdapter(adapter);
    }
}
