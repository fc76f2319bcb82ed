package com.yahoo.android.yconfig.internal;

/**
 * Why a config request is made; its name is sent with the request.
 */
public enum NetworkRequestType {
    SETUP,
    SETUP_FIRST_LAUNCH,
    FORCE_REFRESH,
    CAUTIOUSLY_FORCE_REFRESH,
    MAIL_FORCE_REFRESH
}
