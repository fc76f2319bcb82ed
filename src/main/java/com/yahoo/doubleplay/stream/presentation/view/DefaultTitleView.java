/*
 * Shows a stream item's title and sends throttled taps on the view to a replaceable action
 * handler. bind stores the item and position, and the tap subscriber set up in onFinishInflate
 * reads them later, so a tap before any bind is ignored. The title color switches to the read-card
 * color only for a ContentItem whose state is read and not dismissed.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import io.reactivex.functions.Consumer;
import lib.news.app.stream.presentation.binding.ActionHandlerAware;
import lib.news.app.stream.presentation.binding.Bindable;
import lib.news.app.stream.presentation.item.ContentItem;
import lib.news.app.stream.presentation.model.TitledStreamItem;
import lib.news.app.stream.presentation.model.title.TitleActionHandler;
import lib.ui.event.view.DeviceIdUtils;

import java.util.concurrent.TimeUnit;

public class DefaultTitleView extends RelativeLayout
        implements Bindable<TitledStreamItem>, ActionHandlerAware<TitleActionHandler> {

    /**
     * Found in onFinishInflate by searching from the root view rather than from this layout. bind
     * uses it without a null check.
     */
    @Nullable
    public TextView titleView;

    /**
     * Starts as NO_OP, and setActionHandler turns null back into NO_OP, so the tap subscriber can
     * call it without checking.
     */
    @NonNull
    public TitleActionHandler actionHandler = TitleActionHandler.NO_OP;

    @Nullable
    public TitledStreamItem item;
    /**
     * Passed unchanged to onTitleTapped along with the item id.
     */
    public StreamPosition position;

    public DefaultTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(@NonNull TitledStreamItem item, @NonNull StreamPosition position) {
        titleView.setText(item.getTitle());
        this.item = item;
        this.position = position;

        // Example: a ContentItem with read true and dismissed false gets
        // default_read_card_title_text. If it is also dismissed, or is not a ContentItem at all,
        // it gets title_textColor.
        titleView.setTextColor(ContextCompat.getColor(getContext(),
                item instanceof ContentItem
                    && ((ContentItem) item).state.read
                    && !((ContentItem) item).state.dismissed
                        ? R.color.default_read_card_title_text
                        : R.color.title_textColor));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) getRootView().findViewById(R.id.title_text_view);

        // throttleFirst passes the first click and drops any others in the next 500 ms, so a
        // double tap opens the post once.
        DeviceIdUtils.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) {
                                   if (item != null) {
                                       // A RuntimeException from the handler is logged as handled
                                       // here instead of escaping accept. An exception escaping
                                       // accept would end the subscription, and later clicks would
                                       // be lost.
                                       try {
                                           actionHandler.onTitleTapped(item.getId(), position);
                                       } catch (RuntimeException e) {
                                           YCrashManager.logHandledException(
                                                   new Throwable("Failed to open the post on tap", e));
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // The logged Throwable carries a fixed message and the
                                // original error as its cause.
                                YCrashManager.logHandledException(
                                        new Throwable("Failed to open the post on tap", throwable));
                            }
                        });
    }

    @Override
    public void setActionHandler(@Nullable TitleActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? TitleActionHandler.NO_OP : actionHandler;
    }
}
