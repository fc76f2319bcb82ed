package com.quatador.mobile.platform.phoenix.core

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode

/**
 * The QR scanner's detections: the first QR code read is handled as a scanned sign-in URL
 * ([BaseActivity.processUrl]) on the main thread, once.
 */
class ProcessorCallback(private val activity: QrScannerActivity) : Detector.Processor<Barcode> {
    @Volatile
    private var handled = false

    override fun receiveDetections(detections: Detector.Detections<Barcode>) {
        val barcodes = detections.detectedItems
        if (handled || barcodes.size() == 0) return
        val value = barcodes.valueAt(0).displayValue ?: return
        handled = true
        activity.runOnUiThread { BaseActivity.processUrl(activity, value) }
    }

    override fun release() {
    }
}
