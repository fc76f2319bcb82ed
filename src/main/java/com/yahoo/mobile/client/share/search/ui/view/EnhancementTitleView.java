/*
 * Shows which of two attribution labels applies to an enhancement title. onFinishInflate must run
 * before setEnhancementTitle, because the latter uses both label references.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.res.Ids;

public class EnhancementTitleView extends LinearLayout {
    private LinearLayout googleLabel;
    private LinearLayout flickrLabel;

    public EnhancementTitleView(Context context) {
        super(context);
    }

    public EnhancementTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancementTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, so the labels are looked up here and
        // not in the constructors.
        googleLabel = (LinearLayout)this.findViewById(Ids.is_powered_by_google);
        flickrLabel = (LinearLayout)this.findViewById(Ids.is_powered_by_flickr);
    }

    /**
     * An empty title returns at once and changes no visibility. A title other than the two known
     * names makes this view visible but leaves both labels as they were.
     */
    public void setEnhancementTitle(String enhancementTitle) {
        if(!enhancementTitle.equals("")) {
            setVisibility(VISIBLE);
        } else {
            return;
        }

        if(enhancementTitle.equals("Google")) {
            googleLabel.setVisibility(VISIBLE);
            flickrLabel.setVisibility(GONE);
        }
        else if(enhancementTitle.equals("Flickr")) {
            flickrLabel.setVisibility(VISIBLE);
            googleLabel.setVisibility(GONE);
        }
    }
}
