package res

import com.yahoo.mobile.client.android.yahoo.R

/** The related stories module's dimensions. */
object DimenIds {
    /** The side of a story's square thumbnail, which its requests ask the images in. */
    val related_stories_module_sdk_item_image_size: Int get() = R.dimen.related_stories_module_sdk_item_image_size
}
