package com.yahoo.mobile.client.android.homerun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.analytics.tracker.Analytics;
import com.yahoo.mobile.client.android.yahoo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This activity will act as a widget for the person to share the story
 */
public class ShareStripOverlayActivity extends Activity {
    private ListView listView;
    private TextView headerView;
    private List<View> shareRows;
    String contentItemUuid;
    String contentItemTitle;
    String contentItemUrl;
    String summaryDisplayMessage;
    private boolean showRemove = true;
    int contentPosition;
    private boolean shareToOtherApps;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before populateRows and bindHeader, because both depend on
        // shareToOtherApps and showRemove.
        readIntentExtras();
        setContentView(R.layout.share_strip_overlay);

        headerView = (TextView) findViewById(R.id.app_list_view_header);
        listView = (ListView) findViewById(R.id.app_list_view);

        shareRows = new ArrayList<View>();
        // The adapter is given the same shareRows list that populateRows fills afterwards, so the
        // rows added later are the ones it shows.
        listView.setAdapter(new ShareStripAdapter(this, this, R.id.appTitleView, shareRows));
        bindHeader();
        populateRows();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.getInstance().startScreen("hrsharestripoverlay");
        ConfigManagerImpl.getInstance(this).onActivityStart();
    }

    @Override
    protected void onStop() {
        Analytics.getInstance().endScreen();
        ConfigManagerImpl.getInstance(this).onActivityStop();
        super.onStop();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        Object object = super.onRetainNonConfigurationInstance();
        Analytics.getInstance().onConfigurationRetained();
        return object;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // An ACTION_UP anywhere the rows don't consume closes the overlay. Every other action goes
        // to the default handling.
        boolean isTouched = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        } else {
            isTouched = super.onTouchEvent(event);
        }
        return isTouched;
    }

    /**
     * Populate the rows for the app list view
     */
    private void populateRows() {
        // In "other apps" mode only the long list is built, without the remove row or the
        // share-apps row. Otherwise the order is preferred apps, then remove (when allowed), then
        // share-apps last.
        if (shareToOtherApps) {
            addOtherAppRows();
        } else {
            addPreferredAppRows();
            if (showRemove) {
                addRemoveRow();
            }

            addShareAppsRow();
        }
    }


    /**
     * Set all the apps that can share content, other than the preferred ones
     */
    private void addOtherAppRows() {
        PackageManager pm = getPackageManager();
        Intent intentForShare = new Intent(Intent.ACTION_SEND);
        intentForShare.setType("text/plain");

        // Flag 0 returns every activity that takes ACTION_SEND with text/plain, so one app can
        // appear more than once.
        List<ResolveInfo> list = pm.queryIntentActivities(intentForShare, 0);
        List<ResolveInfo> tempAppList = new ArrayList<ResolveInfo>();
        Set<String> duplicateCheck = new HashSet<String>();
        String appName;
        ResolveInfo gmailResolveInfo = null;
        ResolveInfo yahooMailResolveInfo = null;

        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            // Matching is done on the lowercased label, not the package name, so an app whose
            // label differs (for example after localization) won't be filtered.
            appName = info.loadLabel(pm).toString().toLowerCase();

            // if its yahoo mail, don't add it to the list
            if (appName.equals("yahoo! mail")) {
                yahooMailResolveInfo = info;
                continue;
            }

            // Check to see if its gmail, it is added after the loop
            if (appName.equals("gmail")) {
                gmailResolveInfo = info;
                continue;
            }

            // Check to see if its Facebook or twitter package, ignore the
            // app in that case
            if (appName.equals("facebook") || appName.equals("twitter")) {
                continue;
            }

            // Only the first activity with a given label is kept. Two share targets from one app
            // that share a label collapse into one row.
            if (!duplicateCheck.contains(appName)) {
                tempAppList.add(info);
                duplicateCheck.add(appName);
            }
        }

        duplicateCheck.clear();

        boolean isYahooMailDownloaded = (yahooMailResolveInfo != null);
        boolean isGmailDownloaded = (gmailResolveInfo != null);

        // list gmail here only if yahoo mail app is also downloaded
        if (isYahooMailDownloaded && isGmailDownloaded) {
            tempAppList.add(gmailResolveInfo);
        }

        // Sorting happens after Gmail is added, so Gmail lands in alphabetical order rather than
        // at the end.
        Collections.sort(tempAppList, new ResolveInfo.DisplayNameComparator(pm));

        for (ResolveInfo info : tempAppList) {
            // An iconless app gets resource id -1. That only matters if loadIcon returns null.
            shareRows.add(createRow(info, info.loadIcon(pm), -1, info.loadLabel(pm).toString()));
        }
    }

    /**
     * Creates rows for the app list view
     * 
     * @param info
     *            object of resolve info
     * @param drawable
     *            drawable for the icon
     * @param resourceId
     *            the resource Id of the default image resource id, if the
     *            drawable is not available
     * @param title
     *            title of the application
     * 
     * @return the inflated rows
     */
    private View createRow(ResolveInfo info, Drawable drawable, int resourceId, String title) {
        // Inflating into a throwaway parent gives the row layout params. The views are looked up
        // through the parent.
        LinearLayout parent = new LinearLayout(this);
        // Because a parent is passed, inflate returns that parent, so row is the wrapper
        // LinearLayout.
        LinearLayout row = (LinearLayout) View.inflate(this,
                R.layout.share_strip_row,
                parent);

        ImageView imageView = (ImageView) parent.findViewById(R.id.appImageView);
        TextView textView = (TextView) parent.findViewById(R.id.appTitleView);
        textView.setText(title);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            // fall back to the given image resource
            imageView.setImageResource(resourceId);
        }
        row.setOnClickListener(new ShareRowClickListener(this, info));
        return row;
    }

    /**
     * Set all the apps that can share content, preferred apps are Email,
     * Facebook and twitter
     */
    private void addPreferredAppRows() {
        String appName;

        View tempFacebookRow = null;
        View tempTwitterRow = null;
        View tempEmailRow = null;
        ResolveInfo gmailResolveInfo = null;

        PackageManager pm = getPackageManager();
        Intent intentForShare = new Intent(Intent.ACTION_SEND);
        intentForShare.setType("text/plain");

        List<ResolveInfo> list = pm.queryIntentActivities(intentForShare, 0);

        // Display only the preferred packages: twitter, facebook and email
        // if Yahoo mail app is downloaded, it is the email row, else gmail
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            appName = info.loadLabel(pm).toString().toLowerCase();

            // check to see if email is downloaded
            if (appName.equals("yahoo! mail")) {

                // if we find email, only show yahoo mail app
                tempEmailRow = createRow(info,
                        null,
                        R.drawable.icn_email,
                        this.getResources()
                                .getString(R.string.share_on_email));

                continue;
            }

            // Check to see if its gmail or facebook or twitter
            if (appName.equals("facebook") && tempFacebookRow == null) {
                tempFacebookRow = createRow(info,
                        null,
                        R.drawable.icn_facebook,
                        this.getResources()
                                .getString(R.string.share_on_facebook));

            } else if (appName.equals("twitter") && tempTwitterRow == null) {
                tempTwitterRow = createRow(info,
                        null,
                        R.drawable.icn_twitter,
                        this.getResources()
                                .getString(R.string.share_on_twitter));

            } else if (appName.equals("gmail")) {
                gmailResolveInfo = info;
            }
        }

        // Show preferred list of apps, if they are installed
        // - twitter
        // - Facebook
        // - Email

        if (tempTwitterRow != null) {
            shareRows.add(tempTwitterRow);
        }

        if (tempFacebookRow != null) {
            shareRows.add(tempFacebookRow);
        }

        // fill in the blank, Show the email app that is on this device
        if (tempEmailRow != null) {
            shareRows.add(tempEmailRow);

            // add gmail at the last location only if email is not downloaded
        } else if (gmailResolveInfo != null) {
            shareRows.add(createRow(gmailResolveInfo, null, R.drawable.icn_gmail, this.getResources()
                    .getString(R.string.share_on_gmail)));
        }

    }

    /**
     * Add the remove story row
     */
    private void addRemoveRow() {
        LinearLayout parent = new LinearLayout(this);
        LinearLayout row = (LinearLayout) View.inflate(this, R.layout.share_strip_row, parent);
        ImageView imageView = (ImageView) parent.findViewById(R.id.appImageView);
        TextView textView = (TextView) parent.findViewById(R.id.appTitleView);
        textView.setText(R.string.remove_story);

        imageView.setImageResource(R.drawable.icn_delete);

        row.setOnClickListener(new RemoveRowClickListener(this));

        shareRows.add(row);
    }

    /**
     * Add the share with other apps row
     */
    private void addShareAppsRow() {
        LinearLayout parent = new LinearLayout(this);
        LinearLayout row = (LinearLayout) View.inflate(this, R.layout.share_strip_row, parent);
        ImageView imageView = (ImageView) parent.findViewById(R.id.appImageView);
        TextView textView = (TextView) parent.findViewById(R.id.appTitleView);
        textView.setText(R.string.share_apps);

        imageView.setImageResource(R.drawable.icn_share_other);

        row.setOnClickListener(new ShareAppsClickListener(this));

        // This adds parent, not row, which is the same view because inflate returns the passed
        // parent.
        shareRows.add(parent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The key ends with a trailing space, so a sender must use exactly "SHARE_TO_OTHER_APPS "
        // or this defaults to false.
        shareToOtherApps = intent.getBooleanExtra("SHARE_TO_OTHER_APPS ", false);
        contentItemUuid = intent.getStringExtra("CONTENT_ITEM_UUID");
        contentItemTitle = intent.getStringExtra("CONTENT_ITEM_TITLE");
        contentItemUrl = intent.getStringExtra("CONTENT_ITEM_URL");
        summaryDisplayMessage = intent.getStringExtra("CONTENT_SUMMARY_DISPLAY_MESSAGE");
        showRemove = intent.getBooleanExtra("SHOW_REMOVE", true);
        // -1 means no position was supplied.
        contentPosition = intent.getIntExtra("CONTENT_POSITION", -1);
    }

    /**
     * Set the header text and its click listener
     */
    private void bindHeader() {
        if (shareToOtherApps) {
            headerView.setText("Share Using:");
        } else {
            // Wraps the title in double quotes. A missing title shows as "null".
            headerView.setText(String.format("\"%s\"", contentItemTitle));
        }

        headerView.setOnClickListener(new HeaderClickListener(this));
    }
}
