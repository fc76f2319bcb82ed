/*
 * Opens a screen that shows a user's comment history. start() builds a changed copy of the
 * caller's params, with input hidden and the screen name set, and encodes it into the intent extra
 * "key". onCreate sets up the toolbar and passes that encoded string to a HistoryFragment.
 */
package com.yahoo.canvass.stream.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;

import com.yahoo.canvass.R;
import com.yahoo.canvass.stream.encoder.CanvassParamsEncoder;
import com.yahoo.canvass.stream.external.api.CanvassParams;
import com.yahoo.canvass.stream.ui.view.fragment.HistoryFragment;
import com.yahoo.canvass.stream.ui.view.enums.ScreenName;

/**
 * Activity to show user comment history
 */

public class UserHistoryActivity extends BaseCanvassActivity {

    /**
     * Starts User History Screen
     * @param context context
     * @param canvassParams canvasParams
     * @param canvassParamsEncoder encoder for the params passed to the screen
     */
    public static void start(Context context, CanvassParams canvassParams, CanvassParamsEncoder canvassParamsEncoder) {
        // Null params start nothing and give the caller no error.
        if (canvassParams == null) {
            return;
        }

        Intent starter = new Intent(context, UserHistoryActivity.class);
        // The two assignments below change the object returned by copy, not the caller's
        // canvassParams.
        CanvassParams newCopy = CanvassParams.copy(canvassParams);

        // don't show input view in this screen
        newCopy.showInput = false;
        newCopy.screenName = ScreenName.USER_HISTORY;

        // The extra name must match the "key" that onCreate reads.
        starter.putExtra("key", canvassParamsEncoder.encode(newCopy));
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.canvass_toolbar);
        String userHistory = getString(R.string.userHistory);
        toolbar.setContentDescription(getString(R.string.toolbarDescription, userHistory));
        setSupportActionBar(toolbar);

        // This is null if the activity was started without the extra, and it is passed on
        // unchanged.
        final String canvassParams = getIntent().getStringExtra("key");
        // start user history
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.user_history_fragment_container);
        // A HistoryFragment is added only when the container does not already hold one, so a
        // fragment the manager restores after recreation is not added twice.
        if (fragment == null || !(fragment instanceof HistoryFragment)) {
            HistoryFragment historyFragment = HistoryFragment.newInstance(canvassParams);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.user_history_fragment_container, historyFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
