// Stand-in: what the Credentials API's hint picker is asked for (play-services-auth 21 no longer
// holds this API); the registration screens ask for phone numbers.
package com.google.android.gms.auth.api.credentials;

public class HintRequest {
    private final boolean phoneNumberIdentifierSupported;

    HintRequest(boolean phoneNumberIdentifierSupported) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    public boolean isPhoneNumberIdentifierSupported() {
        return phoneNumberIdentifierSupported;
    }

    public static final class Builder {
        private boolean phoneNumberIdentifierSupported;

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            phoneNumberIdentifierSupported = supported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(phoneNumberIdentifierSupported);
        }
    }
}
