/*
 * Renders one horoscope as a page. onFinishInflate caches the sign name, period, image and
 * description views, and setHoroscope fills them from the model, mapping the sign to a drawable
 * through HoroscopeUtil. The CardLifecycle methods drop and restore that image. setHoroscope must
 * run after the views are found, and loadImages needs an earlier setHoroscope because it reads the
 * stored horoscope.
 */
package com.yahoo.android.cards.cards.horoscope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.cards.horoscope.model.Horoscope;
import com.yahoo.android.cards.cards.horoscope.util.HoroscopeUtil;
import com.yahoo.android.cards.ui.CardLifecycle;

public class HoroscopePageView extends RelativeLayout implements CardLifecycle {

    private static final String TAG = HoroscopePageView.class.getSimpleName();

    private Horoscope horoscope;
    private TextView signNameView;
    private TextView periodView;
    private ImageView imageView;
    private TextView descriptionView;

    /**
     * Instantiates a new HoroscopePageView from code.
     */
    public HoroscopePageView(Context context) {
        super(context);
        // Code-built instances get no inflation callback, so the view lookups run here; without
        // inflated children they find null.
        onFinishInflate();
    }

    /**
     * Instantiates a new HoroscopePageView from an XML resource.
     */
    public HoroscopePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new HoroscopePageView from an XML resource.
     */
    public HoroscopePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        signNameView = TextView.class.cast(findViewById(IdResources.horoscope_sign_name));
        periodView = TextView.class.cast(findViewById(IdResources.horoscope_period));
        imageView = ImageView.class.cast(findViewById(IdResources.horoscope_image));
        descriptionView = TextView.class.cast(findViewById(IdResources.horoscope_description_textview));
    }

    public void setHoroscope(Horoscope horoscope) {
        // Kept so that loadImages can rebuild the image after releaseImages has cleared it.
        this.horoscope = horoscope;

        signNameView.setText(horoscope.getSignName());
        flashView(signNameView);

        periodView.setText(horoscope.getPeriod());
        flashView(periodView);
        // The image comes from a resource chosen by sign, not from the network.
        imageView.setImageResource(HoroscopeUtil.getSignImageResource(horoscope.getSign()));
        descriptionView.setText(horoscope.getDescription());
        flashView(descriptionView);
    }

    // clear image
    @Override
    public void releaseImages() {
        // Only the drawable is dropped; the stored horoscope stays, so loadImages can put the same
        // image back.
        imageView.setImageDrawable(null);
    }

    // load image
    @Override
    public void loadImages() {
        // Requires that setHoroscope has run, since it reads the stored horoscope.
        imageView.setImageResource(HoroscopeUtil.getSignImageResource(horoscope.getSign()));
    }

    private void flashView(View view) {
        // make view invisible and force a redraw
        view.setVisibility(GONE);
        view.setVisibility(VISIBLE);
    }

}
