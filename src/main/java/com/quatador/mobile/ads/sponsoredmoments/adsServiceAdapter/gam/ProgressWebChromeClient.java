/*
 * Wraps another WebChromeClient and waits for the page to finish loading. Console and progress
 * events go to the wrapped client when there is one. When progress reaches 100, the wrapper puts
 * the wrapped client back on the WebView and then does one of two things, chosen by the
 * constructor through kind. In kind 0 it completes a deferred. In kind 1 it hands the view to
 * GamDisplayAdView.runWhenWebViewReady. The target and callback fields are typed Object and are
 * cast according to kind.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quatador.mobile.ads.sponsoredmoments.ui.view.AdSizeCallback;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.GamDisplayAdView;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlinx.coroutines.CompletableDeferred;

public final class ProgressWebChromeClient extends WebChromeClient {

    /**
     * May be null, so each use is null-checked; it is also the client restored on the WebView once
     * loading completes.
     */
    public final WebChromeClient delegate;
    /**
     * Holds the completion flag as an AtomicBoolean in kind 0 and the GamDisplayAdView in kind 1.
     */
    public final Object target;
    public final WebView webView;
    /**
     * Holds the CompletableDeferred in kind 0 and the AdSizeCallback in kind 1.
     */
    public final Object callback;

    // 0: completes a deferred once loading finishes, 1: notifies a GAM display ad view
    public final int kind;


    /**
     * Selects kind 0: the deferred is completed at most once, guarded by the flag.
     */
    public ProgressWebChromeClient(WebChromeClient delegate, AtomicBoolean isDeferredCompleted, WebView webView, CompletableDeferred deferred) {
        this.delegate = delegate;
        this.target = isDeferredCompleted;
        this.webView = webView;
        this.callback = deferred;

        this.kind = 0;
    }

    /**
     * Selects kind 1: the display ad view is notified when the page reaches full progress.
     */
    public ProgressWebChromeClient(WebChromeClient delegate, WebView webView, GamDisplayAdView target, AdSizeCallback callback) {
        this.delegate = delegate;
        this.webView = webView;
        this.target = target;
        this.callback = callback;

        this.kind = 1;
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // Both kinds handle console messages the same way: the delegate's answer if there is a
        // delegate, otherwise the base WebChromeClient's.
        switch (this.kind) {
            case 0: {
                if (delegate != null) {
                    return delegate.onConsoleMessage(consoleMessage);
                } else {
                    return super.onConsoleMessage(consoleMessage);
                }
            }

            default: {
                if (delegate != null) {
                    return delegate.onConsoleMessage(consoleMessage);
                } else {
                    return super.onConsoleMessage(consoleMessage);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        switch (this.kind) {
            case 0: {
                if (delegate != null) {
                    delegate.onProgressChanged(view, newProgress);
                }

                // The compareAndSet from false to true succeeds only once, so a repeated report of
                // 100 cannot complete the deferred or swap the client a second time.
                if (newProgress == 100 && ((AtomicBoolean) this.target).compareAndSet(false, true)) {
                    // Putting the delegate back first means this wrapper stops receiving callbacks
                    // from this WebView before the deferred wakes any waiter.
                    this.webView.setWebChromeClient(delegate);
                    CompletableDeferred deferred = ((CompletableDeferred) this.callback);

                    deferred.complete(Unit.INSTANCE);
                }
                break;
            }

            default: {
                if (delegate != null) {
                    delegate.onProgressChanged(view, newProgress);
                }

                // Kind 1 has no flag; swapping the client out first keeps later progress reports
                // from reaching this branch.
                if (newProgress == 100) {
                    this.webView.setWebChromeClient(delegate);
                    GamDisplayAdView.runWhenWebViewReady((GamDisplayAdView) this.target, this.webView, ((AdSizeCallback) this.callback));
                }
                break;
            }
        }
    }

}
