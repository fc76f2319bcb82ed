package com.dratemex.mobile.ad.client.model.vrmadconfig

/** A pod of the VRM ad config's schema (used by `Schema`): whether it is a best-effort pod. */
data class Pod(val isBESTEffortPod: Boolean = false)
