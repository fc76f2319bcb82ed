/*
 * Hosts a single MergedPostFragment for a content URL that arrives as an Intent extra. Callers go
 * through start, which drops the request when the context is null or the URL is empty. onCreate
 * reads the same extra back, closes the screen if it is missing, and otherwise adds the fragment
 * once. The action bar is rebuilt on each fragment resume with the Up arrow enabled, and pressing
 * Up behaves like Back.
 */
package com.yahoo.doubleplay.mergedpost.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.common.ui.activity.BaseActivity;
import com.yahoo.doubleplay.mergedpost.presentation.view.fragment.MergedPostFragment;

public class MergedPostActivity extends BaseActivity {

    private static final String TAG = "MergedPostActivity";
    /**
     * Prefixed with TAG; start writes and onCreate reads under this one key, so the two must stay
     * in step.
     */
    private static final String CONTENT_URL_KEY = TAG + ".EXTRAS_KEY_CONTENT_URL";

    public static void start(Context fromContext, String contentUrl) {
        if (fromContext == null || TextUtils.isEmpty(contentUrl)) {
            return;
        }

        Intent postIntent = new Intent(fromContext, MergedPostActivity.class);
        postIntent.putExtra(CONTENT_URL_KEY, contentUrl);
        fromContext.startActivity(postIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DoublePlayResources.LayoutResources.activity_merged_post);

        Bundle extras = getIntent().getExtras();

        String contentUrl = null;
        if (extras != null) {
            contentUrl = extras.getString(CONTENT_URL_KEY, null);
        }

        // A missing or empty URL finishes the activity before any fragment is added, so the
        // fragment never sees an empty URL from here.
        if (TextUtils.isEmpty(contentUrl)) {
            finish();
            return;
        } else if (getSupportFragmentManager().findFragmentById(DoublePlayResources.IdResources.merged_post_fragment) == null) {
            MergedPostFragment mergedPostFragment = MergedPostFragment.newInstance(contentUrl);
            getSupportFragmentManager().beginTransaction().add(DoublePlayResources.IdResources.merged_post_fragment, mergedPostFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        setupActionBar();
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        setHomeAsUpEnabled(true);
    }
}
