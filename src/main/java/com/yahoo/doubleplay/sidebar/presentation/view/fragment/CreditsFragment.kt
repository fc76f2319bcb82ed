/*
 * Shows the app's libraries in a vertical RecyclerView. onViewCreated reads the library list once
 * through the aboutlibraries Libs builder and hands it to LibraryAdapter. The adapter inflates a
 * credits_library_item row for each library and has LibraryViewHolder fill it. The fragment layout
 * must hold the credits_list view, and each row layout must hold the four text views that the
 * holder looks up.
 */
package com.yahoo.doubleplay.sidebar.presentation.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.util.withContext
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The libraries that the app is built with, as the app's library list (raw resource
 * aboutlibraries) gives them: each row shows a library's name, its authors, its organization and
 * its licenses where it has them, and a tap opens the library's website.
 */
class CreditsFragment : Fragment(R.layout.fragment_credits) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is built again each time the view is created, for example after the fragment
        // returns from the back stack.
        val libraries = Libs.Builder().withContext(requireContext()).build().libraries
        view.findViewById<RecyclerView>(R.id.credits_list).apply {
            // A RecyclerView with no layout manager lays out no rows, so this must be set as well
            // as the adapter.
            layoutManager = LinearLayoutManager(context)
            adapter = LibraryAdapter(libraries)
        }
    }

    private class LibraryAdapter(private val libraries: List<Library>) : RecyclerView.Adapter<LibraryViewHolder>() {
        override fun getItemCount() = libraries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LibraryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.credits_library_item, parent, false)
        )

        override fun onBindViewHolder(holder: LibraryViewHolder, position: Int) = holder.bind(libraries[position])
    }

    private class LibraryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.library_name)
        private val author: TextView = itemView.findViewById(R.id.library_author)
        private val organization: TextView = itemView.findViewById(R.id.library_organization)
        private val license: TextView = itemView.findViewById(R.id.library_license)

        /**
         * Rows are recycled, so every view's text, visibility and click listener is set on each
         * bind. Otherwise a row could keep the hidden lines or the link of the library it showed
         * before.
         */
        fun bind(library: Library) {
            name.text = library.name
            author.text = library.developers.joinToString(", ", transform = BindLibraryAuthorName)
            // With no developers the joined text is empty, and the line is hidden rather than left
            // blank.
            author.isGone = library.developers.isEmpty()
            val organizationName = library.organization?.name
            organization.text = organizationName
            organization.isGone = BindOrganizationIsNull(organizationName)()
            license.text = library.licenses.joinToString(", ") { it.name }
            license.isGone = BindLibraryNoLicenses(library)()
            // The listener set here replaces the one from the row's previous bind and passes the
            // tapped row view to openLink.
            val openLink = BindLibraryLinkClick(library)
            itemView.setOnClickListener { openLink(it) }
        }
    }
}
