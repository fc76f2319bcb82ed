package com.yahoo.doubleplay.vibe.presentation.view.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.activity.BaseActivity;

/**
 * The base of the screens that show a list of vibes: it hosts the fragment that
 * {@link #createFragment()} makes, once (a restored one is kept), and up goes back.
 */
public abstract class BaseVibeCollectionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibe_collection);
        if (getSupportFragmentManager().findFragmentById(R.id.vibe_collection_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.vibe_collection_fragment_container, createFragment())
                    .commit();
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The fragment that shows the screen's vibes. */
    protected abstract Fragment createFragment();
}
