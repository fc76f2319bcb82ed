package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;

/** The base of the account screen's fragments: the host's context, kept from attach. */
public class AccountBaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }
}
