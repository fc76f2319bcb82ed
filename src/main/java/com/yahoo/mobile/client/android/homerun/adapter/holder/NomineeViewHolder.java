package com.yahoo.mobile.client.android.homerun.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of a nominees row (two nominees side by side) that its binding fills.
 */
public class NomineeViewHolder {
    public ImageView firstImage;
    public TextView firstTitle;
    public TextView firstMovieTitle;
    public LinearLayout firstItem;
    public ImageView secondImage;
    public TextView secondTitle;
    public TextView secondMovieTitle;
    public LinearLayout secondItem;
}
