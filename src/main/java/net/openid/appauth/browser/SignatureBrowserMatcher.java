package net.openid.appauth.browser;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Matches the browsers signed with the given set of
 * signature hashes (the sign-in SDK allows only those).
 */
public final class SignatureBrowserMatcher implements BrowserMatcher {
    private final Set<String> signatureHashes;

    public SignatureBrowserMatcher(@NonNull Set<String> signatureHashes) {
        this.signatureHashes = signatureHashes;
    }

    @Override
    public boolean matches(@NonNull BrowserDescriptor descriptor) {
        return signatureHashes.equals(descriptor.signatureHashes);
    }
}
