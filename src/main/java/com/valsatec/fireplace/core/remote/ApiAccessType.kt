package com.valsatec.fireplace.core.remote

/** Whether a call only reads (RO) or also writes (RW) the user's data. */
enum class ApiAccessType {
    RO, RW
}
