package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The account picker's list: one row an account, then a row that signs in another (request 9001). */
class AccountPickerAdapter(private val callback: Callback, private val accountManager: IAccountManager) :
    RecyclerView.Adapter<AccountPickerAdapter.Holder>() {
    private var accounts: List<AccountData> = accountManager.accounts

    interface Callback {
        fun selectAccount(account: AccountData)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun refresh() {
        accounts = accountManager.accounts
        notifyDataSetChanged()
    }

    fun getAccountCount(): Int = accounts.size

    override fun getItemCount(): Int = accounts.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        return Holder(TextView(parent.context).apply {
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position < accounts.size) {
            val account = accounts[position]
            holder.text.text = account.username
            holder.text.setOnClickListener { callback.selectAccount(account) }
        } else {
            holder.text.setText(R.string.phoenix_add_account)
            holder.text.setOnClickListener {
                val activity = callback as Activity
                activity.startActivityForResult(Intent(activity, AuthActivity::class.java), 9001)
            }
        }
    }
}
