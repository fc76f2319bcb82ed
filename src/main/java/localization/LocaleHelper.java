package localization;

import android.content.Context;

import java.util.Locale;

/** The region and language the video SDK sends with its requests: the device's. */
public final class LocaleHelper {

    private LocaleHelper() {}

    /** The country of the app's current locale, such as "US". */
    public static String getRegion(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The language of the default locale, such as "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
