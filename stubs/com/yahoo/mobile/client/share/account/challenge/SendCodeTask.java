package com.yahoo.mobile.client.share.account.challenge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Stand-in for the sign-in SDK's request that the server send a challenge code (a sign-in service
 * is not rebuilt): no server sends one, so the task ends at once and takes the progress down.
 */
public final class SendCodeTask extends AsyncTask<Void, Void, Boolean> {
    private final ProgressDialog progressDialog;

    public SendCodeTask(Activity activity, SecondChallenge challenge, Object callback, ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return false;
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
