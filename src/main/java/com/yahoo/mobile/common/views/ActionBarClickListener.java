package com.yahoo.mobile.common.views;

import android.view.View;

/**
 * Hears a tap on the action bar header's category title.
 */
public interface ActionBarClickListener extends View.OnClickListener {
}
