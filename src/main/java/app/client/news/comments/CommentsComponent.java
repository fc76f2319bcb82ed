package app.client.news.comments;

import android.os.Bundle;

import app.client.comments.sdk.config.params.CanvassParams;
import app.client.comments.sdk.ui.stream.fragment.StreamFragment;

/** What the comment screens are injected with: the factory of their comments streams. */
public class CommentsComponent {

    public final StreamFragmentFactory streamFragmentFactory = new StreamFragmentFactory();

    /** Makes the comments stream of the given params. */
    public static class StreamFragmentFactory {
        public StreamFragment createFragment(CanvassParams params) {
            StreamFragment fragment = new StreamFragment();
            Bundle args = new Bundle();
            args.putParcelable(StreamFragment.ARG_PARAMS, params);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
