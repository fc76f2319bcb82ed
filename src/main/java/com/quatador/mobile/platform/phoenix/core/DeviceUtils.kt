package com.quatador.mobile.platform.phoenix.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

/** The device facts that the sign-in requests carry: its id, name and type, and the headers made of them. */
object DeviceUtils {
    object DeviceIdentity {
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getDeviceId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        @JvmStatic
        fun getDeviceName(context: Context): String =
            Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME) ?: Build.MODEL

        @JvmStatic
        fun getDeviceType(): String = "android"
    }

    object DeviceHeaders {
        /** The device's id, name and type, and the device secret when there is one. */
        @JvmStatic
        fun getHeaders(context: Context, deviceSecret: String?): HashMap<String, String> {
            val headers = HashMap<String, String>()
            headers["X-Device-Id"] = DeviceIdentity.getDeviceId(context)
            headers["X-Device-Name"] = DeviceIdentity.getDeviceName(context)
            headers["X-Device-Type"] = DeviceIdentity.getDeviceType()
            if (!deviceSecret.isNullOrEmpty()) headers["X-Device-Secret"] = deviceSecret
            return headers
        }
    }
}
