/*
 * Builds a swipe hint overlay by inflating its layout into this frame and then styling the
 * inflated children. The hint text gets the Roboto regular font and extra line spacing from a
 * dimension resource, and the two arrow images get drawables loaded from raw resources. All setup
 * runs once, from the constructor.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontUtils;
import com.yahoo.doubleplay.DimenIds;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.RawIds;
import com.yahoo.mobile.common.util.DrawableUtils;

public class SwipeHintOverlay extends FrameLayout {

    public SwipeHintOverlay(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflation must come first, because the findViewById lookups below only find children
        // added by this call.
        inflate(context, LayoutIds.swipe_hint_overlay, this);
        TextView hint = (TextView) findViewById(IdRes.tvHint);
        FontUtils.applyFont(context, hint, FontFamily.ROBOTO_REGULAR);
        ImageView rightArrow = (ImageView) findViewById(IdRes.ivRightArrow);
        rightArrow.setImageDrawable(DrawableUtils.getDrawable(context, RawIds.hint_right_arrow));
        ImageView leftArrow = (ImageView) findViewById(IdRes.ivLeftArrow);
        leftArrow.setImageDrawable(DrawableUtils.getDrawable(context, RawIds.hint_left_arrow));
        
        // The dimension is added as extra spacing with a multiplier of 1, so the font's own line
        // height is kept and only the fixed gap is added.
        hint.setLineSpacing(getResources().getDimension(DimenIds.content_view_title_line_spacing), 1);
    }
}
