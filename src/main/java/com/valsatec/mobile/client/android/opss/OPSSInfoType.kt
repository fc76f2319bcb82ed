/*
 * Names the two kinds of OPSS config info: context and player.
 */
package com.valsatec.mobile.client.android.opss

enum class OPSSInfoType {
    CONTEXT_CONFIG,
    PLAYER_CONFIG
}
