package com.quatador.mobile.ads.sponsoredmoments;

/**
 * What the ad config loader tells when its remote domain config has been read.
 */
public interface ConfigListenerTarget {
    void onDomainConfigLoaded();
}
