/*
 * Result callback for a cookie-set request: with taskType 0 it logs a debug message when the
 * result code is nonzero, treating zero as success; other task types do nothing.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.data.bcookieprovider.CookieEntry;
import com.yahoo.data.bcookieprovider.PageListener;
import com.yahoo.mobile.client.share.logging.YConfigLog;

public final class CookieSetCallback implements PageListener {
    public final int taskType;

    public CookieSetCallback(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void onPageLoaded(int resultCode, CookieEntry entry) {
        switch (taskType) {
            case 0:
                if (resultCode != 0) {
                    YConfigLog.debug("YCONFIG",
                        "Failed to set cookies in BCP.");
                }
                break;
        }
    }
}
