/*
 * Immutable value that holds a bcookie pair together with the device, consent, locale and request
 * data that go with it. The full constructor copies most arguments straight through. It derives
 * sourceTag and uuid from a precedence rule and turns null or empty locale codes into empty
 * strings. The no-arg constructor builds an empty placeholder that points at the shared cookie
 * store, and getBCookie returns the primary cookie.
 */
package com.yahoo.data.bcookieprovider;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;

import com.facebook.imagepipeline.nativecode.PipelineUtils;

/**
 * The container of bcookie data.
 */
public final class BCookieData {
  // A shared cookie store, used by the default instance.
  public static final CookieStore sharedStore = new CookieManager().getCookieStore();

  public final HttpCookie primaryCookie;
  public final HttpCookie secondaryCookie;
  public final Boolean optedOut;
  public final String deviceId;
  public final Boolean deviceIdSource;
  public final String advertiserId;
  public final String androidId;
  public final String uuid;
  public final String amazonAdvertiserId;
  public final String appVersion;
  public final String sourceTag;
  public final String clientId;
  /**
   * Set from the constructor's cookieAge argument; the no-arg constructor sets it to -1.
   */
  public final int expiryDays;
  public final Boolean hasConsent;
  public final String countryCode;
  public final String languageCode;
  public final String regionCode;
  public final String userAgent;
  /**
   * Store supplied by the caller; every instance from the no-arg constructor uses sharedStore, so
   * they all share one store.
   */
  public final CookieStore cookieStore;

  /**
   * appId is accepted but not stored. userAgent, cookieStore and the identity values are kept as
   * given, and null passes through unchanged.
   */
  public BCookieData(
      HttpCookie primaryCookie,
      HttpCookie secondaryCookie,
      Boolean optedOut,
      String deviceId,
      Boolean deviceIdSource,
      String advertiserId,
      String androidId,
      String uuid,
      String amazonAdvertiserId,
      String appVersion,
      String sourceTagSource,
      String clientId,
      final int cookieAge,
      Boolean hasConsent,
      String countryCode,
      String languageCode,
      String regionCode,
      String appId,
      final String userAgent,
      final CookieStore cookieStore) {
    this.primaryCookie = primaryCookie;
    this.secondaryCookie = secondaryCookie;
    this.optedOut = optedOut;
    this.deviceId = deviceId;
    this.deviceIdSource = deviceIdSource;
    this.advertiserId = advertiserId;
    this.androidId = androidId;
    this.amazonAdvertiserId = amazonAdvertiserId;
    this.appVersion = appVersion;
    this.expiryDays = cookieAge;
    this.hasConsent = hasConsent;

    String bcookieSourceTag;
    String uuidToUse = uuid;
    // Precedence: if advertiserId is non-empty and hasNoAlphanumerics returns false for it,
    // androidId becomes the tag. Otherwise a uuid that passes the same checks gives sha1Hex(uuid),
    // and failing both gives sourceTagSource. For example, advertiserId "" with uuid "abc" takes
    // the second branch.
    if (!PipelineUtils.isNullOrEmpty(advertiserId) && !PipelineUtils.hasNoAlphanumerics(advertiserId)) {
      // The advertiser ID is usable.
      bcookieSourceTag = androidId;
    } else if (!PipelineUtils.isNullOrEmpty(uuid) && !PipelineUtils.hasNoAlphanumerics(uuid)) {
      // Fall back to the hashed UUID.
      bcookieSourceTag  = PipelineUtils.sha1Hex(uuid);
    } else {
      bcookieSourceTag  = sourceTagSource;
      // Only in this last case is the uuid field stored as "" instead of the argument, so it is
      // blank whenever neither id qualified.
      uuidToUse = "";
    }
    this.sourceTag = bcookieSourceTag;
    this.clientId = clientId;
    this.uuid = uuidToUse;

    // Null and "" both become "", so this constructor never leaves these three fields null; "US"
    // stays "US".
    String ccToUse = !PipelineUtils.isNullOrEmpty(countryCode) ? countryCode : "";
    String langToUse = !PipelineUtils.isNullOrEmpty(languageCode) ? languageCode : "";
    String regToUse = !PipelineUtils.isNullOrEmpty(regionCode) ? regionCode : "";
    this.countryCode = ccToUse;
    this.languageCode = langToUse;
    this.regionCode = regToUse;
    this.userAgent = userAgent;
    this.cookieStore = cookieStore;
  }

  /**
   * Placeholder with no cookies: identity fields are null, expiryDays is -1 and the text fields
   * are "".
   */
  public BCookieData() {
    this.primaryCookie = null;
    this.secondaryCookie = null;
    this.optedOut = null;
    this.deviceId = null;
    this.deviceIdSource = null;
    this.advertiserId = null;
    this.androidId = null;
    this.uuid= null;
    this.amazonAdvertiserId = null;
    this.appVersion = null;
    this.sourceTag = null;
    this.clientId = null;
    this.expiryDays = -1;
    this.hasConsent = null;
    this.countryCode = "";
    this.languageCode = "";
    this.regionCode = "";
    this.userAgent = "";
    this.cookieStore = sharedStore;
  }

  /** The B cookie, which is the primary cookie. */
  public HttpCookie getBCookie() {
    return primaryCookie;
  }
}
