/*
 * Immutable value holding an app name and a host name; equality, hashing and the text form are all
 * derived from those two fields.
 */
package com.yahoo.mobile.client.android;

public final class VideoAnalyticsConfig {
    public final String appName;
    public final String hostName;

    public VideoAnalyticsConfig(String appName, String hostName) {
        this.appName = appName;
        this.hostName = hostName;
    }

    public final String getAppName() {
        return this.appName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof VideoAnalyticsConfig) {
            VideoAnalyticsConfig other = (VideoAnalyticsConfig) obj;
            // Both fields must be non-null on this object, since equals is called on them
            // directly; a null argument fails the instanceof check and returns false.
            if (this.appName.equals(other.appName) && this.hostName.equals(other.hostName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes both field hashes with the multiplier 1000003 and a fixed XOR constant, so objects
        // equal under equals get equal hashes; int multiplication wraps on overflow, and a null
        // field throws here too.
        return (this.hostName.hashCode() ^ ((this.appName.hashCode() ^ 1000003) * 1000003)) * 1000003 ^ 0xb072a199;
    }

    @Override
    public final String toString() {
        // devType is a fixed literal, not a field, so it never affects equals or hashCode.
        return "OathVideoAnalyticsConfig{appName=" + this.appName + ", hostName=" + this.hostName + ", devType=smartphone-app}";
    }
}
