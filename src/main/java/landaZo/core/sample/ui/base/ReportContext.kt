package landaZo.core.sample.ui.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import reportconfig.ReportConfig

/** The report flow's set-up, handed to its navigation host. */
@Parcelize
data class ReportContext(val config: ReportConfig) : Parcelable
