/*
 * Web screen that opens a communication-preference page on the auth server for the signed-in
 * username. onCreate reads the page path from the "comm_channel_path" intent extra before the base
 * activity is created. buildUrl then joins that path with the done URL and the account's crumb.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class CommChannelActivity extends BaseWebActivity
{
  /**
   * The path designating which comm preference to open.
   */
  @VisibleForTesting
  public String path;

  @Override
  public final String buildUrl()
  {
    AccountData accoundData = ((AuthManager) AuthManager.getInstance(this)).getAccount(username);

    // If no account is stored for the username, the URL is empty, so no page is built for an
    // unknown user.
    if (accoundData == null)
    {
      return "";
    }

    String doneUrl = getDoneUrl(this);
    return new AppVersionUtils(new Uri.Builder()).appendVersion(this).scheme("https").authority(AuthConfig.getAuthServerHost(this))
            .appendEncodedPath(path).appendQueryParameter("done", doneUrl)
            .appendQueryParameter("tcrumb", accoundData.getCrumb()).build().toString();
  }

  @Override
  public final void onBackPressed()
  {
    // Back steps through the web view's history first and closes the screen only when there is no
    // earlier page.
    if (webView.canGoBack())
    {
      webView.goBack();
    }
    else
    {
      finish();
    }
  }

  @Override
  public final String getWebViewTag()
  {
    return "comm_channel_webview";
  }

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState)
  {
    // Assigned before super.onCreate, so path is already set for anything the base class does
    // while it is created.
    path = getIntent().getStringExtra("comm_channel_path");
    super.onCreate(savedInstanceState);
  }
}
