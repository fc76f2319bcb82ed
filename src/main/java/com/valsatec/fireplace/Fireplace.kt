package com.valsatec.fireplace

import com.valsatec.fireplace.core.common.FireplaceAuthProvider

/** The polls SDK's settings that its host sets before it shows a widget: the app's auth provider. */
object Fireplace {
    lateinit var fireplaceAuthProvider: FireplaceAuthProvider
}
