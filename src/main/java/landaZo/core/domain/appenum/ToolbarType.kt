package landaZo.core.domain.appenum

/** How a screen's toolbar is coloured. */
enum class ToolbarType {
    DEFAULT,
    DEPEND_ON_BRAND_COLOUR,
}
