/*
 * Wraps one UserStatus in a data class, giving value-based equality and copy.
 */
package landaZo.common.model

import user.UserStatus

data class UserStatusResponse(
    val userStatus: UserStatus
)
