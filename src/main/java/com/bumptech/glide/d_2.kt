package com.bumptech.glide

import ai.zalvilix.wire.logging.EventLogger
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.yahoo.R

/** Under its shrunk name, the social feed's welcome screen and its event log call. */
object d_2 {
    /**
     * A post composer's bottom bar: add a photo, tag a place ([placeEnabled]) or remove it, answer a
     * post idea ([challengeEnabled]), the count of uploads that run, and Post, which waits for them.
     */
    @JvmStatic
    @Composable
    fun B(
        canSubmit: Boolean, uploadCount: Int, onSubmit: () -> Unit, isSubmitting: Boolean, isUploading: Boolean, onRemovePlace: () -> Unit,
        challengeEnabled: Boolean, onOpenChallenge: () -> Unit, onMedia: () -> Unit, placeEnabled: Boolean, onPlace: () -> Unit, modifier: Modifier,
    ) {
        androidx.compose.foundation.layout.Row(modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onMedia) { Text(stringResource(R.string.composer_add_photo)) }
            if (placeEnabled) TextButton(onPlace) { Text(stringResource(R.string.composer_place)) }
            else TextButton(onRemovePlace) { Text(stringResource(R.string.composer_remove_place)) }
            if (challengeEnabled) TextButton(onOpenChallenge) { Text(stringResource(R.string.composer_challenge)) }
            if (uploadCount > 0) Text(androidx.compose.ui.res.pluralStringResource(R.plurals.composer_uploads, uploadCount, uploadCount))
            androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
            Button(onSubmit, enabled = canSubmit && !isSubmitting && !isUploading) { Text(stringResource(R.string.composer_post)) }
        }
    }

    /**
     * A contact's [name] over its [detail] (a phone number or e-mail address) in [modifier], drawn
     * into [composer] from code that holds the composer itself.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun t(detail: String?, changed: Int, defaults: Int, composer: androidx.compose.runtime.Composer, modifier: Modifier, name: String) {
        val content: @Composable () -> Unit = {
            Column(modifier) {
                Text(name)
                if (detail != null) Text(detail)
            }
        }
        (content as (androidx.compose.runtime.Composer, Int) -> Unit).invoke(composer, 0)
    }

    /** A flow of refresh events that buffers [capacity] beyond its collectors and, when full, does [overflow]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun g(capacity: Int, overflow: flow.OverflowStrategy, defaults: Int): flow.RefreshEventFlow =
        kotlinx.coroutines.flow.MutableSharedFlow(0, capacity, overflow)

    /** The Parcelable extra [name] of [intent] when it is a [type], else null. */
    @JvmStatic
    fun <T : android.os.Parcelable> K(intent: android.content.Intent, name: String, type: Class<T>): T? =
        androidx.core.content.IntentCompat.getParcelableExtra(intent, name, type)

    /** Logs the event [name] with [params]; [logger] is the logger to use, the shared one when null. */
    @JvmStatic
    fun d0(logger: EventLogger?, name: String, params: Map<String, Any?>) {
        (logger ?: EventLogger.shared).logEvent(params, name)
    }

    /**
     * The welcome screen: sign-in with Yahoo, with e-mail, or a new account, and a skip button
     * when [onSkip] is given. While [isLoading] the buttons make way for a spinner.
     */
    @Composable
    @JvmStatic
    fun a0(
        isLoading: Boolean,
        onSignIn: () -> Unit,
        onEmailSignIn: () -> Unit,
        onCreateAccount: () -> Unit,
        onAccountSignIn: () -> Unit,
        onSkip: (() -> Unit)?,
    ) {
        Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.wire_welcome_title))
            if (isLoading) {
                CircularProgressIndicator()
            } else {
                Button(onSignIn, Modifier.fillMaxWidth()) { Text(stringResource(R.string.wire_welcome_sign_in)) }
                Button(onEmailSignIn, Modifier.fillMaxWidth()) { Text(stringResource(R.string.wire_welcome_email)) }
                Button(onAccountSignIn, Modifier.fillMaxWidth()) { Text(stringResource(R.string.wire_welcome_account_sign_in)) }
                Button(onCreateAccount, Modifier.fillMaxWidth()) { Text(stringResource(R.string.wire_welcome_create_account)) }
                if (onSkip != null) {
                    TextButton(onSkip) { Text(stringResource(R.string.wire_welcome_skip)) }
                }
            }
        }
    }
}
