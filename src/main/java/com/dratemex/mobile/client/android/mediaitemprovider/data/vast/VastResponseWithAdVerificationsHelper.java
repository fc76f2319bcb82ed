/*
 * Flattens a VastResponseWithAdVerifications into two lists, both built once in the constructor.
 * One list holds every Verification of every AdVerification in order, the other holds the vendors.
 * When adVerifications is null both lists stay empty and getAdVerificationsSize returns 0. Vendor
 * indexes follow the AdVerification order, not the flattened verification list, so an index into
 * getVerifications need not match getVendor.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the verifications and vendors of the ad verifications in a VastResponseWithAdVerifications
 */
public class VastResponseWithAdVerificationsHelper {
    public final VastResponseWithAdVerifications vastResponseWithAdVerifications;
    public List<Verification> parsedAdVerifications = new ArrayList<>();
    public List<String> vendorList = new ArrayList<>();

    public VastResponseWithAdVerificationsHelper(VastResponseWithAdVerifications vastResponseWithAdVerifications) {
        this.vastResponseWithAdVerifications = vastResponseWithAdVerifications;
        if (vastResponseWithAdVerifications.adVerifications == null) {
            return;
        }

        for (AdVerification currentAdVerification : vastResponseWithAdVerifications.adVerifications) {
            // addAll throws NullPointerException if an AdVerification's verifications list is
            // null.
            parsedAdVerifications.addAll(currentAdVerification.verifications);
            // one vendor per ad verification, in the same order
            vendorList.add(currentAdVerification.vendor);
        }
    }

    public int getAdVerificationsSize() {
        if (vastResponseWithAdVerifications.adVerifications == null) {
            return 0;
        }
        return vastResponseWithAdVerifications.adVerifications.size();
    }

    public String getVendor(int index) {
        return vendorList.get(index);
    }

    public List<Verification> getVerifications() {
        return parsedAdVerifications;
    }
}
