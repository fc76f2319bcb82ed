/*
 * Opens the terms of service or the privacy policy in a Custom Tab. On a fresh create, it logs the
 * start and runs LinkRetrievalTask for the given user name, with a LegalLinkCallback that knows
 * the launch type. openLegalLink checks the URL and picks a browser package: Chrome first, then
 * the first handler that offers the Custom Tabs service. isLaunched is set before the tab opens
 * and survives recreation, and onResume finishes the activity once it is set, so coming back from
 * the tab closes this screen.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.common.wrappers.InstantApps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermsAndPrivacyActivity extends PhoenixBaseActivity {

    /**
     * Saved and restored with the instance state; it is only set to true in openLegalLink.
     */
    public boolean isLaunched = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.tos_privacy_activity);

        if (savedInstanceState != null) {
            // A restored instance does not fetch the link again; it only brings back whether the
            // tab has already been opened.
            isLaunched = savedInstanceState.getBoolean("saved_is_launched");
        } else {
            // launch type 100 opens the terms, anything else the privacy policy
            int launchType = getIntent().getIntExtra("com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.LegalLaunchType", 100);
            String username = getIntent().getStringExtra("com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.UserName");

            Analytics.getInstance().logEvent(((launchType == 100) ? "phnx_legal_terms_start" : "phnx_legal_privacy_start"), null);
            LegalLinkCallback callback = new LegalLinkCallback(this, launchType);
            new LinkRetrievalTask(callback).execute(this, username);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("saved_is_launched", isLaunched);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (isLaunched) {
            finish();
        }
    }

    @Override
    public final void finish() {
        // Logged on every close, including the no-browser and error paths.
        Analytics.getInstance().logEvent("phnx_legal_end", null);
        super.finish();
    }

    // opens link in Chrome Custom Tabs
    public final void openLegalLink(final String link) {
        // An invalid URL shows a retry dialog and logs error code 6, leaving isLaunched false so
        // the activity stays open.
        if (!Patterns.WEB_URL.matcher(link).matches()) {
            ErrorDialogHelper.showErrorDialog(this, true, getString(PhoenixStrings.phoenix_try_again_error));

            final Map<String, Object> params = new HashMap<>();
            params.put("error_code", 6);
            params.put("p_e_msg", "We received an invalid url for the tos or privacy link");

            Analytics.getInstance().logEvent("phnx_legal_link_retrieval_failure", params);
            return;
        }
        Analytics.getInstance().logEvent("phnx_legal_link_retrieval_success", null);

        Uri uri = Uri.parse(link);
        TypedValue typedValue = new TypedValue();
        // The toolbar color is taken from the theme attribute phoenixToolbarColor, with references
        // resolved.
        getTheme().resolveAttribute(PhoenixAttrs.phoenixToolbarColor, typedValue, true);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.setToolbarColor(typedValue.data).build();

        // Set before startActivity; on failure, the catch block finishes the activity anyway.
        isLaunched = true;
        String packageName = null;
        PackageManager packageManager = getPackageManager();
        // Lists every activity that can view this link, in the order the package manager returns
        // them.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0);
        List<ResolveInfo> customTabPackages = new ArrayList<>();
        for (ResolveInfo info : activities) {
            // The loop stops at Chrome, which wins over any Custom Tabs packages collected before
            // it.
            if ("com.android.chrome".equals(info.activityInfo.packageName)) {
                packageName = "com.android.chrome";
                break;
            }
            Intent intent = new Intent();
            intent.setAction("android.support.customtabs.action.CustomTabsService");
            intent.setPackage(info.activityInfo.packageName);
            // A handler counts as Custom Tabs capable when its package resolves the
            // CustomTabsService action.
            if (packageManager.resolveService(intent, 0) != null) {
                customTabPackages.add(info);
            }
        }

        if (packageName == null) {
            if (!customTabPackages.isEmpty()) {
                // Uses the first capable package in query order. If there is none, packageName
                // stays null.
                packageName = customTabPackages.get(0).activityInfo.packageName;
            }
        }

        Intent customTabIntent = customTabsIntent.intent;
        // Instant apps do not pin a package. Otherwise, setPackage(null) leaves the intent open to
        // any handler.
        if (!InstantApps.isInstantApp(TermsAndPrivacyActivity.this)) {
            customTabIntent.setPackage(packageName);
        }
        customTabIntent.setData(uri);
        // The value 0 matches CustomTabsIntent.NO_TITLE.
        customTabIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
        // setFlags replaces all flags already on the intent with FLAG_ACTIVITY_NO_HISTORY.
        customTabIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            startActivity(customTabIntent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            e.toString();
            Toast.makeText(TermsAndPrivacyActivity.this, getString(PhoenixStrings.phoenix_no_browser_available), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
