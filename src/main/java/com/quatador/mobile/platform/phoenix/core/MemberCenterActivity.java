/*
 * Web screen that opens a given href on the auth server, embedded, for the signed-in username.
 * href and clientAuth come from the intent on first creation and from saved state after
 * recreation. buildUrl joins them with the done URL, an "aembed" flag and the account's crumb.
 * onSaveInstanceState stores both values so they survive recreation.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;
import android.os.Bundle;

public class MemberCenterActivity extends BaseWebActivity
{
  /**
   * The href to open.
   */
  public String href;

  public String clientAuth;

  @Override
  public final String buildUrl()
  {
    // A leading slash is dropped before the path is appended. Example: "/account/info" becomes
    // "account/info".
    String path = href;
    if (path.startsWith("/"))
    {
      path = path.substring(1);
    }

    // As in CommChannelActivity, no stored account for the username gives an empty URL, so
    // nothing is loaded.
    AccountData accoundData = ((AuthManager) AuthManager.getInstance(this)).getAccount(username);
    if (accoundData == null)
    {
      return "";
    }
    String doneUrl = getDoneUrl(this);
    // Adds aembed=1 alongside the done URL and the account's crumb.
    Uri.Builder builder = new AppVersionUtils(new Uri.Builder()).appendVersion(this).scheme("https").authority(AuthConfig.getAuthServerHost(this))
            .appendEncodedPath(path).appendQueryParameter("aembed", "1")
            .appendQueryParameter("done", doneUrl)
            .appendQueryParameter("tcrumb", accoundData.getCrumb());

    // Only added when the caller supplied one
    if (clientAuth != null)
    {
      builder.appendQueryParameter("clientAuth", clientAuth);
    }

    return builder.build().toString();
  }

  @Override
  public final String getWebViewTag()
  {
    return "member_center";
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // Saved values take precedence over the intent, so a recreated screen reopens the same href.
    if (savedInstanceState != null)
    {
      href = savedInstanceState.getString("saved_href");
      clientAuth = savedInstanceState.getString("saved_clientAuth");
    }
    else
    {
      href = getIntent().getStringExtra("href");
      clientAuth = getIntent().getStringExtra("clientAuth");
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    outState.putString("saved_href", href);
    outState.putString("saved_clientAuth", clientAuth);
    super.onSaveInstanceState(outState);
  }
}
