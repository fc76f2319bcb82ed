/*
 * Answers per-feature on/off questions for the running app from remote configuration. The DCR and
 * attestation features stay on unless the app's package name appears in a deny list inside the
 * "configuration" JSON object of the domain config. QR scanning instead needs the package in an
 * allow list. The comet endpoint flag is read as a boolean from app config. One shared instance is
 * created lazily by getInstance.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PhoenixRemoteConfigManager
{
  /**
   * volatile so the double-checked locking in getInstance never hands out a partly built instance.
   */
  public static volatile PhoenixRemoteConfigManager instance;
  public final Context context;

  public PhoenixRemoteConfigManager(Context context)
  {
    this.context = context;
  }

  /**
   * @param context context
   * @return PhoenixRemoteConfigManager
   */
  @NonNull
  public static PhoenixRemoteConfigManager getInstance(@NonNull Context context)
  {
    // Only the first caller's context is kept. Contexts passed on later calls are ignored.
    if (instance == null)
    {
      synchronized (PhoenixRemoteConfigManager.class)
      {
        if (instance == null)
        {
          instance = new PhoenixRemoteConfigManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * Features controlled by remote configuration.
   */
  public enum Feature
  {
    QR_SCANNING,
    DCR_CLIENT_REGISTRATION,
    DCR_CLIENT_ASSERTION,
    APP_ATTESTATION_NONCE_ENABLED,
    USE_NEW_COMET_ENDPOINT,
    UNDEFINED
  }

  /**
   * Returns whether the given feature is enabled for this app.
   */
  public final boolean isFeatureEnabled(Feature feature)
  {
    // UNDEFINED, and any other case, returns false.
    switch (feature)
    {
      case DCR_CLIENT_ASSERTION:
        return isFeatureAllowed(Feature.DCR_CLIENT_ASSERTION);
      case DCR_CLIENT_REGISTRATION:
        return isFeatureAllowed(Feature.DCR_CLIENT_REGISTRATION);
      case APP_ATTESTATION_NONCE_ENABLED:
        return isFeatureAllowed(Feature.APP_ATTESTATION_NONCE_ENABLED);
      // Defaults to true when the key is missing from app config.
      case USE_NEW_COMET_ENDPOINT:
        return com.yahoo.android.yconfig.internal.ConfigManagerImpl.getInstance(context).getAppConfig()
                .getBoolean("use_new_comet_endpoint_android", true);
      // QR scanning is on only when the package name matches an entry of
      // "qr_scanning_enabled_apps", ignoring case. If the config or the list is missing, it is
      // off.
      case QR_SCANNING:
        JSONObject enabledApps = getRemoteConfig();
        if (enabledApps != null)
        {
          JSONArray installedApps = enabledApps.optJSONArray("qr_scanning_enabled_apps");
          if (installedApps != null)
          {
            String currentApp = context.getPackageName();
            for (int i = 0; i < installedApps.length(); i++)
            {
              String app = installedApps.optString(i);
              if (currentApp.equalsIgnoreCase(app))
              {
                return true;
              }
            }
          }
        }
        return false;
      default:
        return false;
    }
  }

  /**
   * @param feature feature
   * @return boolean true if the feature is not disabled for this app.
   */
  public final boolean isFeatureAllowed(Feature feature)
  {
    // Each of these returns true unless a deny list names the package. Assertion also checks the
    // registration list, so disabling registration disables assertion too.
    switch (feature)
    {
      case DCR_CLIENT_ASSERTION:
        if (isPackageListed("dcr_registration_disabled_apps")
                || isPackageListed("dcr_assertion_disabled_apps"))
        {
          return false;
        }
        else
        {
          return true;
        }
      case DCR_CLIENT_REGISTRATION:
        if (isPackageListed("dcr_registration_disabled_apps"))
        {
          return false;
        }
        else
        {
          return true;
        }
      case APP_ATTESTATION_NONCE_ENABLED:
        if (isPackageListed("app_attestation_disabled_apps"))
        {
          return false;
        }
        else
        {
          return true;
        }
      // QR_SCANNING, USE_NEW_COMET_ENDPOINT and UNDEFINED always return false here.
      default:
        return false;
    }
  }

  /**
   * @return json
   */
  public final JSONObject getRemoteConfig()
  {
    // The "configuration" object of the domain config. Callers check it for null.
    return com.yahoo.android.yconfig.internal.ConfigManagerImpl.getInstance(context).getDomainConfig("com.quatador.mobile.platform.phoenix").getJSONObject("configuration");
  }

  /**
   * Reports whether the app's package name appears in the named array, ignoring case. Example:
   * "com.example.mail" matches "COM.EXAMPLE.MAIL". A missing config or key gives false.
   */
  public final boolean isPackageListed(String packageListKey)
  {
    JSONObject config = getRemoteConfig();
    if (config != null)
    {
      JSONArray packageList = config.optJSONArray(packageListKey);
      if (packageList != null)
      {
        String currentApp = context.getPackageName();
        for (int i = 0; i < packageList.length(); i++)
        {
          String app = packageList.optString(i);
          if (currentApp.equalsIgnoreCase(app))
          {
            return true;
          }
        }
      }
    }
    return false;
  }
}
