/*
 * Shows the loading layout in a window without a title bar and blocks the back key. onKeyDown
 * consumes KEYCODE_BACK and onBackPressed is empty, so neither path finishes the activity; every
 * other key goes to the default handling.
 */
package com.yahoo.mobile.client.android.libs.deeplinking;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

/**
 * Shows a loading screen that cannot be left with the back key.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_loading);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }
}
