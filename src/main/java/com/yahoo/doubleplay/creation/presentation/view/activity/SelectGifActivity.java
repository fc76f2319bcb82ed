/*
 * Hosts a GifFragment for picking a GIF, started for a result with request code 444 from a
 * fragment. The home button acts like back, and the fragment is added only when none was restored
 * into the container.
 */
package com.yahoo.doubleplay.creation.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;

import com.yahoo.canvass.stream.ui.view.fragment.GifFragment;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.activity.BaseActivity;

/** Presents the Select Gif screen to the user.
 *  Displays select gif Fragment in {@link GifFragment}.
 */
public class SelectGifActivity extends BaseActivity {

	public static void start(Fragment fragment) {
		// Results reach the launching fragment's onActivityResult under 444; getActivity()
		// supplies the context, so the fragment must be attached.
		fragment.startActivityForResult(new Intent(fragment.getActivity(), SelectGifActivity.class), 444);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_gif);
		setupActionBar();
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.select_gif_fragment_container);

		if (currentFragment == null) {
			currentFragment = GifFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
				.add(R.id.select_gif_fragment_container, currentFragment)
				.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returning true marks the up press as handled so the base class does not also act on it.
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
