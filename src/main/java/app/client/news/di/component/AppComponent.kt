package app.client.news.di.component

import app.client.news.comments.CommentsComponent
import com.yahoo.doubleplay.postdetails.presentation.view.activity.RepliesToCommentActivity
import com.yahoo.doubleplay.tracking.Tracker2

/** The news screens' app-wide component: the tracking manager they share, and what the comment screens are injected with. */
class AppComponent {
    val trackingManager: Tracker2 = Tracker2()

    /** Gives a comment screen its comments component. */
    fun inject(activity: RepliesToCommentActivity) {
        activity.commentDetailsComponent = CommentsComponent()
    }
}
