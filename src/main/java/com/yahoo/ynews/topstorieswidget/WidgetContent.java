/*
 * Draws the top stories widget as a composable body. It collects the repository's UI state flow
 * into Compose state and picks one layout for the current state. Loading, offline and error states
 * each get their own status layout, and a success state gets the story list built from its
 * clusters. Every layout gets the same click action, which runs the RefreshAction callback with an
 * empty parameter set. Any other state type throws NoWhenBranchMatchedException after its group is
 * closed.
 */
package com.yahoo.ynews.topstorieswidget;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.glance.action.Action;
import androidx.glance.action.ActionParameters;
import androidx.glance.action.ActionParametersKt;
import androidx.glance.appwidget.action.RunCallbackActionKt;

import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlow;

import com.yahoo.ynews.topstorieswidget.state.OfflineState;
import com.yahoo.ynews.topstorieswidget.state.LoadingState;
import com.yahoo.ynews.topstorieswidget.state.ErrorState;
import com.yahoo.ynews.topstorieswidget.state.TopStoriesSuccessState;
import com.yahoo.ynews.topstorieswidget.state.TopStoriesWidgetRepository;
import com.yahoo.ynews.topstorieswidget.state.WidgetUiState;
import com.yahoo.ynews.topstorieswidget.ui.TopStoriesCapturingLambdaKt;
import com.yahoo.ynews.topstorieswidget.ui.WidgetLayoutsKt;

public final class WidgetContent implements Function2 {
    public final Context context;

    public WidgetContent(Context context) {
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two bits of the second argument equal 2 and the composer reports that it is
        // skipping, the group is skipped and none of the code below runs.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            StateFlow<WidgetUiState> stateFlow = TopStoriesWidgetRepository.INSTANCE.getState();
            EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
            // The collected state starts from the flow's current value, so the first composition
            // already shows the latest state instead of waiting for an emission.
            State<WidgetUiState> uiState = SnapshotStateKt.collectAsState(stateFlow, stateFlow.getValue(), emptyCoroutineContext, composer, 0, 0);
            // Copying an empty pair array yields an action parameter set with no entries.
            ActionParameters launchAction = ActionParametersKt.actionParametersOf(Arrays.copyOf(new ActionParameters.Pair[0], 0));
            Action clickAction = RunCallbackActionKt.actionRunCallback(RefreshAction.class, launchAction);
            WidgetUiState value = uiState.getValue();
            boolean isLoading = value instanceof LoadingState;
            Context context = this.context;
            // Renders the layout matching the current widget state
            if (isLoading) {
                Composer group = composer;
                // Each branch opens and closes its own replaceable group with a distinct key, so
                // Compose can tell the layouts apart when the state changes.
                group.startReplaceGroup(-446185788);
                TopStoriesCapturingLambdaKt.LoadingContent(context, clickAction, composer, 0);
                group.endReplaceGroup();
            } else if (value instanceof OfflineState) {
                Composer group = composer;
                group.startReplaceGroup(-446183486);
                WidgetLayoutsKt.OfflineContent(context, clickAction, composer, 0);
                group.endReplaceGroup();
            } else if (value instanceof ErrorState) {
                Composer group = composer;
                group.startReplaceGroup(-446181180);
                WidgetLayoutsKt.ErrorContent(context, clickAction, composer, 0);
                group.endReplaceGroup();
            } else {
                if (!(value instanceof TopStoriesSuccessState)) {
                    Composer group = composer;
                    group.startReplaceGroup(-446187514);
                    group.endReplaceGroup();
                    // The group is opened and closed before the throw, so group starts and ends
                    // stay paired.
                    throw new NoWhenBranchMatchedException();
                }
                Composer group = composer;
                group.startReplaceGroup(-446178569);
                List clusters = ((TopStoriesSuccessState) value).getClusters();
                // The story action is kept in a nested group. It is rebuilt only when the context
                // changes or nothing has been stored yet, so recompositions reuse the same
                // Function2.
                group.startReplaceGroup(5004770);
                boolean changed = group.changed(context);
                Object remembered = group.rememberedValue();
                if (changed || remembered == Composer.Companion.getEmpty()) {
                    remembered = WidgetLayoutsKt.storyAction(context);
                    group.updateRememberedValue(remembered);
                }
                Function2 function = (Function2) remembered;
                group.endReplaceGroup();
                // The list gets both the refresh click action and the remembered per-story action.
                WidgetLayoutsKt.StoryList(this.context, clusters, clickAction, function, composer, 0);
                group.endReplaceGroup();
            }
        }
        return Unit.INSTANCE;
    }
}
