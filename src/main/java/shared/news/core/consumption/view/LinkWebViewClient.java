package shared.news.core.consumption.view;

import android.webkit.WebViewClient;

/** The client of an article's WebView; each view says where its links open. */
public class LinkWebViewClient extends WebViewClient {
}
