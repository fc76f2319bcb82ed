/*
 * Deferred task that, when run, registers a player view with a session id and an item list in the
 * player repository of a given behavior.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.player.ui.PlayerRepository;
import com.dratemex.mobile.client.android.player.ui.PlayerView;

import java.util.List;

public final class RepositoryUpdateTask extends SafeRunnable {
    public final BaseAutoManagedPlayerViewBehavior behavior;
    public final PlayerView view;
    public final String sessionId;
    public final List items;

    public RepositoryUpdateTask(PlayerView view, BaseAutoManagedPlayerViewBehavior behavior,
                                String sessionId, List items) {
        super(0);
        this.behavior = behavior;
        this.view = view;
        this.sessionId = sessionId;
        this.items = items;
    }

    @Override
    public final void safeRun() {
        // The repository is read from the behavior when the task runs, not when it is built, so
        // the task uses whatever repository the behavior holds at that time.
        PlayerRepository repository = behavior.playerRepository;
        repository.register(view, sessionId, items);
    }
}
