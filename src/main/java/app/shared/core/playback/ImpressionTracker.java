package app.shared.core.playback;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import de.greenrobot.event.EventBus;
import internal.news.core.presentation.stream.model.ContentItem;

/**
 * Between start and stop, posts a playable view's item once on {@link #events} as an impression
 * when the view is drawn with some of it on screen; an item bound again later counts again.
 */
public final class ImpressionTracker implements ViewTreeObserver.OnPreDrawListener {
    public final EventBus events = EventBus.getDefault();

    private final View view;
    private final Rect visible = new Rect();
    private ContentItem reported;

    public ImpressionTracker(View view) {
        this.view = view;
    }

    public void start() {
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void stop() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        ContentItem item = view instanceof PlayableItem ? ((PlayableItem) view).getPost() : null;
        if (item != null && item != reported && view.isShown() && view.getGlobalVisibleRect(visible)) {
            reported = item;
            events.post(new ContentEvent(item, true));
        }
        return true;
    }
}
