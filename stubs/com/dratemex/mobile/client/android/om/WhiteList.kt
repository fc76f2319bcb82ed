package com.dratemex.mobile.client.android.om

/**
 * Stand-in for the Open Measurement module's whitelist model (see OMSDK): the verification
 * vendors that the video config lists under "omsdkWhitelist".
 */
class WhiteList(val omsdkWhitelist: List<String> = emptyList())
