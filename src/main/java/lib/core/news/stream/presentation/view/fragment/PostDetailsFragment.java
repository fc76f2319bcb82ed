package lib.core.news.stream.presentation.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * One post in full, given as PostDetailsArguments under
 * "com.yahoo.mobile.client.android.yahoo.StreamConsumption.POST_UUID"; it holds only its
 * arguments: no file says how the post, its comments and actions are shown.
 */
public class PostDetailsFragment extends Fragment {
}
