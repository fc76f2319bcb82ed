package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for ActionBarSherlock's fragment activity: the served library's resources redefine
 * attributes of AppCompat and Material with other formats, so it can't join this app's resources.
 * The older app's screens use only what the support library's FragmentActivity gives.
 */
public class SherlockFragmentActivity extends FragmentActivity {
}
