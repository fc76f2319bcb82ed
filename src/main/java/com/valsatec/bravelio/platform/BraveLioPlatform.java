/*
 * Holds one mutable static a0 reference, shared by all code.
 */
package com.valsatec.bravelio.platform;

import com.google.android.gms.measurement.internal.a0;

public final class BraveLioPlatform {

    public static a0 measurementLogger;

}
