package lib.core.news.common.ui.activity;

import com.yahoo.doubleplay.tracking.Tracker2;

import app.client.news.ViewUtils;

/**
 * The base of the news SDK's full-screen post and stream screens: the news screens' base, with
 * the tracking manager that they log through.
 */
public abstract class BaseActivity extends app.client.news.common.view.activity.BaseActivity {

    public Tracker2 getAnalyticsTracker() {
        return ViewUtils.getComponent().getTrackingManager();
    }
}
