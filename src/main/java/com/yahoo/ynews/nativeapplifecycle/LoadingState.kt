/*
 * Startup state that ReactNativeLoad.install sets to hold the StartupTask.
 */
package com.yahoo.ynews.nativeapplifecycle

import com.yahoo.mobile.client.android.yahoo.StartupTask

class LoadingState(val loader: StartupTask) : StartupState
