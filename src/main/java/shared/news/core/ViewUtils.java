package shared.news.core;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import ai.zalvilix.wire.webview.WebLinksKt;

import com.yahoo.doubleplay.consumption.presentation.view.ConsumptionCoverImageView;

/** Helpers of the consumption views. */
public final class ViewUtils {
    private static final Component COMPONENT = new Component();

    private ViewUtils() {}

    /** Shows or hides a view that the layout may lack. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Readies a view for an article's HTML, whose script runs in it. */
    public static void setUpWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /** Opens a link in the app that views it, such as the browser. */
    public static void openUrl(Context context, String url) {
        WebLinksKt.openUrlExternal(context, url);
    }

    /** The objects that the consumption views share. */
    public static Component getComponent() {
        return COMPONENT;
    }

    /** Hands the views the feature switches that they read. */
    public static final class Component {
        private final FeatureConfig featureConfig = new FeatureConfig();
        private final ImageManager imageManager = new ImageManager();

        public ImageManager imageManager() {
            return imageManager;
        }

        public void inject(ConsumptionCoverImageView view) {
            view.settings = featureConfig;
        }
    }
}
