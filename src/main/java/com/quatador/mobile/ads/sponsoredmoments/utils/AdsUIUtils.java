package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for flash sale countdown labels, the flash sale background and the ads privacy
 * page. The class holds no state, and every time calculation reads the current clock on each call.
 */
public final class AdsUIUtils {
  /**
   * The timer of flashsale card should display like "D days left", "D day left", "H hours left", "M minutes left"
   */
  public enum TimerTemplateType {
    TIMER_TEMPLATE_TYPE_DAYS, TIMER_TEMPLATE_TYPE_DAY, TIMER_TEMPLATE_TYPE_HOUR, TIMER_TEMPLATE_TYPE_MIN
  }

  public static final Map<String, String> legacyLanguageCodes = Map.ofEntries(
      new AbstractMap.SimpleEntry<>("in", "id")
  );

  public static final Map<String, String> chineseScriptByRegion = Map.ofEntries(
      new AbstractMap.SimpleEntry<>("HK", "Hant"),  // Hong Kong  - Traditional
      new AbstractMap.SimpleEntry<>("TW", "Hant"),  // Taiwan - Traditional
      new AbstractMap.SimpleEntry<>("CN", "Hans")   // China - Simplified
  );

  /**
   * Only these three region tags are rewritten. Other Chinese tags keep their own form and usually
   * miss the privacy URL table.
   */
  public static final Map<String, String> chineseLocaleTags = Map.ofEntries(
      new AbstractMap.SimpleEntry<>("zh-HK", "zh-Hant-HK"),
      new AbstractMap.SimpleEntry<>("zh-TW", "zh-Hant-TW"),
      new AbstractMap.SimpleEntry<>("zh-CN", "zh-Hans-CN")
  );

  /**
   * Keys are matched exactly against Locale.toLanguageTag() output, after the Chinese rewrite in
   * openAdsPrivacyPage. Chinese entries must therefore include the script subtag. Several locales
   * share the same page.
   */
  public static final Map<String, String> privacyUrlsByLocale = new HashMap<String, String>() {
    {
      put("zh-Hant-TW", "https://legal.example/tw/zh-hant/privacy/adinfo/index.html");
      put("zh-Hant-HK", "https://legal.example/e2/zh-hant/privacy/adinfo/index.html");
      put("en-AU", "https://legal.example/au/en/privacy/adinfo/index.html");
      put("fr-BE", "https://legal.example/ie/fr/aboutourads/index.html");
      put("nl-BE", "https://legal.example/ie/nl/aboutourads/index.html");
      put("en-GB", "https://legal.example/ie/en/aboutourads/index.html");
      put("en-US", "https://legal.example/ie/en/aboutourads/index.html");
      put("en-IN", "https://legal.example/ie/en/aboutourads/index.html");
      put("en-MY", "https://legal.example/sg/en/privacy/adinfo/index.html");
      put("en-SG", "https://legal.example/sg/en/privacy/adinfo/index.html");
      put("en-PH", "https://legal.example/sg/en/privacy/adinfo/index.html");
      put("en-NZ", "https://legal.example/nz/en/privacy/adinfo/index.html");
      put("pt-BR", "https://legal.example/br/pt/privacy/adinfo/index.html");
      put("fr-CA", "https://legal.example/ie/fr/aboutourads/index.html");
      put("fr-FR", "https://legal.example/ie/fr/aboutourads/index.html");
      put("de-DE", "https://legal.example/ie/de/aboutourads/index.html");
      put("id-ID", "https://legal.example/sg/en/privacy/adinfo/index.html");
      put("it-IT", "https://legal.example/ie/it/aboutourads/index.html");
      put("en-IE", "https://legal.example/ie/en/aboutourads/index.html");
      put("es-ES", "https://legal.example/ie/es/aboutourads/index.html");
      put("el-GR", "https://legal.example/ie/el/aboutourads/index.html");
      put("es-CO", "https://legal.example/ie/es/aboutourads/index.html");
      put("es-VE", "https://legal.example/ie/es/aboutourads/index.html");
      put("es-MX", "https://legal.example/ie/es/aboutourads/index.html");
      put("es-CL", "https://legal.example/ie/es/aboutourads/index.html");
      put("es-AR", "https://legal.example/ie/es/aboutourads/index.html");
      put("es-PE", "https://legal.example/ie/es/aboutourads/index.html");
      put("es-US", "https://legal.example/ie/es/aboutourads/index.html");
      put("en-CA", "https://legal.example/ca/en/privacy/adinfo/index.html");
      put("ro-RO", "https://legal.example/ie/ro/aboutourads/index.html");
      put("sv-SE", "https://legal.example/ie/sv/aboutourads/index.html");
      put("vi-VN", "https://legal.example/sg/en/privacy/adinfo/index.html");
      put("ar-JO", "https://legal.example/ie/ar/aboutourads/index.html");
      put("en-AE", "https://legal.example/ie/en/aboutourads/index.html");
      put("en-ZA", "https://legal.example/ie/en/aboutourads/index.html");
    }
  };

