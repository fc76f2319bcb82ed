package com.yahoo.ynews.topstorieswidget;

import android.content.Context;

import androidx.compose.animation.core.g0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.f0;
import androidx.compose.runtime.h;
import androidx.compose.runtime.j;
import androidx.compose.runtime.q2;
import androidx.glance.action.g;
import androidx.work.h0;

import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.g2;

import com.yahoo.ynews.topstorieswidget.state.OfflineState;
import com.yahoo.ynews.topstorieswidget.state.LoadingState;
import com.yahoo.ynews.topstorieswidget.state.ErrorState;
import com.yahoo.ynews.topstorieswidget.state.TopStoriesSuccessState;
import com.yahoo.ynews.topstorieswidget.state.TopStoriesWidgetRepository;
import com.yahoo.ynews.topstorieswidget.state.WidgetUiState;

/**
 * Composable widget body. It observes the repository state and draws the loading, offline, error
 * or story list layout.
 */
public final class WidgetContent implements Function2 {
    public final Context context;

    public WidgetContent(Context context) {
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        f0 composerImpl;
        // When bit pattern 2 is set and the composer reports it can skip, nothing changed and
        // recomposition is skipped.
        if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (f0) composer).A()) {
            composerImpl.R();
        } else {
            g2 stateFlow = TopStoriesWidgetRepository.state;
            EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
            // The flow's current value is the initial state, so the first frame renders without
            // waiting for an emission.
            q2 uiState = h.r(stateFlow, stateFlow.a.getValue(), emptyCoroutineContext, composer, 0, 0);
            // Builds a launch action with no parameters; every layout shares the same click
            // action.
            g launchAction = com.google.android.gms.dynamite.e.T(Arrays.copyOf(new androidx.glance.action.d[0], 0));
            androidx.glance.appwidget.action.g clickAction = new androidx.glance.appwidget.action.g(launchAction);
            WidgetUiState value = (WidgetUiState) uiState.getValue();
            boolean isLoading = value instanceof LoadingState;
            Context context = this.context;
            // Renders the layout matching the current widget state
            if (isLoading) {
                f0 group = (f0) composer;
                // Each branch opens its own group with a distinct key so the composer can tell the
                // layouts apart when the state changes.
                group.Z(-446185788);
                h0.d(context, clickAction, composer, 0);
                group.p(false);
            } else if (value instanceof OfflineState) {
                f0 group = (f0) composer;
                group.Z(-446183486);
                h0.b(context, clickAction, composer, 0);
                group.p(false);
            } else if (value instanceof ErrorState) {
                f0 group = (f0) composer;
                group.Z(-446181180);
                h0.f(context, clickAction, composer, 0);
                group.p(false);
            } else {
                // Any state outside the four known types closes its group and then fails, which
                // mirrors an exhaustive when.
                if (!(value instanceof TopStoriesSuccessState)) {
                    f0 group = (f0) composer;
                    group.Z(-446187514);
                    group.p(false);
                    throw new NoWhenBranchMatchedException();
                }
                f0 group = (f0) composer;
                group.Z(-446178569);
                List clusters = ((TopStoriesSuccessState) value).clusters;
                group.Z(5004770);
                boolean changed = group.f(context);
                Object remembered = group.L();
                // The remembered function is rebuilt only when the context changes or nothing has
                // been stored yet.
                if (changed || remembered == j.a) {
                    remembered = new g0(context, 28);
                    group.j0(remembered);
                }
                Function2 function = (Function2) remembered;
                // Closes the inner remember group before the outer group closes.
                group.p(false);
                com.bumptech.glide.c.d(this.context, clusters, clickAction, function, composer, 0);
                group.p(false);
            }
        }
        return Unit.a;
    }
}
