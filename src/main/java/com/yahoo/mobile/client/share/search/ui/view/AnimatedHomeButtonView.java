/*
 * Custom layout holding an icon-font label whose horizontal position follows an offset value;
 * setOffset shifts the label left by a fraction of a dimension resource.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.animcompat.view.proxy.ViewProxy;
import com.yahoo.mobile.client.android.res.Dimens;
import com.yahoo.mobile.client.android.res.Ids;
import com.yahoo.mobile.client.share.search.util.DeviceVersion;
import com.yahoo.mobile.client.share.search.util.FontUtils;

/**
 * View for home button
 */
public class AnimatedHomeButtonView extends LinearLayout {

    private Context context;
    private TextView label;

    public AnimatedHomeButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public AnimatedHomeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AnimatedHomeButtonView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        label = (TextView) findViewById(Ids.sidebarLauncherButton);
        label.setTypeface(FontUtils.getIconTypeface(getContext()));
    }

    /**
     * Needs onFinishInflate to have set label. The dimension is truncated to int, then scaled:
     * with 20px and offset 0.5 the label moves to -10px, and offset 0 puts it back; devices
     * without the native translation API go through ViewProxy.
     */
    public void setOffset(float offset) {
        int TRANSLATE_AMOUNT =
                (int) getResources().getDimension(Dimens.home_button_anim);
        if (DeviceVersion.HAS_TRANSLATION_API) {
            label.setTranslationX(-TRANSLATE_AMOUNT * offset);
        } else {
            ViewProxy.wrap(label).setTranslationX(-TRANSLATE_AMOUNT * offset);
        }
    }
}
