/*
 * Re-exports two text appearance style ids from the app's generated R class, so card code needn't
 * import R.
 */
package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's style ids.
 */
public final class StyleIds {
    public static final int TextAppearance_Card_Parcel_Text = R.style.TextAppearance_Card_Parcel_Text;
    public static final int TextAppearance_Card_Parcel_Date = R.style.TextAppearance_Card_Parcel_Date;

    private StyleIds() {
    }
}
