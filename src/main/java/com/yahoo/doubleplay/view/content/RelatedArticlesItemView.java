/*
 * Row view for a related article that exposes its image, title and publisher views as public
 * fields. The fields are assigned only in onFinishInflate, so they stay null unless the view is
 * inflated from XML.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.IdRes;

public class RelatedArticlesItemView extends LinearLayout {

    public ImageView imageView;
    public TextView titleView;
    public TextView publisherView;

    public RelatedArticlesItemView(Context context) {
        super(context);
    }

    public RelatedArticlesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(IdRes.raImage);
        titleView = (TextView) findViewById(IdRes.raTitle);
        publisherView = (TextView) findViewById(IdRes.raPublisher);
    }

}
