package com.google.android.material.shape;

import android.content.Context;

import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.transport.ParameterProvider;

import java.net.CookieStore;
import java.util.Hashtable;
import java.util.List;

/**
 * The remote config request's parameters, which the shrinker placed in this package: the context,
 * the registered SDKs, the response type, the change index, the filters, the device and
 * advertiser ids, the user's cookies, the request type and the reason sent with the request.
 */
public final class l {
    /** The app's id and short name sent with every request; unset, they are left out of it. */
    public static String n;
    public static String m;

    public Object a_6;
    public Object b;
    public Object c_2;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h_2;
    public Object i;
    public Object j;
    public Object k;
    public Object l;

    /** A request for the whole config. */
    public l(Context context, List sdkInfos, ParameterProvider.ResponseType responseType, String sourceTag,
             String changeIndex, Hashtable filters, String deviceId, String advertiserId, String reason) {
        this.a_6 = context;
        this.b = sdkInfos;
        this.c_2 = responseType;
        this.g = changeIndex;
        this.h_2 = filters;
        this.d = deviceId;
        this.e = advertiserId;
        this.l = reason;
    }

    /** A request for the variants assigned to the user of the given cookies. */
    public l(Context context, List sdkInfos, String sourceTag, String changeIndex, Hashtable filters,
             String deviceId, String advertiserId, CookieStore cookieStore, NetworkRequestType requestType,
             String reason) {
        this(context, sdkInfos, ParameterProvider.ResponseType.ASSIGNED, sourceTag, changeIndex, filters,
                deviceId, advertiserId, reason);
        this.j = cookieStore;
        this.i = requestType;
    }

    /** The time the app was first installed, or 0 when it is not known. */
    public long g() {
        Context context = (Context) a_6;
        if (context == null) {
            return 0L;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
