/*
 * A three-way read-only setting that is Serializable, so it can be passed in a Bundle.
 */
package landaZo.common.options

import java.io.Serializable

enum class ReadOnlyMode : Serializable {
    DEFAULT,
    ENABLE,
    DISABLE
}
