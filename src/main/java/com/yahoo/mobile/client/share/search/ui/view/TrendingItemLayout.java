/*
 * Item row that hands its text view to callers through TextProvider, looked up by id among its
 * children.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.res.Ids;
import com.yahoo.mobile.client.share.search.interfaces.TextProvider;

public class TrendingItemLayout extends LinearLayout implements TextProvider {
    public TrendingItemLayout(final Context context){
        super(context);
    }

    public TrendingItemLayout(final Context context,final AttributeSet attrs){
        super(context,attrs);
    }

    public TrendingItemLayout(final Context context,final AttributeSet attrs,
            final int defStyle){
        super(context,attrs,defStyle);
    }
    @Override
    public TextView getTextView() {
        // Each call searches the children again and returns null while no child has this id.
        return (TextView)findViewById(Ids.yssdk_trending_item_text);
    }
}
