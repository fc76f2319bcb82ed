package landaZo.core.presentation.navigation.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import landaZo.core.sample.ui.base.ReportContext

/** What a navigation host is opened on. */
sealed class NavigationArguments : Parcelable {
    /** A flow opened on its own, outside a conversation: the report flow with its set-up. */
    @Parcelize
    data class Independent(val context: ReportContext) : NavigationArguments()
}
