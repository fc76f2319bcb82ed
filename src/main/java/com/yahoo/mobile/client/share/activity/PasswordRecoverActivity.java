package com.yahoo.mobile.client.share.activity;

import android.webkit.WebView;

import com.yahoo.analytics.tracking.Analytics;
import com.yahoo.analytics.tracking.AnalyticsParams;
import com.yahoo.mobile.client.share.account.AccountSessionHelper;
import com.yahoo.mobile.client.share.accountmanager.AccountLocale;
import com.yahoo.mobile.client.share.accountmanager.AccountTracker;
import com.yahoo.mobile.client.share.config.BaseAccountActivity;

import java.util.Locale;

/**
 * Web view activity for recovering the password of an account.
 *
 */
public class PasswordRecoverActivity extends BaseWebViewActivity {

	/* Yid passed in the launching intent */
	private String yid = null;

	@Override
	protected void onStart() {
		super.onStart();
        Analytics.getInstance().logScreen("asdk_recover_screen");
	}

	@Override
	public void onBackPressed() {
		// Back navigates the web history first and counts as a cancel only once the history is
		// empty.
		if (webView.canGoBack()){
			webView.goBack();
		} else {
			// Nothing left to go back to in the web view, so leave the activity.
	        AnalyticsParams params = new AnalyticsParams();
	        params.put("a_method", "recovery");
	        AccountTracker.logEvent("asdk_cancel", params);
		    super.onBackPressed();
		}
	}

	@Override
	protected String buildUrl() {
		String urlFormat = getForgotPasswordUrl();
		String doneUrl = getRecoverDoneUrl();
		// Missing values become "" so String.format never inserts the text "null" into the URL.
		doneUrl = doneUrl != null ? doneUrl : "";
		yid = getIntent().getStringExtra("intent_para_yid");
		String yidParam = yid != null ? yid : "";
		// With ENABLE_FLICKR_RECOVER enabled, the fixed value "flickr" is sent instead of the
		// session yid.
		String uid = BaseAccountActivity.isFeatureEnabled("ENABLE_FLICKR_RECOVER") ? "flickr" : getAccountYid();
		AccountLocale mLocale = AccountLocale.fromLocale(Locale.getDefault());
		// The format is expected to take five %s arguments in this order: language, region, done
		// URL, yid, uid.
		return String.format(Locale.US, urlFormat, mLocale.getLanguage(), mLocale.getRegion(), doneUrl, yidParam, uid);
	}

	/**
	 * Returns the forgot password url format.
	 */
	private String getForgotPasswordUrl() {
		return BaseAccountActivity.getConfigValue("LOGIN_FORGOT_PASSWORD_URL");
	}

	/**
	 * Returns the recover done url.
	 */
	private String getRecoverDoneUrl() {
		return BaseAccountActivity.getConfigValue("RECOVER_DONE_URL");
	}

	private String getAccountYid() {
    	return AccountSessionHelper.getInstance(this).getYid();
	}

	@Override
	protected boolean isDoneUrl(String url) {
		// A missing RECOVER_DONE_URL config value means no page counts as done.
		String doneUrl = getRecoverDoneUrl();
		return doneUrl != null && url.startsWith(doneUrl);
	}

	@Override
	protected void onRecoverStart() {
		AccountTracker.logEvent("asdk_recover_account", null);
	}

	@Override
	protected void onPageFinished(WebView view, String url, boolean canceled) {
		if (isDoneUrl(url) && !canceled) {
			// Recovery is done, exit recovery page.
			this.finish();
		}
	}
}
