package com.yahoo.mobile.client.share.activity;

/** A request for a second challenge code on a channel ("sms", "voice" or "aea"), the how-manieth it is, and its status (1: no code sent). */
class CodeRequest {
    final String method;
    final int codeCount;
    int status;

    CodeRequest(String method, int codeCount) {
        this.method = method;
        this.codeCount = codeCount;
    }

    void setStatus(int status) {
        this.status = status;
    }
}
