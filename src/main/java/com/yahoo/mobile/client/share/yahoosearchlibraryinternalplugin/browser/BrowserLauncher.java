package com.yahoo.mobile.client.share.yahoosearchlibraryinternalplugin.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;

/** Opens a page of the search library in the device's browser. */
public class BrowserLauncher {
    /** A view intent for the URL (none gives an intent without data), with the page it came from as its Referer. */
    public Intent createBrowserIntent(Context context, String url, String referer) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (url != null) {
            intent.setData(Uri.parse(url));
        }
        if (!TextUtils.isEmpty(referer)) {
            Bundle headers = new Bundle();
            headers.putString("Referer", referer);
            intent.putExtra(Browser.EXTRA_HEADERS, headers);
        }
        return intent;
    }
}
