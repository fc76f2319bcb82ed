package internal.news.core.common.util;

import android.content.Context;

import java.util.Locale;

/** Whether the app runs in a language other than English, where providers show their localized names. */
public final class LocaleUtils {
    private LocaleUtils() {}

    public static boolean isLocalized(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return !Locale.ENGLISH.getLanguage().equals(locale.getLanguage());
    }
}
