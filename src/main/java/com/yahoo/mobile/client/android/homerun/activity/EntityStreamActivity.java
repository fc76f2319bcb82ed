/*
 * Shows a news stream limited to one entity, with the entity's label in a custom action bar
 * header. onCreate takes the entity term and label from saved state if there is any, and otherwise
 * from the launching intent. It builds category filters from the term, then adds or reuses the
 * stream fragment and sets up the header. The activity gives the fragment those filters both as
 * its NewsFeedFragmentProvider and through setEntityInfo. onSaveInstanceState stores the term and
 * label again, so a recreated activity can rebuild the same filters.
 */
package com.yahoo.mobile.client.android.homerun.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.yahoo.android.fonts.FontHelper;
import com.yahoo.android.fonts.FontType;
import com.yahoo.doubleplay.fragment.NewsFeedFragmentProvider;
import com.yahoo.doubleplay.model.CategoryFilterFactory;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.mobile.client.android.homerun.fragment.EntityStreamContentFragment;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.analytics.ActivityTracker;
import com.yahoo.mobile.common.views.CustomActionBarHeaderView;

public class EntityStreamActivity extends SherlockFragmentActivity implements NewsFeedFragmentProvider {

    private static final String TAG = "EntityStreamActivity";
    private static final String BUNDLE_KEY_ENTITY_TERM = "com.yahoo.mobile.client.android.homerun.activity.BUNDLE_KEY_ENTITY_TERM";
    private static final String BUNDLE_KEY_ENTITY_LABEL = "com.yahoo.mobile.client.android.homerun.activity.BUNDLE_KEY_ENTITY_LABEL";
    /**
     * Static, so it is shared by every instance of this activity: it is set true in onResume and
     * false in onPause.
     */
    private static boolean resumed;

    private EntityStreamContentFragment contentFragment;
    private CustomActionBarHeaderView actionBarHeaderView;
    /**
     * Stays null when no entity term was found, and that null is then passed on to the fragment.
     */
    private CategoryFilters categoryFilters;
    private TextView categoryTextView;
    private String entityTerm = null;
    private String entityLabel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entity_stream);

        Intent intent;
        // Saved state wins over the intent. After recreation the intent is not read again, so the
        // values saved by onSaveInstanceState are used.
        if (savedInstanceState != null) {
            entityTerm = savedInstanceState.getString(EntityStreamActivity.BUNDLE_KEY_ENTITY_TERM);
            entityLabel = savedInstanceState.getString(EntityStreamActivity.BUNDLE_KEY_ENTITY_LABEL);
        } else if ((intent = getIntent()) != null) {
            entityTerm = intent.getStringExtra("com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_ENTITY_TERM");
            entityLabel = intent.getStringExtra("com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_ENTITY_LABEL");
        }

        if(entityTerm != null) {
            categoryFilters = CategoryFilterFactory.createEntityFilters(entityTerm);
        }

        // setupFragment reads categoryFilters, so the filters must be built before it runs.
        setupFragment();
        setupActionBarHeader();

        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.activityStopped(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EntityStreamActivity.resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        EntityStreamActivity.resumed = false;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean success = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity without going through onBackPressed.
                finishActivity();
                break;
            default:
                success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }

    private void setupFragment() {

        FragmentManager fm  = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold the restored
        // fragment in the container. Reusing it avoids adding a second copy.
        Fragment fragment = fm.findFragmentById(R.id.flEntityStreamFragmentContainer);

        if (fragment == null) {
            // A new Handler is passed with the fragment; newInstance keeps it on the fragment
            // instead of in the argument bundle.
            contentFragment = EntityStreamContentFragment.newInstance(getCategoryFilters(), new Handler());
            fm.beginTransaction().add(R.id.flEntityStreamFragmentContainer, contentFragment).commit();
        } else {
            try {
                contentFragment = (EntityStreamContentFragment) fragment;
            } catch (ClassCastException e) {
                Log.e(TAG, "Exception trying to cast fragment to type NewsFeedFragment: " + e.getMessage());
            }
        }

        // This runs for both new and reused fragments, because the fragment's entity fields are
        // plain instance fields. They are not in its arguments, so a restored instance would not
        // have them.
        contentFragment.setEntityInfo(categoryFilters, entityLabel);
    }

    private void setupActionBarHeader() {
        // The header is inflated with no parent; it is attached to the action bar below through
        // setCustomView.
        actionBarHeaderView = (CustomActionBarHeaderView) LayoutInflater.from(this).inflate(R.layout.dpsdk_action_bar, null);
        actionBarHeaderView.a(false);
        actionBarHeaderView.setClickable(true);

        categoryTextView = (TextView) actionBarHeaderView.findViewById(R.id.categoryTextView);
        FontHelper.applyFont(this, categoryTextView, FontType.ROBOTO_REGULAR);

        // The header wraps its content in width, fills the bar's height and is centered.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(actionBarHeaderView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_ab_dense));
        // ColorDrawable expects a color value, not a resource id
        actionBar.setIcon(new ColorDrawable(getResources().getColor(R.color.transparent)));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Tapping the category text closes the screen, the same as the home button.
        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        // The label is passed to the header view only when one was found in the saved state or the
        // intent.
        if (this.entityLabel != null) {
            actionBarHeaderView.a(entityLabel);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The term is saved rather than the filters, because onCreate rebuilds the filters from it
        // through CategoryFilterFactory.
        outState.putString(EntityStreamActivity.BUNDLE_KEY_ENTITY_TERM, entityTerm);
        outState.putString(EntityStreamActivity.BUNDLE_KEY_ENTITY_LABEL, entityLabel);
    }


    // - [NewsFeedFragmentProvider methods implementation]

    @Override
    public CategoryFilters getCategoryFilters() {
        return categoryFilters;
    }

    @Override
    public boolean isDefaultCategory() {
        // An entity stream always reports itself as a custom category, never as the default one.
        return false;
    }

    @Override
    public boolean isCustomCategory() {
        return true;
    }

    // - [end NewsFeedFragmentProvider methods implementation]
}
