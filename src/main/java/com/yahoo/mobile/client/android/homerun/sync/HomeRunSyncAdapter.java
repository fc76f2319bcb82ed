package com.yahoo.mobile.client.android.homerun.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.yahoo.mobile.client.android.homerun.io.service.SaveForLaterService;

/**
 * Sync adapter of the older app's account type for the stream store (StreamProvider): a sync
 * hands the save-for-later queue its sync action, which tells the screens that the saved list is
 * current.
 */
public class HomeRunSyncAdapter extends AbstractThreadedSyncAdapter {

    public HomeRunSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
            SyncResult syncResult) {
        getContext().startService(new Intent(getContext(), SaveForLaterService.class)
                .setAction("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_SYNC"));
    }
}
