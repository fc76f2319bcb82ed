/*
 * Holds the push product kinds; GCM_Product is the only one.
 */
package com.yahoo.platform.mobile.crt.service.push;

public final class PushConstants {
    private PushConstants() {}

    public enum PushProduct {
        GCM_Product
    }
}
