package com.yahoo.doubleplay.action;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hands a result that a screen received to the fragments that it hosts, which did not start the
 * request themselves and so are not given it by the fragment manager.
 */
public class ActivityResultAction {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultAction(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @SuppressWarnings("deprecation")
    public void perform(Activity activity) {
        // A request that a fragment started carries its fragment in the upper bits and was
        // already given to it.
        if (!(activity instanceof FragmentActivity) || (requestCode & 0xffff0000) != 0) {
            return;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
