package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

/** The record that a B-cookie request delivers with the cookie data (no member is called). */
public final class CookieRecord {}
