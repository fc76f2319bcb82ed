/*
 * Profile section that lists the vibes a user has joined in a horizontal RecyclerView.
 * onFinishInflate injects the presenter and adapter through a UserProfileModule built around this
 * view, then sets up the list. bind records the user id and collection spec, passes the user id to
 * the presenter's interactor, and hands the item to the adapter together with maxVibesToShow. bind
 * and setActionHandler both use the injected adapter, so injection in onFinishInflate must come
 * first.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.di.AppComponent;
import com.yahoo.doubleplay.stream.presentation.adapter.JoinedVibesDelegate;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.tracking.Tracker;
import com.yahoo.doubleplay.userprofile.di.module.UserProfileModule;
import com.yahoo.doubleplay.userprofile.presentation.presenter.JoinedVibesPresenter;
import com.yahoo.doubleplay.userprofile.presentation.view.UserProfileSectionView;
import com.yahoo.doubleplay.userprofile.presentation.view.adapter.JoinedVibesAdapter;
import com.yahoo.doubleplay.vibe.domain.interactor.VibeCollectionSpec;

import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class DefaultUserProfileJoinedVibesView extends RelativeLayout implements Bindable,
        ActionHandlerHolder<JoinedVibesDelegate.ActionHandler>, UserProfileSectionView {

    private static final String TAG = "DefaultUserProfileJoinedVibesView";

    /**
     * Injected in onFinishInflate; null before that.
     */
    @Inject
    JoinedVibesPresenter presenter;

    @Inject
    JoinedVibesAdapter adapter;

    protected DefaultSectionHeaderView header;

    protected RecyclerView vibesList;

    /**
     * Copied from the last bound item, along with spec.
     */
    protected String userId;

    protected VibeCollectionSpec spec;

    /**
     * Null until setActionHandler, which replaces null with NO_OP before passing it to the
     * adapter.
     */
    protected JoinedVibesDelegate.ActionHandler actionHandler;

    /*
     * Maximum number of Vibes to display in the carousel.
     */
    protected int maxVibesToShow = 8;

    public DefaultUserProfileJoinedVibesView(Context context) {
        super(context);
    }

    public DefaultUserProfileJoinedVibesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultUserProfileJoinedVibesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultUserProfileJoinedVibesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection runs before the views are set up because the list needs the injected adapter.
        AppComponent.getInstance().plus(new UserProfileModule(this))
                .inject(this);

        header = (DefaultSectionHeaderView) findViewById(R.id.joined_vibes_header_container);
        vibesList = (RecyclerView) findViewById(R.id.joined_vibes_list);
        // Horizontal and not reversed, so items run left to right.
        vibesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vibesList.setAdapter(adapter);
        // Disabling nested scrolling keeps this list's scrolls from being dispatched to an
        // enclosing scrolling parent.
        vibesList.setNestedScrollingEnabled(false);
    }

    @Override
    public final void bind(Object dataObj, int position) {
        StreamItems.JoinedVibesItem data = (StreamItems.JoinedVibesItem) dataObj;
        userId = data.getUserId();
        spec = data.getCollectionSpec();
        // The interactor gets the user id before the adapter receives new data.
        presenter.interactor.setUserId(userId);
        header.setHeaderText("");
        // The cap is read on every bind, 8 by default, so a value from setMaximumVibesToShow takes
        // effect at the next bind.
        adapter.setData(data, maxVibesToShow);

        CollectionUtils.size(data != null ? data.getVibes() : null);
    }

    @Override
    public void setActionHandler(JoinedVibesDelegate.ActionHandler actionHandler) {
        this.actionHandler = (actionHandler == null) ? JoinedVibesDelegate.ActionHandler.NO_OP : actionHandler;
        adapter.setActionHandler(this.actionHandler);
    }

    /*
     * Sets the maximum number of Vibes to show in carousel. This should be done prior to bind().
     */
    public void setMaximumVibesToShow(int selfVibesToShow) {
        // The value is stored unchecked; bind passes it to the adapter as is.
        this.maxVibesToShow = selfVibesToShow;
    }

    private Tracker getTracker() {
        return AppComponent.getInstance().tracker();
    }
}
