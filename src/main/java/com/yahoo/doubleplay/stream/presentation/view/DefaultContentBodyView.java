/*
 * Shows an item's HTML body in a web view and hides itself when there is no body. onFinishInflate
 * finds the web view and sets it up through WebViewHelper, then each bind loads the body against
 * the item's base URL.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.WebViewHelper;
import com.yahoo.doubleplay.stream.presentation.model.ContentBody;

public class DefaultContentBodyView extends FrameLayout implements Bindable<ContentBody> {

    private WebView webView;

    public DefaultContentBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultContentBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultContentBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Searched from the root of the hierarchy, so the web view can sit outside this layout.
        webView = (WebView) getRootView().findViewById(R.id.content_body_web_view);
        WebViewHelper.setup(webView);
    }

    @Override
    public void bind(ContentBody item, int position) {
        String body = item.getBody();
        // An empty or null body hides the view without clearing the web view's earlier content.
        if (!TextUtils.isEmpty(body)) {
            setVisibility(VISIBLE);
            WebViewHelper.load(webView, body, item.getBaseUrl());
        } else {
            setVisibility(GONE);
        }
    }
}
