package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.account.c.AccountInfoResult;
import com.yahoo.mobile.client.share.account.controller.ErrorMessages;

/**
 * Stand-in for the sign-in SDK's account info request (a sign-in service is not rebuilt): no
 * account info server answers, so each load ends, on the main thread, with the network error (102).
 */
public final class AccountInfoLoader {
    private AccountInfoLoader() {
    }

    public interface Callback {
        void onLoaded(AccountInfoResult result);

        void onError(int errorCode, String errorMessage);
    }

    /** One load of an account's info, for the account of {@code yid}. */
    public static final class Task {
        private final Context context;
        public String yid;
        public Callback callback;

        public Task(Context context) {
            this.context = context;
        }

        public AsyncTask<Void, Void, Integer> build() {
            return new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    return 102;
                }

                @Override
                protected void onPostExecute(Integer errorCode) {
                    callback.onError(errorCode, ErrorMessages.getErrorMessage(context, errorCode));
                }
            };
        }
    }
}
