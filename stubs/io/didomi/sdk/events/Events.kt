// Stand-in for the consent platform SDK's events (the SDK is not served): the event types and
// the listener that the app overrides, with the fields the app reads.
package io.didomi.sdk.events

/** Marker of every SDK event. */
interface Event

enum class ErrorType {
    INVALID_API_KEY,
    CONFIGURATION_ERROR,
}

class ReadyEvent : Event
class ErrorEvent(val errorMessage: String, val errorType: ErrorType) : Event
class ShowNoticeEvent : Event
class HideNoticeEvent : Event
class ShowPreferencesEvent : Event
class HidePreferencesEvent : Event
class HideWidgetEvent : Event
class NoticeClickAgreeEvent : Event
class NoticeClickDisagreeEvent : Event
class NoticeClickMoreInfoEvent : Event
class PreferencesClickAgreeToAllEvent : Event
class PreferencesClickDisagreeToAllEvent : Event
class PreferencesClickSaveChoicesEvent : Event
class LanguageUpdatedEvent(val languageCode: String) : Event
class LanguageUpdateFailedEvent(val reason: String) : Event
class IntegrationErrorEvent(val integrationName: String, val reason: String) : Event
class DcsSignatureReadyEvent : Event
class DcsSignatureErrorEvent : Event
class SyncReadyEvent(
    val organizationUserId: String,
    val statusApplied: Boolean,
    val syncAcknowledged: () -> Boolean,
) : Event
class SyncErrorEvent(val error: String) : Event
/** A user sync has finished (told after [SyncReadyEvent]). */
class SyncDoneEvent(val organizationUserId: String) : Event
class SyncUserChangedEvent(val userAuth: io.didomi.sdk.user.model.UserAuth?) : Event

/** Receives the SDK's events; each method does nothing until overridden. */
open class EventListener {
    open fun ready(event: ReadyEvent) {}
    open fun error(event: ErrorEvent) {}
    open fun consentChanged(event: ConsentChangedEvent) {}
    open fun showNotice(event: ShowNoticeEvent) {}
    open fun hideNotice(event: HideNoticeEvent) {}
    open fun showPreferences(event: ShowPreferencesEvent) {}
    open fun hidePreferences(event: HidePreferencesEvent) {}
    open fun showWidget(event: ShowWidgetEvent) {}
    open fun hideWidget(event: HideWidgetEvent) {}
    open fun noticeClickAgree(event: NoticeClickAgreeEvent) {}
    open fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {}
    open fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {}
    open fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {}
    open fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {}
    open fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {}
    open fun languageUpdated(event: LanguageUpdatedEvent) {}
    open fun languageUpdateFailed(event: LanguageUpdateFailedEvent) {}
    open fun integrationError(event: IntegrationErrorEvent) {}
    open fun dcsSignatureReady(event: DcsSignatureReadyEvent) {}
    open fun dcsSignatureError(event: DcsSignatureErrorEvent) {}
    open fun syncReady(event: SyncReadyEvent) {}
    open fun syncError(event: SyncErrorEvent) {}
    open fun syncUserChanged(event: SyncUserChangedEvent) {}
    open fun syncDone(event: SyncDoneEvent) {}
}
