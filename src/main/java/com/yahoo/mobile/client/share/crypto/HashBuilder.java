/*
 * Wraps one SHA-256 MessageDigest. update feeds bytes in call order, and digest returns the
 * 32-byte hash and resets the digest for new input.
 */
package com.yahoo.mobile.client.share.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds a SHA-256 digest of the bytes given to it.
 */
public class HashBuilder {
    private final MessageDigest digest;

    public HashBuilder() {
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so reaching this path is not expected.
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] bytes) {
        digest.update(bytes);
    }

    public byte[] digest() {
        return digest.digest();
    }
}
