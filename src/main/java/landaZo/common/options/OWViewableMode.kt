/*
 * A two-state mode that is Serializable, so it can go into extras; isIndependent is true only for
 * INDEPENDENT.
 */
package landaZo.common.options

import java.io.Serializable

enum class OWViewableMode : Serializable {
    PART_OF_FLOW,
    INDEPENDENT;

    val isIndependent: Boolean
        get() = this == INDEPENDENT
}
