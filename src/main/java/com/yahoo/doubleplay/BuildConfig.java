package com.yahoo.doubleplay;

import com.yahoo.doubleplay.notifications.push.domain.PushNotificationsBackend;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.yahoo.mobile.client.android.yahoo";
    public static final int BUILD_ID = 82112671;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_FEATURE_FLAGS_DEBUG_MENU = false;
    public static final boolean ENABLE_FEEDBACK_SDK = false;
    public static final PushNotificationsBackend NOTIFICATIONS_BACKEND = PushNotificationsBackend.PRODUCTION;
    public static final String GIT_COMMIT_SHA = "6fa9e8045e9b9dae099263fa67e98efe174bbaae";
    public static final int SCREWDRIVER_BUILD_NUMBER = 2003021694;
    public static final HomerunBuild.Type TYPE = HomerunBuild.Type.RELEASE;
    public static final String UA_TEMPLATE = "YahooMobileApp/%s (Android App; %s) (%s; %s; %s; %s/%s)";
    public static final int VERSION_CODE = 2003021694;
    public static final String VERSION_NAME = "55.2";
    public static final int YEAR_BUILT = 2024;
}
