package com.yahoo.rn.video

/**
 * The app's listener of the video SDK's config (`VideoSdkSetup.initialize` hands it
 * to the SDK as its config listener; nothing in the SDK calls it back).
 */
internal class SdkConfigListener
