package com.yahoo.mobile.client.share.sidebar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * {@link SidebarMenuItem} containing user identity information
 */
public class SidebarIdentity extends SidebarMenuItem {

    private String subtitle2;

    private boolean signedIn;

    /**
     * Constructor
     * @param parent
     */
    public SidebarIdentity(SectionProvider parent) {
        super(parent);
    }

    /**
     * @return 2nd subtitle text of identity
     */
    public String getSubtitle2() {
        return subtitle2;
    }

    /**
     * Setter for 2nd subtitle text of identity
     * @param subtitle
     */
    public void setSubtitle2(String subtitle) {
        this.subtitle2 = subtitle;
    }

    /**
     * @return true if identity has subtitle, otherwise false
     */
    public boolean hasSubtitle() {
        // Only the second subtitle counts; null and empty both return false.
        return !StringUtils.isEmpty(subtitle2);
    }

    /**
     * @return if user is signed in or not
     */
    public boolean isSignedIn() {
        return signedIn;
    }

    /**
     * Sets user signed in or off
     * @param signedIn
     */
    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    /**
     * An identity entry holds no indexable children, so every lookup returns -1.
     */
    @Override
    public int resolveIndex(int sectionId, int offset) {
        return -1;
    }

    void saveToBundle(Bundle bundle) {
        // The key says icon_res but stores viewType; restoreFromBundle reads it back into viewType
        // under the same key.
        bundle.putInt("identity_icon_res", viewType);
        bundle.putString("identity_title", getName());
        bundle.putString("identity_subtitle", subtitle2);
        bundle.putBoolean("identity_signed_in", signedIn);
        if (icon != null) {
            saveIconDrawable(bundle);
        }
    }

    void saveIconDrawable(Bundle bundle) {
        bundle.putParcelable("identity_icon_drawable", drawableToBitmap(icon));
    }

    Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap = null;

        // A BitmapDrawable's own bitmap is returned without copying.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Other drawables are drawn at their intrinsic size (at least 1x1) into a new ARGB_8888 bitmap.
        bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    void restoreFromBundle(Bundle bundle) {
        viewType =  bundle.getInt("identity_icon_res");
        setName(bundle.getString("identity_title"));
        subtitle2 = bundle.getString("identity_subtitle");
        // The flag is read only when present, so a bundle without it leaves signedIn unchanged.
        if (bundle.containsKey("identity_signed_in")) {
            signedIn = bundle.getBoolean("identity_signed_in");
        }

        if (bundle.containsKey("identity_icon_drawable")) {
            restoreIconDrawable(bundle);
        }
    }

    private void restoreIconDrawable(Bundle bundle) {
        Bitmap bitmap = bundle.getParcelable("identity_icon_drawable");
        icon = new BitmapDrawable(bitmap);
    }
}
