/*
 * Turns the repository's tabs into conversation filters with a positive count and adjusted labels.
 * It emits a loading state first, then either a success with the tabs or the response's error.
 */
package landaZo.core.domain.usecase

import java.util.Locale
import kotlinx.coroutines.flow.flow
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.Tab
import landaZo.core.sample.usecase.SampleError
import landaZo.core.sample.usecase.SampleLoadingState
import landaZo.core.sample.usecase.SampleSuccess

internal fun GetFilterTabsMetadataUseCase.executeFlow(params: GetFilterTabsParams) =
    flow {
        emit(SampleLoadingState)
        when (val response = filterTabsRepository.getFilterTabs(params.id)) {
            is LandaZoResponse.Success -> {
                // Non-conversation tabs and tabs whose count is zero or negative are dropped
                // before any label work.
                val result =
                    response.data
                        .filterIsInstance<Tab.ConversationFilter>()
                        .filter { it.count > 0 }
                        .map {
                            // Replace the label with the localized one only when it is the default English text
                            val englishLabel =
                                tabLabelProvider.getLocalizedString(it.type.translationMapper(), Locale.US)
                            it.label =
                                if (englishLabel == it.label) {
                                    tabLabelProvider.getLabel(it.type.translationMapper())
                                } else {
                                    it.label
                                }
                            // Show count only for non-primary filters
                            if (!it.type.isPrimaryTab) {
                                // The label is changed in place on the tab object, so a label
                                // "Open" with count 3 becomes "Open (3)".
                                it.label = "${it.label} (${it.count})"
                            }
                            it.label
                            it
                        }.takeIf { it.size > 1 }
                // When zero or one tab survives, takeIf yields null and an empty list is emitted,
                // so a lone tab is never shown; two or more are emitted as built.
                emit(SampleSuccess(result ?: emptyList()))
            }

            is LandaZoResponse.Error -> emit(SampleError(response.error))
        }
    }
