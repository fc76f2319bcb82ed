/*
 * Lists the two results a gesture can report: OPSS or SingleTap.
 */
package com.valsatec.mobile.client.android.opss.ui

enum class GestureOutcome {
    OPSS, SingleTap
}
