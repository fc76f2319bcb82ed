/*
 * Two choices of button font weight: default or semi-bold.
 */
package landaZo.common.options.customizations

enum class CommentActionsButtonsFont {
    DEFAULT,
    SEMI_BOLD
}
