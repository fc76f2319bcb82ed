/*
 * Hosts the post creation screen: builds its launch intent, starts it for a result, and on
 * creation attaches a PostCreationFragment built from the launching intent. On first creation
 * only, it also reports the intent to the push notification tracker using the app's tracking
 * manager.
 */
package com.yahoo.doubleplay.creation.presentation.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.activity.BaseActivity;
import com.yahoo.doubleplay.creation.presentation.view.fragment.PostCreationFragment;
import app.client.news.ViewUtils;
import com.yahoo.doubleplay.tracking.PushNotificationTracker;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/** Presents the Post Creation screen to the user.
 *  Displays post creation Fragment in {@link PostCreationFragment}.
 */
public class PostCreationActivity extends BaseActivity {

	private static final String TAG = "PostCreationActivity";

	public static Intent createIntent(Context context, String url) {
		return createIntent(context, url, null);
	}

	/**
	 * Only present values are stored: a null or empty url and a null vibe are left out, so the
	 * fragment sees missing keys rather than empty values; the extras bundle is attached even when
	 * empty.
	 */
	public static Intent createIntent(Context context, String url, Vibe vibe) {
		final Intent result = new Intent(context, PostCreationActivity.class);
		final Bundle extras = new Bundle();
		if (!TextUtils.isEmpty(url)) {
			extras.putString(PostCreationFragment.ARG_URL, url);
		}
		if (vibe != null) {
			extras.putParcelable(PostCreationFragment.ARG_VIBE, vibe);
		}
		result.putExtras(extras);
		return result;
	}

	public static void start(Activity activity, Intent intent) {
		// Both start overloads use request code 555, so the caller's onActivityResult must check
		// for 555 to pick up this screen's result.
		activity.startActivityForResult(intent, 555);
	}

	public static void start(Fragment fragment, Intent intent) {
		fragment.startActivityForResult(intent, 555);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.post_creation_toolbar_title);
		setContentView(R.layout.activity_post_creation);
		setupActionBar();

		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.post_creation_fragment_container);

		// After a configuration change the fragment manager restores the fragment into the
		// container, so a new one is added only when none is found; otherwise two fragments would
		// stack.
		if (currentFragment == null) {
			currentFragment = PostCreationFragment.newInstance(getIntent());
			getSupportFragmentManager().beginTransaction()
				.add(R.id.post_creation_fragment_container, currentFragment)
				.commit();
		}

		// Track the push notification only on first creation, not on recreation.
		if (savedInstanceState == null) {
			final PushNotificationTracker pushTracker = new PushNotificationTracker(ViewUtils.getComponent().getTrackingManager());
			pushTracker.trackNotificationOpen(getIntent());
		}
	}

	@Override
	public final void setupActionBar() {
		super.setupActionBar();
		ActionBar actionBar = getDelegate().getSupportActionBar();
		// The null check covers themes that provide no support action bar.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
