/*
 * Singleton whose first access sets the platform measurement logger, creates the shared graph with
 * its StartupGraph, and then calls a on that graph under the label init.
 */
package com.valsatec.mobile.client.android.behaveg

import com.google.android.gms.measurement.internal.a0
import com.google.android.material.shape.l

object GraphHolder {
    var sharedGraph: l
    @JvmField var instance: StartupGraph

    init {
        com.valsatec.bravelio.platform.BraveLioPlatform.measurementLogger = a0(11, 0.toByte())
        sharedGraph = l(1)
        instance = StartupGraph(sharedGraph)
        sharedGraph = l(1)
        instance = StartupGraph(sharedGraph)
        sharedGraph.a(
            "init", com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.LazySerializerProvider(23)
        )
    }
}
