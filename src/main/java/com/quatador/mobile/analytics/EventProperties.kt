/*
 * An event property store whose put rejects null values when built with mode 1 and passes every
 * value through otherwise. It also has helpers for the custom params and opted-out keys.
 */
package com.quatador.mobile.analytics

class EventProperties : EventStore {
    val mode: Int

    /**
     * The argument selects null handling; the parent always receives 1.
     */
    constructor(mode: Int) : super(1) {
        this.mode = mode
    }

    override fun put(key: androidx.sqlite.db.StringHolder, value: Any?): Any? {
        when (this.mode){
            1 ->{
                if (value == null) {
                    throw NullPointerException(
                        String.format(
                            "%s cannot be null",
                            key.b
                        )
                    )
                }
                return super.put(key, value)
            }
            else ->{
                return super.put(key, value)
            }

        }
    }

    /**
     * In mode 1 a null map throws a NullPointerException that names the key.
     */
    fun setLabels(labels: Map<String?, Any?>?) {
        put(AnalyticsKeys.customParams, labels)
    }

    fun setOptedOut(optedOut: Boolean) {
        put(AnalyticsKeys.userInteraction, optedOut)
    }
}
