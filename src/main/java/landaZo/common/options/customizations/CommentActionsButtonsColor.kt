/*
 * Two choices of button coloring: the default or the brand color.
 */
package landaZo.common.options.customizations

enum class CommentActionsButtonsColor {
    DEFAULT,
    BRAND_COLOR
}
