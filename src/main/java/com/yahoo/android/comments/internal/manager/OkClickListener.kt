package com.yahoo.android.comments.internal.manager

/** The listener of the session that a [SessionHolder] holds; no caller asks a member of it. */
internal interface OkClickListener
