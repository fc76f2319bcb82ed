/*
 * Mirrors this module's layout resource ids as public static fields of one object through
 * @JvmField, copied from the R class when the object is first loaded. Views pass these ids to an
 * inflater under the same names the layout files carry.
 */
package landaZo.core

/** The conversation SDK's layouts that its views inflate by these names. */
object LayoutIds {
    @JvmField val landazo_core_layout_comment_label = R.layout.landazo_core_layout_comment_label
    @JvmField val landazo_core_item_comment_hidden = R.layout.landazo_core_item_comment_hidden
    /**
     * Comment rows and reply rows each come in the same five parallel layouts: image, link, text,
     * text with image, and text with link. Adding a row shape needs a new entry here as well as
     * the layout file.
     */
    @JvmField val landazo_core_item_comment_with_image = R.layout.landazo_core_item_comment_with_image
    @JvmField val landazo_core_item_comment_with_link = R.layout.landazo_core_item_comment_with_link
    @JvmField val landazo_core_item_comment_with_text = R.layout.landazo_core_item_comment_with_text
    @JvmField val landazo_core_item_comment_with_text_and_image = R.layout.landazo_core_item_comment_with_text_and_image
    @JvmField val landazo_core_item_comment_with_text_and_link = R.layout.landazo_core_item_comment_with_text_and_link
    @JvmField val landazo_core_item_full_conv_ad = R.layout.landazo_core_item_full_conv_ad
    @JvmField val landazo_core_item_hidden_view = R.layout.landazo_core_item_hidden_view
    @JvmField val landazo_core_item_loader = R.layout.landazo_core_item_loader
    @JvmField val landazo_core_item_reply_with_image = R.layout.landazo_core_item_reply_with_image
    @JvmField val landazo_core_item_reply_with_link = R.layout.landazo_core_item_reply_with_link
    @JvmField val landazo_core_item_reply_with_text = R.layout.landazo_core_item_reply_with_text
    @JvmField val landazo_core_item_reply_with_text_and_image = R.layout.landazo_core_item_reply_with_text_and_image
    @JvmField val landazo_core_item_reply_with_text_and_link = R.layout.landazo_core_item_reply_with_text_and_link
}
