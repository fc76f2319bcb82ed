/*
 * Gives a ViewPager one TextView page per vibe, built in code from the adapter's context and
 * showing the vibe's title. Each page is added to the pager and returned as its own key, so
 * isViewFromObject compares by identity.
 */
package com.yahoo.doubleplay.stream.presentation.adapter.suggestedvibes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

import java.util.List;

/** The pages of the suggested vibes: one a vibe, showing its title. */
public class SuggestedVibesAdapter extends PagerAdapter {
    public final Context context;
    /**
     * Must not be null, since getCount reads its size. Pages already built keep their title after
     * a change, because the default getItemPosition leaves them in place.
     */
    public List<Vibe> vibes;
    public SuggestedVibesActionHandler actionHandler = SuggestedVibesActionHandler.EMPTY;

    public SuggestedVibesAdapter(Context context, List<Vibe> vibes) {
        this.context = context;
        this.vibes = vibes;
    }

    public void setActionHandler(SuggestedVibesActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public int getCount() {
        return vibes.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is made in code rather than inflated, so it has the default TextView look.
        TextView page = new TextView(context);
        page.setText(vibes.get(position).title);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object page) {
        return view == page;
    }
}
