package commentcreation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How the comment creation screen is laid out. */
abstract class CommentCreationStyle : Parcelable

/** The comment creation screen as the SDK lays it out. */
@Parcelize
object DefaultCommentCreationStyle : CommentCreationStyle()
