package creators

import android.os.Parcel
import android.os.Parcelable
import landaZo.common.options.ConversationOptions
import landaZo.core.sample.ui.firstscreen.SampleFragmentArguments

/**
 * Parcel creator shared by the SDK's hand-written parcelables; the kind number picks the class
 * to read, in the order that its writeToParcel writes the fields.
 */
@Suppress("UNCHECKED_CAST")
class IndexedParcelableCreator<T : Parcelable>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(source: Parcel): T = when (kind) {
        SAMPLE_FRAGMENT_ARGUMENTS -> SampleFragmentArguments(
            source.readString().orEmpty(),
            source.readParcelable(ConversationOptions::class.java.classLoader)!!
        )
        else -> throw IllegalArgumentException("No parcelable of kind $kind")
    } as T

    override fun newArray(size: Int): Array<T?> = when (kind) {
        SAMPLE_FRAGMENT_ARGUMENTS -> arrayOfNulls<SampleFragmentArguments>(size)
        else -> throw IllegalArgumentException("No parcelable of kind $kind")
    } as Array<T?>

    private companion object {
        const val SAMPLE_FRAGMENT_ARGUMENTS = 11
    }
}
