package com.yahoo.mobile.client.share.account.controller;

import java.util.Map;

/**
 * Stand-in for the sign-in SDK's provider handoff result (a sign-in service is not rebuilt): the
 * parameters that go on to the sign-up page and the headers that go with its requests.
 */
public class HandoffResult {
    public Map<String, String> params;

    public Map<String, String> customHeaders;
}
