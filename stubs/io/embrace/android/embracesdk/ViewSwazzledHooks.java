// Stand-in for the Embrace SDK (not served by the registry): the hook that instrumented click
// listeners call before their body runs. Without the monitoring SDK there is nothing to record.
package io.embrace.android.embracesdk;

import android.view.View;

public final class ViewSwazzledHooks {
    private ViewSwazzledHooks() {}

    public static final class OnClickListener {
        private OnClickListener() {}

        public static void _preOnClick(View.OnClickListener listener, View view) {}
    }
}
