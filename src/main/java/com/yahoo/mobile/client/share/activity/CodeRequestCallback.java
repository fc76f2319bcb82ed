package com.yahoo.mobile.client.share.activity;

/** What the challenge screen waits for while a code request of it is sent. */
public class CodeRequestCallback {
    final Login2ndChallengeActivity activity;
    final CodeRequest request;

    CodeRequestCallback(Login2ndChallengeActivity activity, CodeRequest request) {
        this.activity = activity;
        this.request = request;
    }
}
