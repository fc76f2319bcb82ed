/*
 * Displays an expandable card ad with an avatar and a 95 dp collapsed height. For image types 2
 * and 5 it draws each loaded image into an orb bitmap before showing it. The first instance builds
 * one static orb template, and OrbImageTarget copies that template for every image, scales the
 * image to the orb size, passes it in as a PNG stream to OrbUtil.orbRenderTile, and shows the orb
 * only when rendering reports success. The other overrides set the MPP avatar button backgrounds,
 * the bottom padding, the margin next to the info icon and the fonts.
 */
package com.yahoo.mobile.client.share.android.ads.core.views.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.j;
import com.yahoo.android.fonts.FontUtils;
import com.yahoo.android.fonts.FontUtils.FontStyle;
import com.yahoo.mobile.client.android.fuji.utils.OrbUtil;
import com.yahoo.mobile.client.share.android.ads.core.model.NativeAdInfo;
import com.yahoo.mobile.client.share.android.ads.core.utils.AdDimensions;
import com.yahoo.mobile.client.share.android.ads.resources.AdResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class MPPCardAvatarExpandableAdView extends CardAvatarExpandableAdView {
    /**
     * This field is static, so every instance shares one template, built by the first constructor
     * that finds it null.
     */
    static Bitmap orbBitmap;
    private boolean showAvatar = true;

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public MPPCardAvatarExpandableAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The collapsed height is kept in dp and also as pixels for the current context.
        this.collapsedHeightDp = 95;
        this.collapsedHeight = AdDimensions.toPixels(getContext(), collapsedHeightDp);

        // create a orb bitmap to use
        if (orbBitmap == null) {
            int orbSize = (int) context.getResources().getDimension(
                    AdResources.DimenRes.ad_orb_image_size_expandable_mpp_avatar);
            orbBitmap = OrbUtil.orbCreate(null, orbSize);
        }
    }

    @Override
    protected BaseAdView.ImageLoadCallback createImageCallback(int tileIndex, ImageView iv) {
        // Each tile's image now loads through OrbImageTarget instead of the parent's callback.
        return new OrbImageTarget(tileIndex, iv);
    }

    final class OrbImageTarget extends BaseAdView.ImageLoadCallback {

        public OrbImageTarget(int tileIndex, ImageView iv) {
            super(tileIndex, iv);
        }

        @Override
        public final void applyOrbDrawable(Drawable drawable) {
            // Only types 2 and 5 get the orb treatment; every other type returns through the
            // parent's handling.
            if (type != 2 && type != 5) {
                super.applyOrbDrawable(drawable);
                return;
            }

            if (orbBitmap != null) {
                // The copy is mutable and in ARGB_8888, so rendering into it leaves the shared
                // template untouched for later ads.
                Bitmap mutableBitmap = orbBitmap.copy(Bitmap.Config.ARGB_8888, true);

                // first convert it to a byte array, then a byte stream
                int orbSize = (int) getResources().getDimension(
                        AdResources.DimenRes.ad_orb_image_size_expandable_mpp_avatar);
                Bitmap scaledBitmap = null;

                // A BitmapDrawable or a drawable of class j is scaled to an orbSize square without
                // filtering; any other drawable leaves scaledBitmap null and is shown unchanged.
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bmd = (BitmapDrawable) drawable;
                    scaledBitmap = Bitmap.createScaledBitmap(bmd.getBitmap(), orbSize, orbSize,
                            false);
                } else if (drawable instanceof j) {
                    j bmd = (j) drawable;
                    scaledBitmap = Bitmap.createScaledBitmap(bmd.a.a, orbSize, orbSize, false);
                }

                if (scaledBitmap != null) {
                    // PNG is lossless, so the quality value of 100 changes nothing, and the
                    // encoded bytes become the input stream that orbRenderTile reads.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    ByteArrayInputStream photoInputStream = new ByteArrayInputStream(byteArray);

                    int success = OrbUtil.orbRenderTile(mutableBitmap, 1, 0, photoInputStream);

                    // A result above zero swaps in the rendered orb; zero or a negative result
                    // keeps the original drawable.
                    if (success > 0) {
                        BitmapDrawable updatedDrawable = new BitmapDrawable(getResources(),
                                mutableBitmap);
                        drawable = updatedDrawable;
                    }
                }
            }

            // Every path through the orb branch ends here, with either the orb or the original
            // drawable.
            setDrawable(drawable);
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();

        // The learn-more and install buttons share the MPP avatar background.
        learnMoreView.setBackgroundResource(AdResources.DrawableRes.btn_install_mpp_card_avatar);
        installButtonView.setBackgroundResource(AdResources.DrawableRes.btn_install_mpp_card_avatar);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bottom padding is set after inflation and comes from a dimension resource.
        collapsedPaddingBottom = (int) getResources().getDimension(
                AdResources.DimenRes.mpp_card_avatar_expandable_padding_bottom);
    }

    @Override
    protected void setMarginInfoIcon(NativeAdInfo adInfo) {
        // A positive icon size is in dp and gets converted, so 20 becomes the pixel size
        // AdDimensions gives for 20 dp; zero or less falls back to the
        // mpp_expandable_info_icon_bound_width dimension, which is already in pixels.
        int iconSize = adInfo.getIconSize();
        if (iconSize <= 0) {
            iconSize = (int) getResources().getDimension(
                    AdResources.DimenRes.mpp_expandable_info_icon_bound_width);
        } else {
            iconSize = AdDimensions.toPixels(getContext(), iconSize);
        }

        // The resolved pixel size goes to AdDimensions.setMargins for the sponsor name, with 0 as
        // the other value.
        AdDimensions.setMargins(sponsorNameView, 0, iconSize);
    }


    @Override
    protected void setBackgroundForInstallButton(int size) {

        // The same MPP avatar background is used whatever size is passed, just as in bindViews.
        installButtonView.setBackgroundResource(AdResources.DrawableRes.btn_install_mpp_card_avatar);
    }

    @Override
    protected void setFonts(Context context) {
        // The parent's fonts are applied first, and then three views get different faces.
        super.setFonts(context);

        FontUtils.setFont(context, sponsorTextView, FontStyle.ROBOTO_LIGHT);
        FontUtils.setFont(context, sponsorNameView, FontStyle.ROBOTO_REGULAR);
        FontUtils.setFont(context, installButtonView, FontStyle.ROBOTO_REGULAR);
    }
}
