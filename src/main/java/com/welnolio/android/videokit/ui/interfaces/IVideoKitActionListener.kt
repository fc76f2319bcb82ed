/*
 * Combines the module event handler contract with Parcelable so an action listener can be put in a
 * Bundle or Intent.
 */
package com.welnolio.android.videokit.ui.interfaces

import android.os.Parcelable

import com.valsatec.android.module.modulesdk.interfaces.ModuleEventHandler

interface IVideoKitActionListener : ModuleEventHandler, Parcelable
