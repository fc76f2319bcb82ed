/*
 * Pages the watch module's videos in a ViewPager. Each page is an inflated WatchVideoItemView
 * whose title shows the item's summary. When a video manager is set, the page's container goes to
 * its auto-play manager to present the video with the item's uuid. destroyItem releases that
 * container before removing the page. items and videoManager are public fields that callers may
 * reassign. Because getItemPosition answers POSITION_NONE, notifyDataSetChanged rebuilds each live
 * page against the current fields.
 */
package internal.news.core.presentation.stream.items.watch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.doubleplay.stream.presentation.view.WatchVideoItemView;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;

import internal.news.core.presentation.stream.model.StreamItem;
import internal.news.core.video.manager.StreamVideoManager;

import java.util.List;

/** The watch module's pages, one a video: its summary over the container that plays it. */
public class WatchPagerAdapter extends PagerAdapter {
    private final Context context;
    public List<StreamItem> items;
    public StreamVideoManager videoManager;

    public WatchPagerAdapter(Context context, List<StreamItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; an empty list gives a pager with no pages.
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object page) {
        // POSITION_NONE makes the pager destroy and re-instantiate every live page on
        // notifyDataSetChanged, so each page is bound again and video presentation is stopped and
        // restarted through the two methods below.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container further down; the
        // layout's root must be a WatchVideoItemView or this cast throws.
        WatchVideoItemView page = (WatchVideoItemView) LayoutInflater.from(context)
                .inflate(R.layout.watch_video_item_view, container, false);
        StreamItem item = items.get(position);
        page.titleView.setText(item.getSummary());
        // The video plays in the page's container once the stream hands its video manager on.
        if (videoManager != null) {
            videoManager.autoPlayManager.startManagingPresentation(page.containerView,
                    InputOptions.builder().videoUUid(item.getUuid()).build());
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object page) {
        // The auto-play manager lets go of the container before the view leaves the pager.
        if (videoManager != null) {
            videoManager.autoPlayManager.stopManagingPresentation(
                    ((WatchVideoItemView) page).containerView);
        }
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object page) {
        // instantiateItem returns the page view itself as the key, so the pager matches a view to
        // its page by identity.
        return view == page;
    }
}
