package shared.app.res;

import com.yahoo.mobile.client.android.yahoo.R;

/** The style attributes of the app's custom views, in the order that each view reads them. */
public final class Styleable {
    private Styleable() {}

    public static final int[] ProfectusWebView = {
            R.attr.profectusProgressDrawable, R.attr.profectusProgressHeight, R.attr.profectusProgressMax
    };
}
