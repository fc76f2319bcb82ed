/*
 * Shows one group of topics as a column of checkable rows and turns the user's checks into like
 * and dislike votes. The group is fetched once, in onCreate, from the shared ContentReader, using
 * the "key_id" argument that newInstance stores. A vote change updates the topic in the provider
 * at once and also queues it in pendingChanges. onStop then sends the queued topics to
 * InterestsProvider as id lists and empties the queue. A click on a topic with its id and name set
 * opens the entity stream for it.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.homerun.activity.EntityStreamActivity;
import com.yahoo.mobile.client.android.homerun.activity.LoginPromptActivity;
import com.yahoo.mobile.client.android.homerun.app.AppEnvironment;
import com.yahoo.mobile.client.android.homerun.io.Services.ContentReaderFactory;
import com.yahoo.mobile.client.android.homerun.model.content.Content;
import com.yahoo.mobile.client.android.homerun.model.content.Topic;
import com.yahoo.mobile.client.android.homerun.model.content.TopicVote;
import com.yahoo.mobile.client.android.homerun.provider.ContentReader;
import com.yahoo.mobile.client.android.homerun.provider.InterestsProvider;
import com.yahoo.mobile.client.android.homerun.view.content.TopicListener;
import com.yahoo.mobile.client.android.homerun.view.content.TopicRowView;
import com.yahoo.mobile.client.android.homerun.view.util.FontSizes;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicsFragment extends Fragment implements TopicListener
{
    // Provider instance.
    private static final ContentReader provider = ContentReaderFactory.getInstance();

    /**
     * loadTopicGroup caches the group here, and it stays null if the provider returns nothing for
     * the tag id.
     */
    private Content topicGroup;
    /**
     * The row list and headerView both stay null until onCreateView runs, so updateFontSize checks
     * each one before use.
     */
    private List<TopicRowView> topicRows;
    private TextView headerView;

    /**
     * Holds the topics voted on since the last stop. A given Topic object is held once and its
     * vote field is overwritten, so only its latest vote is saved.
     */
    private final Set<Topic> pendingChanges = new HashSet<Topic>();

    /**
     * Use this instead of the constructor, because onCreate reads the tag id from the arguments
     * set here.
     */
    public static TopicsFragment newInstance(final String tagId)
    {
        TopicsFragment fragment = new TopicsFragment();

        Bundle args = new Bundle();
        args.putString("key_id", tagId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Updates font size of all text views in Topic view.
     *
     * @param fontSizeSettingLevel int from Settings.
     */
    public void updateFontSize(int fontSizeSettingLevel)
    {
        if (getActivity() != null)
        {
            if (headerView != null)
            {
                // The header is drawn 2 px larger than the row text for the same level; a level
                // that maps to 30 px gives a 32 px header.
                headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        FontSizes.getFontSize(getActivity(), fontSizeSettingLevel)
                        + 2.0F);
            }

            if (topicRows != null)
            {
                for (TopicRowView row : topicRows)
                {
                    row.setFontSize(fontSizeSettingLevel);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        topicGroup = loadTopicGroup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        LinearLayout parentLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_topics, container, false);
        LinearLayout topicContainer = (LinearLayout) parentLayout
                .findViewById(R.id.llTopics);

        headerView = (TextView) parentLayout.findViewById(R.id.tvTopicHeader);
        FontUtils.setTypeface(getActivity(), headerView, FontFace.ROBOTO_MEDIUM);

        topicRows = new ArrayList<TopicRowView>();

        // A null group leaves the layout shown with no rows, while a group whose topic list is
        // null or empty hides the whole layout.
        if (topicGroup != null)
        {
            List<Topic> topics = topicGroup.getTopics();
            if (topics != null && topics.size() > 0)
            {
                for (Topic topic : topics)
                {
                    TopicRowView row = new TopicRowView(getActivity());
                    row.setTopic(topic);
                    row.setTopicListener(this);
                    topicContainer.addView(row);
                    topicRows.add(row);
                }
            }
            else
            {
                parentLayout.setVisibility(View.GONE);
            }
        }

        return parentLayout;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Flushing here sends every vote made while the fragment was shown in a single
        // saveTopicVotes call.
        flushPendingChanges();
    }

    @Override
    public void onTopicVoteChanged(final CheckBox checkbox, final boolean isChecked,
                final boolean showToast, final Topic topic)
    {
        // A signed-out user's check is undone and the login prompt is shown; no vote is stored or
        // queued.
        if (!AppEnvironment.getInstance().isLoggedIn())
        {
            // Prompt user to log in
            checkbox.setChecked(false);
            LoginPromptActivity.show(getActivity());
        }
        else
        {
            // The vote becomes LIKE or DISLIKE, chosen by isChecked, only when showToast is true;
            // with showToast false the topic is stored as NONE whatever the checkbox state.
            TopicVote vote = TopicVote.NONE;

            if (showToast)
            {
                String toastMessage;
                if (isChecked)
                {
                    vote = TopicVote.LIKE;
                    toastMessage = String.format(
                            getResources().getString(R.string.topic_liked),
                            topic.getName());
                }
                else
                {
                    vote = TopicVote.DISLIKE;
                    toastMessage = String.format(
                            getResources().getString(R.string.topic_disliked),
                                    topic.getName());
                }
                Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG)
                        .show();
            }
            // The vote is written into the topic object first, so both the provider update and the
            // later flush see it.
            topic.setVote(vote);
            pendingChanges.add(topic);
            // Update the topic in the provider
            provider.updateTopic(topic);
        }
    }

    @Override
    public void onTopicClicked(final Topic topic)
    {
        if (topic != null)
        {
            if (!c.a.a.a.g.b(topic.getId())
                    && !c.a.a.a.g.b(topic.getName()))
            {
                EntityStreamActivity.start(getActivity(), topic.getId(), topic.getName());
            }
        }
    }

    /**
     * Loads content data for this topic group.
     */
    private Content loadTopicGroup()
    {
        if (topicGroup == null)
        {
            // This needs the arguments set by newInstance, where the tag id under "key_id" selects
            // the group.
            String tagId = getArguments().getString("key_id");
            topicGroup = provider.getContent(tagId);
        }
        return topicGroup;
    }

    private void flushPendingChanges()
    {
        // Commit pending topic votes
        if (pendingChanges.size() > 0)
        {
            saveTopicChanges(pendingChanges);
            // Clearing after the save keeps the next stop from sending the same votes again.
            pendingChanges.clear();
        }
    }

    /**
     * Splits the topics by vote into three id lists. For example, topics a (LIKE), b (DISLIKE) and
     * c (NONE) give likes [a], dislikes [b] and neutrals [c], all passed in one call.
     */
    private void saveTopicChanges(Set<Topic> topics) {
        List<String> likes = new ArrayList<String>();
        List<String> dislikes = new ArrayList<String>();
        List<String> neutrals = new ArrayList<String>();

        for (Topic topic : topics)
        {
            String id = topic.getId();
            TopicVote vote = topic.getVote();

            switch (vote)
            {
                case LIKE:
                    likes.add(id);
                    break;
                case DISLIKE:
                    dislikes.add(id);
                    break;
                case NONE:
                    neutrals.add(id);
                    break;
            }
        }

        InterestsProvider.saveTopicVotes(likes, dislikes, neutrals);
    }
}
