package com.quatador.mobile.platform.phoenix.core

import android.Manifest
import android.content.pm.PackageManager
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import java.io.IOException

/**
 * The QR scanner's preview surface: the camera starts on it once it exists, if the camera is
 * allowed (else the permission answer starts it), and stops when it goes.
 */
class SurfaceCallback(private val activity: QrScannerActivity) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                activity.cameraSource.start(holder)
            } catch (e: IOException) {
                ErrorDialogHelper.showErrorDialog(activity, activity.getString(PhoenixStrings.phoenix_qr_error_qr_not_supported_title),
                    activity.getString(PhoenixStrings.phoenix_qr_error_qr_not_supported_message))
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        activity.cameraSource.stop()
    }
}
