package common

import ai.zalvilix.wire.R
import android.app.Activity

/** Tells the user that what they asked for failed. */
fun Activity.Toast() = android.widget.Toast.makeText(this, R.string.unknown_error, android.widget.Toast.LENGTH_SHORT).show()
