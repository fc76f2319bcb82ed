/*
 * Shows one post full screen from a deep link. start packs the link URI and a root-task flag into
 * the intent, and onCreate classifies the link with DeepLinkParser, builds PostDetailsArguments
 * from it and hosts a PostDetailsFragment in the container. The three public fields are filled in
 * onCreate and read by the later callbacks. Up and back both rebuild the parent stack when this
 * screen is the task root, except that back on a root-task screen only sends the task to the
 * background.
 */
package com.yahoo.doubleplay.deeplink.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.doubleplay.postdetails.presentation.model.PostDetailsArguments;
import com.yahoo.mobile.client.android.yahoo.R;

import app.client.news.ViewUtils;
import app.client.news.common.util.UrlUtils;
import app.client.news.common.view.activity.BaseContentActivity;
import app.client.news.deeplink.DeepLinkParser;
import app.client.news.deeplink.DeepLinkType;
import lib.core.news.stream.presentation.view.fragment.PostDetailsFragment;

public class DeepLinkPostDetailsActivity extends BaseContentActivity {
  /**
   * Intent extra key that carries the root-task flag from start to onCreate; onCreate reads it as
   * false when the extra is absent.
   */
  private static final String SHOULD_BE_ROOT_TASK_KEY = "com.yahoo.mobile.client.android.yahoo.DeepLinkPostDetails.SHOULD_BE_ROOT_TASK";
  public boolean shouldBeRootTask;
  public Uri dataUri;
  public DeepLinkType linkType;

  /**
   * uri must be non-null, because onCreate calls toString on the intent data without a check.
   */
  public static void start(Activity activity, Uri uri, boolean shouldBeRootTask) {
    Intent intent = new Intent(activity, DeepLinkPostDetailsActivity.class);
    intent.setData(uri);

    intent.putExtra(SHOULD_BE_ROOT_TASK_KEY, shouldBeRootTask);

    ViewUtils.prepareIntent(intent, activity);

    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    View decorView = getWindow().getDecorView();
    // Immersive-sticky full screen, with the layout kept stable and drawn behind the system bars;
    // onWindowFocusChanged sets the same flags again.
    int systemUiVisibility =
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
    decorView.setSystemUiVisibility(systemUiVisibility);

    setContentView(R.layout.activity_post_consumption);

    Intent intent = getIntent();
    dataUri = intent.getData();
    shouldBeRootTask = intent.getBooleanExtra(SHOULD_BE_ROOT_TASK_KEY, false);
    // This classification decides below where postUuid comes from.
    linkType = DeepLinkParser.getInstance().parse(intent);

    FragmentManager fragmentManager = getSupportFragmentManager();

    // A fragment is added only when the container is empty. After recreation the fragment manager
    // restores the existing one, and adding another would stack a second copy.
    if ((PostDetailsFragment) fragmentManager.findFragmentById(R.id.post_consumption_fragment_container)
        == null) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      PostDetailsFragment postDetailsFragment = new PostDetailsFragment();

      // url and host come from the decoded string, while the uuid branches below read the raw
      // dataUri.
      final String urlDecoded = UrlUtils.decodeUrl(dataUri.toString());

      final PostDetailsArguments.Builder builder = new PostDetailsArguments.Builder();
      builder.position = 0;
      builder.url = urlDecoded;
      builder.host = UrlUtils.getHost(urlDecoded);
      builder.deepLinkType = linkType;
      PostDetailsArguments.Builder argsBuilder = builder;
      PostDetailsArguments postDetailsArguments;
      // Example: an app-schema link with query uuid=abc gives postUuid abc, and a post-by-id link
      // ending in /posts/123 gives 123. Any other link gets its last path segment only when
      // shouldBeRootTask is set, and otherwise carries no postUuid.
      if (DeepLinkType.TYPE_POST_APP_SCHEMA.equals(linkType)) {
        argsBuilder.postUuid = dataUri.getQueryParameter("uuid");
        postDetailsArguments = new PostDetailsArguments(argsBuilder);
      } else if (DeepLinkType.TYPE_POST_BY_POST_ID.equals(linkType)) {
        argsBuilder.postUuid = dataUri.getLastPathSegment();
        postDetailsArguments = new PostDetailsArguments(argsBuilder);
      } else if (shouldBeRootTask) {
        argsBuilder.postUuid = dataUri.getLastPathSegment();
        // fromDeepLink is set on this branch only.
        argsBuilder.fromDeepLink = true;
        postDetailsArguments = new PostDetailsArguments(argsBuilder);
      } else {
        postDetailsArguments = new PostDetailsArguments(argsBuilder);
      }

      Bundle bundle = new Bundle();
      // The parcelable stored under this key is the full arguments object, not only the uuid.
      bundle.putParcelable("com.yahoo.mobile.client.android.yahoo.StreamConsumption.POST_UUID", postDetailsArguments);
      postDetailsFragment.setArguments(bundle);
      transaction.add(R.id.post_consumption_fragment_container, postDetailsFragment).commit();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Runs only on gaining focus, so full-screen mode returns whenever the window gets focus back.
    if (hasFocus) {
      View decorView = getWindow().getDecorView();
      int systemUiVisibility =
          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
      decorView.setSystemUiVisibility(systemUiVisibility);
    }
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      Intent upIntent = NavUtils.getParentActivityIntent(this);

      // As task root, for example when launched alone from a link, the parent's back stack is
      // built and started, so up lands in the parent with a normal back path. Otherwise the
      // existing parent is navigated to.
      if (isTaskRoot()) {
        TaskStackBuilder.create(this)
            .addNextIntentWithParentStack(upIntent)
            .startActivities();
      } else {
        NavUtils.navigateUpTo(this, upIntent);
      }
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  public void onBackPressed() {
    // As the task's root the screen stays open while its task goes to the background; otherwise
    // the superclass call closes it before the up navigation below.
    if (shouldBeRootTask) {
      // With true the task moves back whether or not this activity is at its root, and the
      // activity is not finished.
      moveTaskToBack(true);
    } else {
      super.onBackPressed();
      Intent upIntent = NavUtils.getParentActivityIntent(this);

      // Rebuild the parent back stack when this activity is the task root
      if (isTaskRoot()) {
        TaskStackBuilder.create(this)
            .addNextIntentWithParentStack(upIntent)
            .startActivities();
      } else {
        NavUtils.navigateUpTo(this, upIntent);
      }
    }
  }
}
