package com.yahoo.mobile.client.share.account.controller;

import java.security.InvalidParameterException;

/**
 * Stand-in for the sign-in SDK's identity provider list (a sign-in service is not rebuilt): the
 * identity providers' logins (Google, Facebook and others) are not rebuilt, so every provider
 * name is refused as unknown.
 */
public final class IdTokenProviderFactory {
    private IdTokenProviderFactory() {
    }

    public static IdTokenHelper create(String idProvider) {
        throw new InvalidParameterException("Unknown identity provider: " + idProvider);
    }
}
