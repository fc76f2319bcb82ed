/*
 * Mirrors the drawable resource ids of this module's R class as fields of one object, copied from
 * R when the object is first loaded. @JvmField makes every entry a public static field, so Java
 * code reads DrawableIds.landazo_core_ic_like directly rather than through a getter. Each field
 * name matches its resource name one for one.
 */
package landaZo.core

/** The conversation SDK's drawables under the names that its views use. */
object DrawableIds {
    @JvmField val landazo_core_ic_arrow_view = R.drawable.landazo_core_ic_arrow_view
    @JvmField val landazo_core_ic_arrow_hide = R.drawable.landazo_core_ic_arrow_hide
    /**
     * From here the reaction icons come in pairs, a plain drawable and a _selected one, for
     * dislike, downvote, heart, like, recommend and upvote. A new reaction icon needs both entries
     * of its pair.
     */
    @JvmField val landazo_core_ic_dislike = R.drawable.landazo_core_ic_dislike
    @JvmField val landazo_core_ic_dislike_selected = R.drawable.landazo_core_ic_dislike_selected
    @JvmField val landazo_core_ic_downvote = R.drawable.landazo_core_ic_downvote
    @JvmField val landazo_core_ic_downvote_selected = R.drawable.landazo_core_ic_downvote_selected
    @JvmField val landazo_core_ic_heart = R.drawable.landazo_core_ic_heart
    @JvmField val landazo_core_ic_heart_selected = R.drawable.landazo_core_ic_heart_selected
    @JvmField val landazo_core_ic_image_content_placeholder = R.drawable.landazo_core_ic_image_content_placeholder
    @JvmField val landazo_core_ic_like = R.drawable.landazo_core_ic_like
    @JvmField val landazo_core_ic_like_selected = R.drawable.landazo_core_ic_like_selected
    @JvmField val landazo_core_ic_recommend = R.drawable.landazo_core_ic_recommend
    @JvmField val landazo_core_ic_recommend_selected = R.drawable.landazo_core_ic_recommend_selected
    @JvmField val landazo_core_ic_rejected = R.drawable.landazo_core_ic_rejected
    @JvmField val landazo_core_ic_upvote = R.drawable.landazo_core_ic_upvote
    @JvmField val landazo_core_ic_upvote_selected = R.drawable.landazo_core_ic_upvote_selected
    @JvmField val landazo_core_icon_pending = R.drawable.landazo_core_icon_pending
    @JvmField val landazo_core_ic_subscriber_badge = R.drawable.landazo_core_ic_subscriber_badge
}
