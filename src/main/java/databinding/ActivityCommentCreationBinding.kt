package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import landaZo.core.R

/** The views of the comment screen's layout: its root and the container of the comment editor. */
class ActivityCommentCreationBinding(val root: View, val fragmentContainer: FrameLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCommentCreationBinding {
            val root = inflater.inflate(R.layout.activity_comment_creation, null, false)
            return ActivityCommentCreationBinding(root, root.findViewById(R.id.fragmentContainer))
        }
    }
}
