/*
 * Receives callbacks from the Didomi SDK and turns each one into calls on the shared DidomiManager
 * state: a debug log line, a string key passed to initLogCallback, or a key, type and description
 * passed to consentChangeListener. Paired ready and failure events share one stored Triple slot on
 * DidomiManager (widgetInfo, noticeInfo, preferencesInfo, initErrorInfo, regulationErrorInfo).
 * They report only when the new Triple differs from the stored one, so an outcome that repeats is
 * not reported twice. The isInitialized and isSyncing flags tie the handlers together: showNotice
 * sets them, the preferences and click handlers read isInitialized to choose between trap_ and
 * plain key names, and hideNotice clears them. Each handler catches any Throwable from its body,
 * logs it, and reports it under privacy_didomi_event_listener_error.
 */
package com.quatador.mobile.privacy

import io.didomi.sdk.Didomi
import io.didomi.sdk.Regulation
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.DcsSignatureErrorEvent
import io.didomi.sdk.events.DcsSignatureReadyEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.HideWidgetEvent
import io.didomi.sdk.events.IntegrationErrorEvent
import io.didomi.sdk.events.LanguageUpdateFailedEvent
import io.didomi.sdk.events.LanguageUpdatedEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.ShowWidgetEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.events.SyncReadyEvent
import io.didomi.sdk.events.SyncUserChangedEvent

/**
 * Extends the SDK's EventListener and holds no state of its own, so everything it reads or writes
 * lives on DidomiManager. Each override calls super first inside its try block, so the base class
 * behaviour runs before any reporting here.
 */
