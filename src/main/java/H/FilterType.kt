package H

import android.os.Parcelable

/** What a feed screen shows: the filter that its arguments carry under "filter". */
interface FilterType : Parcelable
