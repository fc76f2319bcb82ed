package androidx.work.impl.model

import android.view.LayoutInflater
import android.view.View
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The privacy link row's view binding in its shrunk package: [b_4] is the row, [c_2] the link's
 * label, [d] the arrow and [e] the sub-label.
 */
class PrivacyLinkViewBinding(@JvmField val b_4: View, @JvmField val c_2: View, @JvmField val d: View, @JvmField val e: View) {
    companion object {
        @JvmStatic
        fun G(inflater: LayoutInflater): PrivacyLinkViewBinding {
            val root = inflater.inflate(R.layout.privacy_link_view, null, false)
            return PrivacyLinkViewBinding(
                root,
                root.findViewById(R.id.privacy_link_label),
                root.findViewById(R.id.privacy_link_next_icon),
                root.findViewById(R.id.privacy_link_sub_label),
            )
        }
    }
}
