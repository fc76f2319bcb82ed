package lib.core.news.stream.presentation.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.stream.domain.StreamSpec;

import lib.core.news.content.domain.model.StreamItem;

/**
 * The posts of a stream, swiped through one at a time from the given post. It holds only its
 * arguments: no file says how the stream's items are fetched, so no item is shown.
 */
public class StreamConsumptionFragment extends Fragment {

    public static final String ARG_STREAM_SPEC = "StreamConsumptionFragment.STREAM_SPEC";
    public static final String ARG_POST_UUID = "StreamConsumptionFragment.POST_UUID";
    public static final String ARG_COMMENTS_VIEW_STATE = "StreamConsumptionFragment.COMMENTS_VIEW_STATE";
    public static final String ARG_CONSUMPTION_TYPE = "StreamConsumptionFragment.CONSUMPTION_TYPE";
    public static final String ARG_FROM_BREAKING_NEWS = "StreamConsumptionFragment.FROM_BREAKING_NEWS";
    public static final String ARG_AUTO_PLAY = "StreamConsumptionFragment.AUTO_PLAY";
    public static final String ARG_IN_ACTIVITY = "StreamConsumptionFragment.IN_ACTIVITY";

    public static StreamConsumptionFragment newInstance(StreamSpec streamSpec, String postUuid,
            int commentsViewState, int consumptionType, boolean fromBreakingNews, boolean autoPlay,
            boolean inActivity) {
        StreamConsumptionFragment fragment = new StreamConsumptionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_STREAM_SPEC, streamSpec);
        args.putString(ARG_POST_UUID, postUuid);
        args.putInt(ARG_COMMENTS_VIEW_STATE, commentsViewState);
        args.putInt(ARG_CONSUMPTION_TYPE, consumptionType);
        args.putBoolean(ARG_FROM_BREAKING_NEWS, fromBreakingNews);
        args.putBoolean(ARG_AUTO_PLAY, autoPlay);
        args.putBoolean(ARG_IN_ACTIVITY, inActivity);
        fragment.setArguments(args);
        return fragment;
    }

    /** The item shown now; none while the stream has no items. */
    public StreamItem getCurrentStreamItem() {
        return null;
    }
}
