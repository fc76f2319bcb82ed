package com.quatador.mobile.platform.phoenix.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of [ManageAccountsActivity]: first "Add another account", then one row a stored account
 * (so account i stands at position i + 1) with its on/off switch. In edit mode the switch gives way
 * to a remove button, which takes two taps: the first selects the account, the second removes it.
 */
class ManageAccountsAdapter(
    private val listener: Listener,
    private val accountManager: IAccountManager,
    // The QR sign-in row waits for QrScannerActivity, which is still listed in left-out.txt.
    @Suppress("unused") private val qrScanningEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun refreshAccounts()

        fun toggleAccount(position: Int, account: AccountData, onComplete: Runnable)

        fun startSignIn(userName: String?)
    }

    @JvmField
    var editMode = false

    @JvmField
    var reorderable = true

    /** The user names selected for removal in edit mode. */
    @JvmField
    val selectionTracker = HashSet<String>()

    @JvmField
    var accounts: List<Account> = accountManager.accounts

    fun refresh() {
        accounts = accountManager.accounts
        selectionTracker.retainAll(accounts.map { it.username }.toSet())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = accounts.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) ADD_ACCOUNT else ACCOUNT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ADD_ACCOUNT) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.phoenix_manage_accounts_add_item, parent, false)) {}.apply {
                itemView.setOnClickListener { listener.startSignIn(null) }
            }
        } else {
            AccountViewHolder(inflater.inflate(R.layout.phoenix_manage_accounts_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AccountViewHolder) holder.bind(accounts[position - 1] as AccountData)
    }

    inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.account_name)
        private val email: TextView = view.findViewById(R.id.account_email)
        private val toggle: CompoundButton = view.findViewById(R.id.account_toggle)
        private val remove: Button = view.findViewById(R.id.account_remove)

        fun bind(account: AccountData) {
            name.text = account.fullName ?: account.displayName ?: account.username
            email.text = account.username
            toggle.visibility = if (editMode) View.GONE else View.VISIBLE
            toggle.isChecked = account.isLoggedIn && account.isActive()
            // A signed-out account signs in again (with its name as the hint) instead of turning on.
            toggle.setOnClickListener {
                if (!account.isLoggedIn) {
                    toggle.isChecked = false
                    listener.startSignIn(account.username)
                } else {
                    listener.toggleAccount(bindingAdapterPosition, account) { refresh() }
                }
            }
            itemView.setOnClickListener { if (!editMode && !account.isLoggedIn) listener.startSignIn(account.username) }

            val selected = account.username in selectionTracker
            remove.visibility = if (editMode) View.VISIBLE else View.GONE
            remove.setText(if (selected) R.string.phoenix_manage_accounts_remove_confirm else R.string.phoenix_manage_accounts_remove)
            remove.setOnClickListener {
                if (selected) {
                    (accountManager as AuthManager).removeAccount(account.username)
                    selectionTracker.remove(account.username)
                    listener.refreshAccounts()
                } else {
                    selectionTracker.add(account.username)
                    notifyItemChanged(bindingAdapterPosition)
                }
            }
        }
    }

    private companion object {
        const val ADD_ACCOUNT = 0
        const val ACCOUNT = 1
    }
}
