/*
 * Groups the gif picker's attribute, dimension and drawable ids from the app's generated R class
 * into nested holders by resource kind, so callers reach them as constants.
 */
package comms.yahoo.com.gifpicker;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The gif picker's resource ids, by kind.
 */
public final class GifPickerResources {
    /**
     * The private constructor keeps this class as a holder of nested constant groups only.
     */
    private GifPickerResources() {
    }

    public static final class GifPickerAttrIds {
        public static final int state_error = R.attr.state_error;
    }

    public static final class GifPickerDimenIds {
        public static final int padding_size_small = R.dimen.padding_size_small;
    }

    public static final class GifPickerDrawableIds {
        public static final int gifpicker_ic_close_gray = R.drawable.gifpicker_ic_close_gray;
        public static final int edit_text_underbar = R.drawable.edit_text_underbar;
    }
}
