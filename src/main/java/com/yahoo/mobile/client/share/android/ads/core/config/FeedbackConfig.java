package com.yahoo.mobile.client.share.android.ads.core.config;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad's feedback form: its colours, and its texts and options per locale (such as "en_US"). A
 * locale without texts gives null, and the form then shows the SDK's own.
 */
public class FeedbackConfig {
    private final int backgroundColor;
    private final int titleColor;
    private final int infoColor;
    private final int optionColor;
    private final Map<String, String[]> texts = new HashMap<>();
    private final Map<String, List<Pair<String, String>>> options = new HashMap<>();

    public FeedbackConfig(int backgroundColor, int titleColor, int infoColor, int optionColor) {
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.infoColor = infoColor;
        this.optionColor = optionColor;
    }

    /** The texts of a locale; each option is its value (first) and label (second). */
    public void setTexts(String locale, String title, String infoText, String submitText,
            List<Pair<String, String>> localeOptions) {
        texts.put(locale, new String[] { title, infoText, submitText });
        options.put(locale, localeOptions);
    }

    private String text(String locale, int index) {
        String[] localeTexts = texts.get(locale);
        return localeTexts == null ? null : localeTexts[index];
    }

    public String getTitle(String locale) {
        return text(locale, 0);
    }

    public String getInfoText(String locale) {
        return text(locale, 1);
    }

    public String getSubmitText(String locale) {
        return text(locale, 2);
    }

    public List<Pair<String, String>> getOptions(String locale) {
        return options.get(locale);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getInfoColor() {
        return infoColor;
    }

    public int getOptionColor() {
        return optionColor;
    }
}
