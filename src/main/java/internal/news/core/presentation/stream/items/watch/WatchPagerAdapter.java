package internal.news.core.presentation.stream.items.watch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import internal.news.core.presentation.stream.model.StreamItem;
import internal.news.core.video.manager.StreamVideoManager;

import java.util.List;

/** The watch module's pages, one a video, each showing the video's summary. */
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
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object page) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setText(items.get(position).getSummary());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object page) {
        return view == page;
    }
}
