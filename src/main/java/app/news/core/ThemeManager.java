package app.news.core;

import androidx.appcompat.app.AppCompatDelegate;

/** The stream's theme: the app's night mode (2, AppCompatDelegate.MODE_NIGHT_YES, is the dark theme). */
public class ThemeManager {
    public int getTheme() {
        return AppCompatDelegate.getDefaultNightMode();
    }
}
