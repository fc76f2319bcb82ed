package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;

/** A toolbox made in an activity's context, which it reports as the activity its player is in. */
public class YVideoToolboxWithActivity extends YVideoToolbox {

    @Nullable
    private final Activity mActivity;

    public YVideoToolboxWithActivity(Context context) {
        super(context);
        mActivity = ActivityUtil.scanForActivity(context);
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return mActivity;
    }
}
