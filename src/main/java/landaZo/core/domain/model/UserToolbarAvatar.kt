/*
 * Pairs an Int visibility value with a user image id that may be null.
 */
package landaZo.core.domain.model

data class UserToolbarAvatar(val visibility: Int,
                        val userImageId: String?)
