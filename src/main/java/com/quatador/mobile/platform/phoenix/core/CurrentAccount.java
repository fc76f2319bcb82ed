package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.privacy.ConsentApi;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;

import java.net.HttpCookie;
import java.util.Objects;

public class CurrentAccount
{
  public static BCookieProviderImpl cookieProvider;

  /**
   * Clears current account and cookies.
   */
  public static void clear(Context context)
  {
    // Captured before the preference is removed, because get() afterwards would return null and no
    // change event could be posted.
    String prevUser = get(context);
    SharedPreferences prefs = context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
    prefs.edit().remove("username").apply();

    // Proxy clear cookies
    boolean isOath = "yahoo.com".equals(AppMetadata.INSTANCE.getRegion(context, AppMetadata.regionKey));
    if (isOath)
    {
      // Empty guid and token with no cookie tell the provider to drop the proxied session.
      cookieProvider.setUserSession("", "", null);
    }
    else
    {
      cookieProvider.setUserSession("", "", null);
    }

    // Only fire notification if there was a previous user
    if (prevUser != null && !prevUser.isEmpty())
    {
      AccountChangeNotifier.instance.post(new AccountChangedEvent(prevUser, null));
    }
  }

  /**
   * Sets active account and updates cookies.
   */
  public static void activate(Context context, String user)
  {
    String prevUser = get(context);

    AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
    AccountData acc = accountManager.getAccount(user);

    // An unknown user leaves the stored pointer, cookies and listeners untouched, with no event
    // fired.
    if (acc == null)
    {
      return;
    }

    AppLinkUtils.AppLinkPrefs.INSTANCE.putString(context, "username", user);
    AppLinkUtils.AppLinkPrefs.INSTANCE.putCachedString(context, "phnx_cached_username", user);
    // Stamped on every activation, even when the same user is activated again.
    acc.setAttribute("account_latest_active_timestamp", String.valueOf(System.currentTimeMillis()));

    // Only fire notification if user changed
    if (!Objects.equals(prevUser, user))
    {
      AccountChangeNotifier.instance.post(new AccountChangedEvent(prevUser, user));
    }

    // Proxy set cookies
    boolean isOath = "yahoo.com".equals(AppMetadata.INSTANCE.getRegion(context, AppMetadata.regionKey));
    if (isOath)
    {
      // Proxy set cookies
      cookieProvider.setUserSession(acc.getGuid(), acc.getRefreshToken(), null);

      // Pass on the first B cookie of the account
      for (HttpCookie cookie : acc.getCookies())
      {
        // Only the first cookie named exactly "B" is passed on; the rest are ignored.
        if (cookie.getName().equals("B"))
        {
          // Proxy set cookie
          cookieProvider.setBCookie(cookie);
          break;
        }
      }
    }
    else
    {
      cookieProvider.setUserSession(acc.getGuid(), acc.getAttribute("access_token"), null);
    }
  }

  /**
   * Retrieves the current active user.
   *
   * If the stored account pointer does not match a user stored in AccountStore, this returns null.
   *
   * @return active user
   */
  @Nullable
  public synchronized static String get(@NonNull Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
    String currentAccount = prefs.getString("username", null);

    if (currentAccount == null)
    {
      return null;
    }

    // Only return valid user
    AuthManager am = (AuthManager) AuthManager.getInstance(context);

    // A stored name whose account is no longer found counts as no current user, so callers never
    // see a stale pointer.
    return am.getAccount(currentAccount) == null ? null : currentAccount;
  }

  /**
   * Sets active account. Clears the current one if the user is empty.
   */
  public synchronized static void set(@NonNull Context context, @Nullable String user)
  {
    ConsentApi pm = ConsentApi.Companion.getInstance(context);

    // Clear privacy user?
    if (TextUtils.isEmpty(user))
    {
      pm.setCurrentAccount(null);
    }
    else
    {
      // Sync privacy user
      AuthManager am = (AuthManager) AuthManager.getInstance(context);
      AccountData ad = am.getAccount(user);
      pm.setCurrentAccount(am.getPrivacyHelper().getPrivacyAccount(ad));
    }

    // Must be created before clear or activate runs, since both dereference cookieProvider.
    if (cookieProvider == null)
    {
      // Created lazily on first use
      cookieProvider = BCookieProviderFactory.getInstance(context);
    }

    // Null and empty both clear, matching the TextUtils.isEmpty check above for the privacy user.
    if (user == null || user.isEmpty())
    {
      clear(context);
    }
    else
    {
      activate(context, user);
    }
  }

  /**
   * Static helpers only; never instantiated.
   */
  private CurrentAccount()
  {
  }
}
