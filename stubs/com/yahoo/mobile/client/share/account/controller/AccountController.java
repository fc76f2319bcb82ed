package com.yahoo.mobile.client.share.account.controller;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the sign-in SDK's controller (a sign-in service is not rebuilt): it starts no SMS
 * retriever, as no sign-in service sends a code to read.
 */
public class AccountController {
    public void initialize(Context context) throws InterruptedException, ExecutionException, TimeoutException {
    }
}
