package io.didomi.sdk.events

import androidx.annotation.Keep
import io.didomi.sdk.user.model.UserAuth

/***
 * Returns a new instance of consent change event with given [userAuth].
 */
@Keep
class ConsentChangedEvent(
    val userAuth: UserAuth? = null
) : Event
