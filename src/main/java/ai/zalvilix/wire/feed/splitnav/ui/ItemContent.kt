/*
 * Draws the topic row at a given list index. The row counts as selected when its title matches the
 * feed row's current topic. Size changes feed a shared height state, the row's semantics are
 * replaced with a select-topic action, clicks go to a scroll action, and a trailing spacer follows
 * the last topic.
 */
package ai.zalvilix.wire.feed.splitnav.ui

import ai.zalvilix.wire.feed.row.FeedRow
import ai.zalvilix.wire.feed.row.Topic
import ai.zalvilix.wire.feed.row.TopicRowDelegate
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import resources.stringResource
import strings.AppStrings

private class ItemContent(
    val items: List<Topic>,
    val rowHako: FeedRow,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val viewDelegate: TopicRowDelegate,
    val heightInPx: MutableIntState
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]

        // Selection compares titles, so every topic sharing the current topic's title is shown as
        // selected.
        val isSelected = item.title == rowHako.topic.title
        val topicOrSpotlightModifier =
            Modifier.onSizeChanged(remember { HeightCallback(heightInPx, 0) })

        val title = item.title
        val selectLabel = stringResource(AppStrings.a11y_split_nav_topic_select_label)
        val semanticsModifier =
            topicOrSpotlightModifier.then(
                Modifier.clearAndSetSemantics(
                    remember(isSelected, selectLabel, title, index) {
                        SelectTopicAction(selectLabel, index, title, isSelected)
                    }
                )
            )

        val onClick = remember(scope, listState, index, viewDelegate, item) {
            ScrollToTopicAction(scope, viewDelegate, item, listState, index)
        }
        TopicRow(item.title, isSelected, onClick, semanticsModifier)

        // Trailing space after the last topic.
        if (item == rowHako.topics.last())
        {
            Spacer(Modifier.padding(end = 40.dp))
        }
    }
}
