package com.yahoo.doubleplay

/** The kind of build the SDK's build config names. */
class HomerunBuild {
    enum class Type { RELEASE }
}