class DidomiEventListener : EventListener() {
    /**
     * Runs when the user's consent changes. It hands a pending user value to setUserCallback, and
     * while the notice is up for an underage config it also reports an acknowledgement.
     */
    override fun consentChanged(event: ConsentChangedEvent) {
        try {
            super.consentChanged(event)
            // Looks up a pending request keyed by the event's user id. If the map lookup yields
            // null, it falls back to DidomiManager.userGuid, so a known guid still counts as
            // pending when no request was queued for this id.
            val pending = DidomiManager.pendingRequests[event.userAuth?.id.orEmpty()] ?: DidomiManager.userGuid
            DidomiManager.logDebug(
                message = "consentChanged event = ${DidomiManager.getEventName(event)}, hasUserId = ${event.userAuth?.id != null}, hasGuid = ${pending != null}"
            )
            // The consent_change key and setUserCallback fire only when a pending value was found;
            // with neither a map entry nor a userGuid, only the debug line above is written.
            if (pending != null) {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_consent_change")
                DidomiManager.setUserCallback?.invoke(pending)
            }
            // isInitialized is true only between showNotice and hideNotice, so trap_acknowledge is
            // reported only for consent changes made while the notice is showing and isUnderage
            // holds for the current config.
            if (DidomiManager.isInitialized && DidomiManager.isUnderage(DidomiManager.config)) {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_acknowledge")
            }
        } catch (t: Throwable) {
            // The description names the exception class and message so the listener can tell
            // handler failures apart from SDK-reported errors.
            val desc = "consentChanged event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            // runCatching keeps an exception thrown by the listener itself from escaping this
            // catch block back into the SDK callback.
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Reports a failed DCS signature under a fixed SIGNATURE_ERROR type, deduplicated against
     * widgetInfo.
     */
    override fun dcsSignatureError(event: DcsSignatureErrorEvent) {
        try {
            super.dcsSignatureError(event)
            DidomiManager.logDebug("dcsSignatureError event = ${DidomiManager.getEventName(event)}")
            // The description embeds only the event name, so two consecutive signature errors
            // build equal Triples.
            val result = Triple("privacy_didomi_sign_error", "SIGNATURE_ERROR", "dcsSignatureError event = ${DidomiManager.getEventName(event)}")
            // widgetInfo is shared with dcsSignatureReady. Sequence error, error reports once;
            // error, ready, error reports the error twice, because the ready Triple replaced the
            // stored one in between.
            if (DidomiManager.widgetInfo != result) {
                DidomiManager.widgetInfo = result
                DidomiManager.consentChangeListener?.invoke(result.first, result.second.orEmpty(), DidomiManager.getThirdOrEmpty(result))
            }
        } catch (t: Throwable) {
            val desc = "dcsSignatureError event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Reports a successful DCS signature through initLogCallback rather than
     * consentChangeListener, since it carries no error type.
     */
    override fun dcsSignatureReady(event: DcsSignatureReadyEvent) {
        try {
            super.dcsSignatureReady(event)
            DidomiManager.logDebug("dcsSignatureReady event = ${DidomiManager.getEventName(event)}")
            // Both nulls make this Triple constant, so consecutive ready events after the first
            // are silent until an error changes widgetInfo.
            val result = Triple("privacy_didomi_sign_ready", null, null)
            if (DidomiManager.widgetInfo != result) {
                DidomiManager.widgetInfo = result
                DidomiManager.initLogCallback?.invoke(result.first)
            }
        } catch (t: Throwable) {
            val desc = "dcsSignatureReady event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Handles an SDK error. The three timeout cancellations come first and sit outside the try, so
     * they take effect before the base call or any reporting runs.
     */
    override fun error(event: ErrorEvent) {
        DidomiManager.cancelNoticeTimeout()
        DidomiManager.cancelPreferencesTimeout()
        DidomiManager.cancelWidgetTimeout()
        try {
            super.error(event)
            DidomiManager.logDebug("error event = ${DidomiManager.getEventName(event)}, errorMessage = ${event.errorMessage}")
            // The type is the error enum's name, and the description includes errorMessage. Two
            // errors of the same type but with different messages are therefore unequal and both
            // get reported.
            val result = Triple("privacy_didomi_error", event.errorType.name, "error event = ${DidomiManager.getEventName(event)}, errorMessage = ${event.errorMessage}")
            // initErrorInfo is shared with ready(), which overwrites it with its own Triple. A
            // ready event therefore re-arms reporting of an error identical to the last one.
            if (DidomiManager.initErrorInfo != result) {
                DidomiManager.initErrorInfo = result
                DidomiManager.consentChangeListener?.invoke(result.first, result.second.orEmpty(), DidomiManager.getThirdOrEmpty(result))
            }
        } catch (t: Throwable) {
            val desc = "error event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Closes the notice cycle started by showNotice. It reports a close only when that showNotice
     * actually reported the notice as shown.
     */
    override fun hideNotice(event: HideNoticeEvent) {
        try {
            super.hideNotice(event)
            DidomiManager.logDebug("hideNotice event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}")
            // Without a preceding showNotice, or on a second hide, isInitialized is false and
            // nothing is reported or reset.
            if (!DidomiManager.isInitialized) return
            // showNotice sets isSyncing when it skipped trap_shown. In that case the matching
            // close is also swallowed, and the flag is reset for the next cycle. Trace: showNotice
            // with consent not required → isSyncing true; hideNotice → no trap_closed, isSyncing
            // false.
            if (!DidomiManager.isSyncing) {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_closed")
            } else {
                DidomiManager.isSyncing = false
            }
            // Clearing this flag ends the trap state, so later preferences and click events use
            // the plain dashboard keys again.
            DidomiManager.isInitialized = false
        } catch (t: Throwable) {
            val desc = "hideNotice event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Reports the preferences screen closing. The key depends on whether the notice is still
     * showing, as tracked by isInitialized.
     */
    override fun hidePreferences(event: HidePreferencesEvent) {
        try {
            super.hidePreferences(event)
            DidomiManager.logDebug("hidePreferences event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}")
            if (DidomiManager.isInitialized) {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_dashboard_closed")
            } else {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_dashboard_closed")
            }
        } catch (t: Throwable) {
            val desc = "hidePreferences event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Every widget close is reported, with no dedup slot, whatever the notice state.
     */
    override fun hideWidget(event: HideWidgetEvent) {
        try {
            super.hideWidget(event)
            DidomiManager.logDebug("hideWidget event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}")
            DidomiManager.initLogCallback?.invoke("privacy_didomi_widget_closed")
        } catch (t: Throwable) {
            val desc = "hideWidget event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Like error(), it cancels all three timeouts before the guarded body. The integration name
     * becomes the type, and orEmpty covers a null name.
     */
    override fun integrationError(event: IntegrationErrorEvent) {
        DidomiManager.cancelNoticeTimeout()
        DidomiManager.cancelPreferencesTimeout()
        DidomiManager.cancelWidgetTimeout()
        try {
            super.integrationError(event)
            DidomiManager.logDebug("integrationError event = ${DidomiManager.getEventName(event)}, reason = ${event.reason}")
            val result = Triple("privacy_didomi_integration_error", event.integrationName, "reason = ${event.reason}")
            // No stored slot is compared here, so every integration error reaches
            // consentChangeListener, even an exact repeat.
            DidomiManager.consentChangeListener?.invoke(result.first, result.second.orEmpty(), DidomiManager.getThirdOrEmpty(result))
        } catch (t: Throwable) {
            val desc = "integrationError event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Reports a failed language update under a fixed LANGUAGE_ERROR type, deduplicated against
     * noticeInfo.
     */
    override fun languageUpdateFailed(event: LanguageUpdateFailedEvent) {
        try {
            super.languageUpdateFailed(event)
            DidomiManager.logDebug("languageUpdateFailed event = ${DidomiManager.getEventName(event)}, reason = ${event.reason}")
            // The reason is part of the description, so failures with different reasons are
            // reported separately, while an identical repeat is skipped.
            val result = Triple("privacy_didomi_lang_error", "LANGUAGE_ERROR", "languageUpdateFailed event = ${DidomiManager.getEventName(event)}, reason = ${event.reason}")
            // noticeInfo is also written by languageUpdated, so a success between two identical
            // failures lets the second one report.
            if (DidomiManager.noticeInfo != result) {
                DidomiManager.noticeInfo = result
                DidomiManager.consentChangeListener?.invoke(result.first, result.second.orEmpty(), DidomiManager.getThirdOrEmpty(result))
            }
        } catch (t: Throwable) {
            val desc = "languageUpdateFailed event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Reports a successful language update once per run of successes. The language code goes only
     * to the debug log.
     */
    override fun languageUpdated(event: LanguageUpdatedEvent) {
        try {
            super.languageUpdated(event)
            DidomiManager.logDebug("languageUpdated event = ${DidomiManager.getEventName(event)}, languageCode = ${event.languageCode}")
            // This constant Triple is what languageUpdateFailed compares against, since the two
            // handlers share the noticeInfo slot.
            val result = Triple("privacy_didomi_lang_ready", null, null)
            if (DidomiManager.noticeInfo != result) {
                DidomiManager.noticeInfo = result
                DidomiManager.initLogCallback?.invoke(result.first)
            }
        } catch (t: Throwable) {
            val desc = "languageUpdated event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Accepting on the notice always uses the trap_ key, without checking isInitialized, unlike
     * the preferences click handlers.
     */
    override fun noticeClickAgree(event: NoticeClickAgreeEvent) {
        try {
            super.noticeClickAgree(event)
            DidomiManager.logDebug("noticeClickAgree event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}")
            DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_accept_all")
        } catch (t: Throwable) {
            val desc = "noticeClickAgree event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Rejecting on the notice is reported the same way as accepting, with its own trap_ key and no
     * state check.
     */
    override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {
        try {
            super.noticeClickDisagree(event)
            DidomiManager.logDebug("noticeClickDisagree event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}")
            DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_reject_all")
        } catch (t: Throwable) {
            val desc = "noticeClickDisagree event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Reports the notice's more-info click straight away. No debug line is written before the
     * callback here.
     */
    override fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {
        try {
            super.noticeClickMoreInfo(event)
            DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_manage_privacy")
        } catch (t: Throwable) {
            val desc = "noticeClickMoreInfo event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Uses the trap_dashboard key while the notice is showing, and the plain dashboard key
     * otherwise.
     */
    override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
        try {
            super.preferencesClickAgreeToAll(event)
            DidomiManager.logDebug("preferencesClickAgreeToAll event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}")
            if (DidomiManager.isInitialized) {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_dashboard_accept_all")
            } else {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_dashboard_accept_all")
            }
        } catch (t: Throwable) {
            val desc = "preferencesClickAgreeToAll event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Same split on isInitialized as the agree-to-all handler, with reject_all keys.
     */
    override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
        try {
            super.preferencesClickDisagreeToAll(event)
            DidomiManager.logDebug("preferencesClickDisagreeToAll event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}")
            if (DidomiManager.isInitialized) {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_dashboard_reject_all")
            } else {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_dashboard_reject_all")
            }
        } catch (t: Throwable) {
            val desc = "preferencesClickDisagreeToAll event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Same split on isInitialized, for saving individual choices.
     */
    override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
        try {
            super.preferencesClickSaveChoices(event)
            DidomiManager.logDebug("preferencesClickSaveChoices event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}")
            if (DidomiManager.isInitialized) {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_dashboard_save_choices")
            } else {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_dashboard_save_choices")
            }
        } catch (t: Throwable) {
            val desc = "preferencesClickSaveChoices event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Handles SDK readiness. It first reports ready through the initErrorInfo slot, then checks
     * whether any regulation applies and reports REGULATION_ERROR when none does.
     */
    override fun ready(event: ReadyEvent) {
        try {
            super.ready(event)
            DidomiManager.logDebug("ready event = ${DidomiManager.getEventName(event)}")
            val result = Triple("privacy_didomi_ready", null, null)
            // Storing the ready Triple in initErrorInfo replaces any earlier error, so a later
            // identical error() will report again.
            if (DidomiManager.initErrorInfo != result) {
                DidomiManager.initErrorInfo = result
                DidomiManager.initLogCallback?.invoke(result.first)
            }

            // Regulation none path (with safety check)
            if (DidomiManager.isDidomiReady()) {
                // applicableRegulation is read only after isDidomiReady confirms the instance can
                // be queried.
                val regulation = Didomi.getInstance().applicableRegulation
                if (regulation == Regulation.NONE) {
                    DidomiManager.logDebug("Didomi regulation is none")
                    // noticeId, country and region feed only the description, giving the listener
                    // the context in which no regulation was found.
                    val noticeId = DidomiManager.getNoticeId(DidomiManager.config)
                    val country = DidomiManager.getCountry(DidomiManager.config)
                    val region = DidomiManager.getRegion(DidomiManager.config)
                    val debugMessage =
                        "applicableRegulation = $regulation, noticeId = $noticeId, country = $country, region = $region"
                    val res3 = Triple("privacy_didomi_regulation_none", "REGULATION_ERROR", debugMessage)
                    // Dedup against regulationErrorInfo means repeated ready events under
                    // Regulation.NONE report only the first time.
                    if (DidomiManager.regulationErrorInfo != res3) {
                        DidomiManager.regulationErrorInfo = res3
                        DidomiManager.consentChangeListener?.invoke(res3.first, res3.second.orEmpty(), DidomiManager.getThirdOrEmpty(res3))
                    }
                    // Returning here skips the reset below, so the stored NONE Triple keeps
                    // suppressing duplicates.
                    return
                }
            } else {
                DidomiManager.logDebug("ready event: skipping regulation check, isReady() = false")
                // When the SDK is not ready, regulationErrorInfo is left as it was, neither
                // cleared nor set.
                return
            }
            // Reached only when a regulation other than NONE applies. Clearing the slot lets a
            // later NONE result report again.
            DidomiManager.regulationErrorInfo = null
        } catch (t: Throwable) {
            val desc = "ready event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Opens the notice cycle. It decides whether to report the notice as shown or to mark the
     * cycle as syncing so that hideNotice stays silent.
     */
    override fun showNotice(event: ShowNoticeEvent) {
        // Cancelling before the try means the notice timeout is stopped even if the handler body
        // fails.
        DidomiManager.cancelNoticeTimeout()
        try {
            super.showNotice(event)
            val guid = DidomiManager.userGuid
            val config = DidomiManager.config
            DidomiManager.logDebug("showNotice event = ${DidomiManager.getEventName(event)}, guid = $guid")
            // Set before the underage check, so hideNotice and the preferences handlers treat the
            // notice as showing even when trap_shown is skipped.
            DidomiManager.isInitialized = true
            // The consent check runs only when a guid is known and isUnderage holds. Otherwise
            // trap_shown is always reported.
            if (guid != null && DidomiManager.isUnderage(config)) {
                val lastForceSync = DidomiManager.lastForceSync
                DidomiManager.logDebug("isConsentRequired for guid = $guid")
                // If isConsentRequired says no consent is needed for this guid and lastForceSync,
                // the notice is treated as a sync. No shown key is sent, and isSyncing makes
                // hideNotice skip trap_closed too.
                if (!DidomiManager.isConsentRequired(guid, config, lastForceSync)) {
                    DidomiManager.isSyncing = true
                    return
                }
            }
            DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_shown")
        } catch (t: Throwable) {
            val desc = "showNotice event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Cancels the preferences timeout first, then reports the screen under a trap_dashboard or
     * plain dashboard key depending on isInitialized.
     */
    override fun showPreferences(event: ShowPreferencesEvent) {
        DidomiManager.cancelPreferencesTimeout()
        try {
            super.showPreferences(event)
            DidomiManager.logDebug("showPreferences event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}, isTrapVisible = ${DidomiManager.isInitialized}")
            if (DidomiManager.isInitialized) {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_trap_dashboard_shown")
            } else {
                DidomiManager.initLogCallback?.invoke("privacy_didomi_dashboard_shown")
            }
        } catch (t: Throwable) {
            val desc = "showPreferences event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Cancels the widget timeout before the guarded body. The widget id and layer go only to the
     * debug log.
     */
    override fun showWidget(event: ShowWidgetEvent) {
        DidomiManager.cancelWidgetTimeout()
        try {
            super.showWidget(event)
            DidomiManager.logDebug("showWidget event = ${DidomiManager.getEventName(event)}, guid = ${DidomiManager.userGuid}, widgetId = ${event.widgetId}, layer = ${event.layerName}")
            DidomiManager.initLogCallback?.invoke("privacy_didomi_widget_shown")
        } catch (t: Throwable) {
            val desc = "showWidget event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Reports a sync failure under a fixed SYNC_ERROR type. The error text is part of the
     * description, so differing errors are reported separately.
     */
    override fun syncError(event: SyncErrorEvent) {
        try {
            super.syncError(event)
            DidomiManager.logDebug("syncError event = ${DidomiManager.getEventName(event)}, error = ${event.error}, guid = ${DidomiManager.userGuid}")
            val result = Triple("privacy_didomi_sync_error", "SYNC_ERROR", "syncError event = ${DidomiManager.getEventName(event)}, error = ${event.error}")
            // preferencesInfo is shared with syncReady, so a success in between re-arms an
            // otherwise duplicate failure.
            if (DidomiManager.preferencesInfo != result) {
                DidomiManager.preferencesInfo = result
                DidomiManager.consentChangeListener?.invoke(result.first, result.second.orEmpty(), DidomiManager.getThirdOrEmpty(result))
            }
        } catch (t: Throwable) {
            val desc = "syncError event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Reports a completed sync once per run of successes and records the organization user id.
     */
    override fun syncReady(event: SyncReadyEvent) {
        try {
            super.syncReady(event)
            DidomiManager.logDebug("syncReady event = ${DidomiManager.getEventName(event)}, orgUserId = ${event.organizationUserId}, guid = ${DidomiManager.userGuid}, statusApplied = ${event.statusApplied}, syncAcknowledged = ${event.syncAcknowledged}")
            val result = Triple("privacy_didomi_sync_ready", null, null)
            if (DidomiManager.preferencesInfo != result) {
                DidomiManager.preferencesInfo = result
                DidomiManager.initLogCallback?.invoke(result.first)
            }
            // Assigned after the dedup check, so dcsUserId tracks the latest event's id even when
            // the ready key was not re-sent.
            DidomiManager.dcsUserId = event.organizationUserId
        } catch (t: Throwable) {
            val desc = "syncReady event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }

    /**
     * Each user change is reported, with no dedup and no notice-state check. Only the presence of
     * ids is logged.
     */
    override fun syncUserChanged(event: SyncUserChangedEvent) {
        try {
            super.syncUserChanged(event)
            DidomiManager.logDebug("syncUserChanged event = ${DidomiManager.getEventName(event)}, hasUserId = ${event.userAuth?.id != null}, hasGuid = ${DidomiManager.userGuid != null}")
            DidomiManager.initLogCallback?.invoke("privacy_didomi_user_change")
        } catch (t: Throwable) {
            val desc = "syncUserChanged event handler threw ${t.javaClass.simpleName}: ${t.message}"
            DidomiManager.logDebug(desc, t)
            runCatching { DidomiManager.consentChangeListener?.invoke("privacy_didomi_event_listener_error", DidomiManager.getEventName(event), desc) }
        }
    }
}
