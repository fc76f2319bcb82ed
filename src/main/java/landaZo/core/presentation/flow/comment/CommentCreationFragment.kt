package landaZo.core.presentation.flow.comment

import androidx.fragment.app.Fragment

/** The comment editor that the comment screen hosts; it holds the screen arguments it was made with. */
internal class CommentCreationFragment : Fragment()
