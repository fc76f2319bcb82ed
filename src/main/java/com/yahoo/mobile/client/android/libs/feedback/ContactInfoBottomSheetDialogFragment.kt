/*
 * Lets the user pick how to be contacted and stores the choice in the shared UserFeedbackViewModel
 * and in FeedbackManager. The list is rebuilt whenever the view is created: one row per id in
 * FeedbackManager.userList, then the custom email row, then the anonymous row, so those two are
 * always last. The list is saved in the model and then read back for the adapter. A tap relies on
 * the view having been built, since that assigns both lateinit fields.
 */
package com.yahoo.mobile.client.android.libs.feedback

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class ContactInfoBottomSheetDialogFragment :
    BottomSheetDialogFragment() {
    private lateinit var userFeedbackModel: UserFeedbackViewModel
    private lateinit var feedbackManager: FeedbackManager
    override fun onBottomSheetViewCreated(): View? {
        val activity = activity
        if(activity != null) {
            feedbackManager = FeedbackManager.getInstance()
            userFeedbackModel = userFeedbackViewModel
            // Example: a userList of two ids gives four rows, with custom email at position 2 and
            // anonymous at 3. A null userList gives just those two rows, at positions 0 and 1.
            val list: MutableList<BottomSheetContactInfoItem> = mutableListOf()
            val userList = feedbackManager.userList
            if (userList != null) {
                for (userId in userList) {
                    list.add(
                        BottomSheetContactInfoItem(
                            userId,
                            UserFeedbackFragment.ContactInfoType.GIVEN_CONTACT_INFO
                        )
                    )
                }
            }
            val customEmail = activity!!.resources.getString(R.string.feedback_option_custom_email)
            val anonymous = activity!!.resources.getString(R.string.feedback_anonymous)
            list.add(
                BottomSheetContactInfoItem(
                    customEmail,
                    UserFeedbackFragment.ContactInfoType.CUSTOM_EMAIL
                )
            )
            list.add(
                BottomSheetContactInfoItem(
                    anonymous,
                    UserFeedbackFragment.ContactInfoType.ANONYMOUS
                )
            )
            userFeedbackModel.contactInfoList = list
            val layoutInflater: LayoutInflater = activity.layoutInflater
            val layout: View = layoutInflater
                .inflate(R.layout.feedback_bottom_sheet_layout, null)
            val title: TextView =
                layout.findViewById(R.id.feedback_dialog_tv_title)
            title.setText(R.string.feedback_spinner_contact_title)
            val recyclerView: RecyclerView = layout.findViewById<RecyclerView>(
                R.id.feedback_dialog_rv_content
            )
            val contactInfoList = userFeedbackModel.contactInfoList
            if (contactInfoList != null) {
                val adapter: BottomSheetDialogAdapter<*> =
                    BottomSheetDialogAdapter<BottomSheetContactInfoItem>(
                        contactInfoList,
                        userFeedbackModel.selectedContactInfo
                    )
                adapter.setBottomSheetDialogAdapterListener(this)
                recyclerView.adapter = adapter
            }
            return layout
        }
        return null
    }

    override fun onTapBottomSheetItem(position: Int) {
        // The row is looked up through the index the model stores, not the raw position, so the
        // model's setter decides which item is used.
        userFeedbackModel.setSelectContactInfo(position)
        val contactInfoList = userFeedbackModel.contactInfoList
        if (contactInfoList != null) {
            val item: BottomSheetContactInfoItem =
                contactInfoList[userFeedbackModel.selectedContactInfo]
            // Passes the row's label text, whichever row type was tapped.
            feedbackManager.setSelectedUserId(item.content)
            userFeedbackModel.setSelectContactInfoType(item.contactInfoType)
        }
        if (onBottomSheetDismissedListener != null) {
            onBottomSheetDismissedListener!!.onBottomSheetDismissed()
        }
        dismiss()
    }
}
