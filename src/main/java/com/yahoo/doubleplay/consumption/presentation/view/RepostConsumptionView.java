/*
 * Shows a repost on the post consumption screen: the reposter's commentary above an embedded view
 * of the original post. The inherited content view is hidden once inflation finishes. bind lets
 * the base class bind the shared parts first, then fills in the commentary and passes the model on
 * to the embedded repost view. setActionHandler gives the same handler to both the base class and
 * the embedded view, so actions from the reposted card reach the same place.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.consumption.presentation.PostConsumptionActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.RepostPostModel;
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;
import com.yahoo.doubleplay.stream.presentation.view.DefaultRepostView;

public class RepostConsumptionView extends BasePostConsumptionContentView {

    private TextView commentaryView;
    private DefaultRepostView repostView;

    public RepostConsumptionView(Context context) { super(context); }

    public RepostConsumptionView(Context context, AttributeSet attrs) { super(context, attrs); }

    public RepostConsumptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        commentaryView = (TextView) findViewById(DoublePlayResources.IdResources.consumption_commentary_view);
        repostView = (DefaultRepostView) findViewById(DoublePlayResources.IdResources.consumption_repost_view);
        // It is hidden because the reposted content is drawn by repostView instead.
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    @Override
    public final void bind(TrendingPostModel streamItem) {
        super.bind(streamItem);

        commentaryView.setText(streamItem.getCommentary());
        // The commentary text is set even when absent, and visibility then follows hasCommentary.
        commentaryView.setVisibility(streamItem.hasCommentary() ? VISIBLE : GONE);

        // Any model that is not a RepostPostModel fails this cast with ClassCastException, so only
        // reposts may be bound here.
        final RepostPostModel repostPostModel = (RepostPostModel) streamItem;
        // The position argument is -1 rather than a list index.
        repostView.bind(repostPostModel, -1);
    }

    @Override
    public void setActionHandler(PostConsumptionActionHandler actionHandler) {
        super.setActionHandler(actionHandler);
        repostView.setActionHandler(actionHandler);
    }
}
