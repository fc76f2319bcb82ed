package app.client.comments.sdk.ui.stream.fragment;

import androidx.fragment.app.Fragment;

/**
 * A comments stream, given its CanvassParams under "canvassParams"; it holds only its arguments:
 * no file says how the comments SDK of this version loads and shows the comments.
 */
public class StreamFragment extends Fragment {
    public static final String ARG_PARAMS = "canvassParams";
}
