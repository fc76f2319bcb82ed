/*
 * Lists the summary variants a Custom style can hold; Custom parcels the chosen one by its enum
 * name.
 */
package landaZo.common.preconversation

enum class OWPreConversationSummaryStyle {
    None, Regular, Compact
}