  /**
   * Return flashsale countdown label for the given countdown type and timer template type
   * @param flashSaleCountdownType countdown display type
   * @param templateType, the timer of flashsale card should display like "D days left", "D day left", "H hours left", "M minutes left"
   *                      this parameter is used for the singular and plurals of timer template type
   * @param resources for the i18n
   * @return flashsale countdown label
   */
  public static String getFlashSaleCountdownLabel(SMAdPlacementConfig.FlashSaleCountdownType flashSaleCountdownType,
                                                  TimerTemplateType templateType, Resources resources) {

    // use the "day" plurals by default
    String returnedLabel = resources.getString(R.string.large_card_flash_sale_day_default);
    // Both enums must be non-null, because switching on null throws NullPointerException. Any type
    // not listed keeps the default-style singular day label set above.
    switch (flashSaleCountdownType) {
      case FLASH_SALE_COUNTDOWN_TYPE_FULL:
        switch (templateType) {
          case TIMER_TEMPLATE_TYPE_DAYS:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_days_full);
            break;
          case TIMER_TEMPLATE_TYPE_DAY:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_day_full);
            break;
          case TIMER_TEMPLATE_TYPE_HOUR:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_hours_full);
            break;
          case TIMER_TEMPLATE_TYPE_MIN:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_minutes_full);
            break;
        }
        break;
      case FLASH_SALE_COUNTDOWN_TYPE_COMPACT:
        switch (templateType) {
          case TIMER_TEMPLATE_TYPE_DAYS:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_days_compact);
            break;
          case TIMER_TEMPLATE_TYPE_DAY:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_day_compact);
            break;
          case TIMER_TEMPLATE_TYPE_HOUR:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_hours_compact);
            break;
          case TIMER_TEMPLATE_TYPE_MIN:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_minutes_compact);
            break;
        }
        break;
      case FLASH_SALE_COUNTDOWN_TYPE_DEFAULT:
        switch (templateType) {
          case TIMER_TEMPLATE_TYPE_DAYS:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_days_default);
            break;
          case TIMER_TEMPLATE_TYPE_DAY:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_day_default);
            break;
          case TIMER_TEMPLATE_TYPE_HOUR:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_hours_default);
            break;
          case TIMER_TEMPLATE_TYPE_MIN:
            returnedLabel = resources.getString(R.string.large_card_flash_sale_minutes_default);
            break;
        }
        break;
      default:
        break;
    }

    return returnedLabel;
  }

  /**
   * Get corresponding background drawable id based on expiration time
   *
   * @param expirationTimestamp expiration time of flash sale in milliseconds
   * @return alert background when less than a day is left, otherwise the standard background
   */
  public static int getFlashSaleBackground(long expirationTimestamp) {
    long timeLeft = expirationTimestamp - System.currentTimeMillis();
    // Both bounds are strict. An expired sale (timeLeft <= 0) gets the standard background, and so
    // does exactly 24 hours left. Only 1 ms to just under one day gets the alert background.
    return timeLeft > 0 && timeLeft < DateUtils.DAY_IN_MILLIS ? R.drawable.flash_sale_alert_background : R.drawable.flash_sale_standard_background;
  }

  /**
   * Format countdown based off the given countdown format
   *
   * @param expirationTimestamp expiration time of flash sale in milliseconds
   * @param resources           resources for the i18n
   * @param countdownFormat     the countdown timer format
   * @return the formatted countdown string
   */
  public static String formatCountdown(long expirationTimestamp, Resources resources, String countdownFormat) {
    // A null format returns an empty string before the clock or resources are read, so resources
    // may be null on this path.
    if (countdownFormat == null) {
      return "";
    }

    // A timestamp already in the past, or exactly now, takes the expiration branch instead of
    // formatting negative or zero units.
    long timeLeft = expirationTimestamp - System.currentTimeMillis();

    if (timeLeft <= 0) {
      return resources.getString(R.string.ymad_flash_sale_expiration);
    } else {
      long days = timeLeft / DateUtils.DAY_IN_MILLIS;
      // The modulo keeps each unit in its own range: hours 0-23, minutes and seconds 0-59. Days
      // have no upper bound.
      long hours = (timeLeft / DateUtils.HOUR_IN_MILLIS) % 24;
      long minutes = (timeLeft / (DateUtils.MINUTE_IN_MILLIS)) % 60;
      long seconds = (timeLeft / (DateUtils.SECOND_IN_MILLIS)) % 60;

      // The format receives four longs in this fixed order: days, hours, minutes, seconds. Each
      // specifier must accept a long, such as %d. For example, 93,784,000 ms left gives 1, 2, 3,
      // 4. A format that needs more arguments than these four throws.
      return String.format(countdownFormat, days, hours, minutes, seconds);
    }
  }

  /**
   * Returns the time label for the remaining time: days, hours, minutes or expired.
   *
   * @param expirationTimestamp expiration time of flash sale in milliseconds
   * @param resources           resources for the i18n
   * @return the label string
   */
  public static String getFlashSaleTimeLabel(long expirationTimestamp, Resources resources) {
    // A null Resources returns an empty string instead of a label.
    if (resources == null) {
      return "";
    }

    long timeLeft = expirationTimestamp - System.currentTimeMillis();

    if (timeLeft <= 0) {
      return resources.getString(R.string.ymad_flash_sale_expiration);
    } else {
      // The boxed Long values are unboxed for the comparisons below, so their values cannot be
      // null here.
      Long days = timeLeft / DateUtils.DAY_IN_MILLIS;
      Long hours = (timeLeft / DateUtils.HOUR_IN_MILLIS) % 24;
      Long minutes = (timeLeft / (DateUtils.MINUTE_IN_MILLIS)) % 60;
      Long seconds = (timeLeft / (DateUtils.SECOND_IN_MILLIS)) % 60;

      // The first nonzero unit picks the label. For 1 day and 3 hours left, only the days label is
      // used. With under one minute left, the seconds check still gives the minutes label. Under
      // one second left (for example 500 ms), every unit is 0, so the expiration label is shown
      // even though timeLeft is positive.
      return days > 0 ? resources.getString(R.string.ymad_flash_sale_days) :
          hours > 0 ? resources.getString(R.string.ymad_flash_sale_hours) :
              minutes > 0 || seconds > 0 ? resources.getString(R.string.ymad_flash_sale_minutes) :
                  resources.getString(R.string.ymad_flash_sale_expiration);
    }
  }

  public static void openAdsPrivacyPage(Context context) {
    PromotionUtils promotionUtils = PromotionUtils.INSTANCE;
    String pageUrl;
    // Only the first locale in the user's preference list is used.
    Locale locale = context.getResources().getConfiguration().getLocales().get(0);
    String lang;
    if (locale != null) {
      // Chinese tags without a script, such as "zh-TW", are rewritten to "zh-Hant-TW" so they
      // match the keys below. Tags that already carry a script pass through unchanged.
      lang = locale.toLanguageTag();
      if (chineseLocaleTags.containsKey(lang)) {
        lang = chineseLocaleTags.get(lang);
      }
    } else {
      lang = "en-US";
    }
    // Keys must be full language tags, not language codes alone. For example, "fr-CH" has no entry
    // and falls back to the default page below.
    if (privacyUrlsByLocale.containsKey(lang)) {
      pageUrl = privacyUrlsByLocale.get(lang);
    } else {
      pageUrl = "https://legal.example/ie/en/aboutourads/index.html";
    }
    promotionUtils.openUrl(context, pageUrl);
  }
}
