/*
 * Shows entity article content on top of HomerunContentFragmentActivity, using the category
 * filters and label passed in the launching intent under the same keys that
 * EntityStreamContentFragment.onArticleClicked writes. The activity reports these values through
 * getContentFilters and getContentLabel, records start and stop with ActivityTracker, and closes
 * with a slide and scale-down transition.
 */
package com.yahoo.mobile.client.android.homerun.activity;

import android.os.Bundle;

import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.analytics.ActivityTracker;

public class  EntityContentFragmentActivity extends HomerunContentFragmentActivity {

    private CategoryFilters categoryFilters;
    private String label;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set if the
        // superclass's onCreate calls getContentFilters or getContentLabel. Either value is null
        // when its extra is missing.
        categoryFilters = getIntent().getParcelableExtra("com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_ENTITY_CONTENT_CATEGORY_FILTER");
        label = getIntent().getStringExtra("com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_ENTITY_CONTENT_LABEL");

        super.onCreate(savedInstanceState);

        // Clears the window background, so only the inflated layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.activityStopped(this);
    }

    @Override
    protected CategoryFilters getContentFilters() {
        return categoryFilters;
    }

    @Override
    protected String getContentLabel() {
        return label;
    }

    @Override
    protected void closeContent() {
        finish();
        // The exit animations are applied right after finish.
        overridePendingTransition(R.anim.slide_right_in, R.anim.scale_full_to_small);
    }
}
