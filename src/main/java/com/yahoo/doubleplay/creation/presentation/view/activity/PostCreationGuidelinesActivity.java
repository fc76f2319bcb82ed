package com.yahoo.doubleplay.creation.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.activity.BaseActivity;
import com.yahoo.doubleplay.creation.presentation.view.fragment.PostCreationGuidelinesFragment;

/** Presents the Post Creation guidelines screen to the user.
 *  Displays post creation guidelines in {@link PostCreationGuidelinesFragment}.
 */
public class PostCreationGuidelinesActivity extends BaseActivity {

	/**
	 * Started without a result; nothing is returned to the caller.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, PostCreationGuidelinesActivity.class));
	}

	/**
	 * Unlike the other activities, setupActionBar is not called here, so the up arrow depends on the
	 * base activity calling it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_post_guidelines);
		// Reuses a restored fragment on recreation instead of adding a duplicate.
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.post_guidelines_fragment_container);

		if (currentFragment == null) {
			currentFragment = PostCreationGuidelinesFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
				.add(R.id.post_guidelines_fragment_container, currentFragment)
				.commit();
		}
	}

	/**
	 * Home acts as back, so the guidelines screen simply closes.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (android.R.id.home == item.getItemId()) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void setupActionBar() {
		super.setupActionBar();
		ActionBar actionBar = getDelegate().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
