/*
 * Shows a swipeable photo slideshow with a toolbar, a caption overlay (sender, subject, time,
 * snippet) and download and share menu actions. readIntent loads the photos, cookies and start
 * position, either from the launch extras or from a cached bundle they point to. setupPager wires
 * the adapter and a tap detector that toggles the overlay, and findViews binds the caption views
 * and the overlay tasks. onPageSelected keeps mCurrentItem, the caption text, the loading spinner
 * and the neighbouring fragments in step with the pager. Download and share go through a
 * storage-permission check and a local broadcast, with the requested menu id kept across
 * permission prompts and recreation; orientation values saved around pause and recreation tell the
 * toast manager when a rotation happened.
 */
package com.yahoo.android.slideshow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.SlideshowPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.android.slideshow.SlideshowIds;
import com.yahoo.android.slideshow.SlideshowLayout;
import com.yahoo.android.slideshow.SlideshowMenus;
import com.yahoo.android.slideshow.SlideshowStrings;
import com.yahoo.android.slideshow.comm.DataBundleCache;
import com.yahoo.android.slideshow.fragment.SlideshowPageFragment;
import com.yahoo.android.slideshow.model.OverlayPhotoElement;
import com.yahoo.android.slideshow.pager.SlideshowPager;
import com.yahoo.android.slideshow.view.CaptionContainer;
import com.yahoo.doubleplay.view.content.TouchImageView;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Strings;
import com.yahoo.widget.FujiSuperToastBuilder;
import com.yahoo.widget.FujiSuperToastManager;

public class ActionBarOverlaySlideshowActivity extends SlideshowActivity
{
    /**
     * Caption views found inside captionContainer by findViews; findViewById may give null, and
     * onPageSelected skips any view that is null.
     */
    public TextView senderText;
    public TextView subjectText;
    public TextView timeText;
    public TextView snippetText;
    /**
     * Fragments on either side of the pager's current page, refreshed at the end of each
     * onPageSelected call; the next call uses them to see whether the page just moved to already
     * has an image.
     */
    public SlideshowPageFragment previousFragment;
    public SlideshowPageFragment nextFragment;
    public Toolbar toolbar;
    public TextView photoNameText;

    public ImageView loadingAnimation;

    /**
     * Photos read by readIntent; stays null when the bundle holds none, which makes onPageSelected
     * return early and setupPager leave the pager unconfigured.
     */
    public OverlayPhotoElement[] photos;
    /**
     * Handed to the pager adapter in setupPager.
     */
    public String[] cookies;
    public String yid;
    /**
     * When non-empty, findViews makes the overlay container consume clicks.
     */
    public String clickHandler;

    /**
     * currentOrientation is the orientation now in effect; savedOrientation is the one before the
     * last pause or recreation, and onResume reports a rotation when they differ.
     */
    public int currentOrientation;
    public int savedOrientation;
    /**
     * Menu id of the last requested download or share; kept so onRequestPermissionsResult can
     * repeat it once storage permission is granted, and saved across recreation.
     */
    public int pendingMenuItemId;
    /**
     * -1 means no page has been selected yet, so the first onPageSelected call shows the spinner
     * instead of checking a neighbour fragment.
     */
    public int lastPosition = -1;
    /**
     * Created with the looper of the thread building the activity, the main thread, so overlay
     * tasks posted by the tap listener run there.
     */
    public final Handler handler = new Handler();

    /**
     * Application context, set at the start of onCreate and used for resources, the permission
     * check, toasts and the local broadcast.
     */
    public Context context;
    public HideOverlayRunnable hideOverlayTask;
    public ShowOverlayRunnable showOverlayTask;
    private static final String TAG = "ActionBarOverlaySlideshowActivity";

    public ActionBarOverlaySlideshowActivity()
    {
    }

    /**
     * Starts a download or share of the current photo for the given menu id and returns whether it
     * did. Without storage permission it asks for it under request code 1 and returns false;
     * onRequestPermissionsResult calls back here with pendingMenuItemId on a grant. Example:
     * photoShare with permission granted shows the sharing message, broadcasts DOWNLOAD with
     * photoShare=true and returns true.
     */
    public final boolean downloadPhoto(int itemId)
    {
        String message;
        boolean result;
        // Stored before the permission check so a later grant repeats this exact action.
        pendingMenuItemId = itemId;
        int permStatus = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        // 0 is PackageManager.PERMISSION_GRANTED, so any other status means storage permission is
        // missing.
        if(permStatus != 0)
        {
            String[] perms = new String[1];
            perms[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
            ActivityCompat.requestPermissions(this, perms, 1);
            result = false;

            return result;
        }

        // The receiver gets the current photo's URL, title, file type and size plus the yid;
        // mCurrentItem must be a valid index into photos.
        Intent downloadIntent = new Intent();

        downloadIntent.setAction("com.yahoo.android.slideshow.activity.DOWNLOAD");
        downloadIntent.putExtra("downloadUrl", photos[mCurrentItem].downloadUrl);
        downloadIntent.putExtra("photoTitle", photos[mCurrentItem].title);
        downloadIntent.putExtra("instrumentationFileType", photos[mCurrentItem].fileType);
        downloadIntent.putExtra("instrumentationFileSize", photos[mCurrentItem].fileSize);
        downloadIntent.putExtra("yid", yid);

        if(itemId == SlideshowIds.photoDownload)
        {
            message = context.getResources().getString(SlideshowStrings.slideshow_photo_downloading);
        }
        else if(itemId == SlideshowIds.photoShare)
        {
            message = context.getResources().getString(SlideshowStrings.slideshow_photo_downloading_for_sharing);
            // Only share requests carry this flag; a plain download leaves it unset.
            downloadIntent.putExtra("photoShare", true);
        }
        else
        {
            // Any other id has built the intent but sends nothing and shows no toast.
            result = false;

            return result;
        }

        // use Fuji Toast to show download message
        FujiSuperToastBuilder toastBuilder = new FujiSuperToastBuilder(context);
        toastBuilder.messageView.setText(message);
        toastBuilder.messageView.setGravity(Gravity.CENTER);

        // set toast background color
        toastBuilder.toastType = 4;

        // set toast duration
        toastBuilder.duration = 2000;

        // show toast
        toastBuilder.applyStyle();

        // broadcast download intent
        LocalBroadcastManager.getInstance(context).sendBroadcast(downloadIntent);

        result = true;

        return result;
    }


    /**
     * Sets visibility of the loading spinner
     *
     * @param visibility     Either {@link View#VISIBLE} or {@link View#INVISIBLE} or {@link View#GONE}
     */
    public final void setLoadingVisibility(final int visibility)
    {
        // loadingAnimation is null until findViews runs, or when the layout has no such view, and
        // then the call does nothing.
        if(loadingAnimation != null)
        {
            loadingAnimation.setVisibility(visibility);
        }
    }

    /**
     * Sets the toolbar up as the action bar and fills the caption for the starting item. It also
     * sets the orientation pair and the pending menu id, restoring both from savedInstanceState
     * after recreation.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate, so context is already non-null while the superclass
        // creation runs.
        context = getApplicationContext();
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(SlideshowIds.toolbar);
        setSupportActionBar(toolbar);

        // Up navigation is on and the bar title hidden; the toolbar's own actionBarPhotoName view
        // shows the photo title instead.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        photoNameText = (TextView) toolbar.findViewById(SlideshowIds.actionBarPhotoName);

        // Fills the caption and toolbar title for the starting position. When photos is non-empty
        // this reads pager and mAdapter, so both must be set by now.
        onPageSelected(mCurrentItem);

        // After recreation currentOrientation is read from the configuration. onResume therefore
        // reports a rotation change whenever it differs from the saved orientation.
        if (savedInstanceState != null)
        {
            String key = "orientation";

            currentOrientation = context.getResources().getConfiguration().orientation;

            // With no saved key, savedOrientation keeps its field value rather than taking
            // getInt's default.
            if (savedInstanceState.containsKey(key))
            {
                savedOrientation = savedInstanceState.getInt(key);
            }

            // Restored so a permission result that arrives after recreation still repeats the
            // requested action; a missing key gives 0.
            pendingMenuItemId = savedInstanceState.getInt("menu_item_id");
        }
        else
        {
            // On a fresh start both values match, so the first onResume reports no rotation.
            Configuration configuration = context.getResources().getConfiguration();

            currentOrientation = configuration.orientation;
            savedOrientation = configuration.orientation;
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(SlideshowMenus.photo_download_share, menu);

        return true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Only a finishing activity drops its cached bundle; during recreation for a configuration
        // change isFinishing is false, so the entry stays for readIntent to find again.
        if (isFinishing())
        {
            Intent intent = getIntent();
            Bundle dataBundle = intent.getExtras();

            // Mirrors readIntent: when the extras carry data_bundle_id, that id's entry is removed
            // from DataBundleCache.
            if (dataBundle != null && dataBundle.size() != 0)
            {
                SparseArray<Bundle> map = DataBundleCache.bundles;

                if (dataBundle.containsKey("data_bundle_id"))
                {
                    int bundleId = dataBundle.getInt("data_bundle_id");

                    map.remove(bundleId);
                }
            }

        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean result;

        int id = menuItem.getItemId();

        // The up button acts as back; every other item goes to downloadPhoto, whose return value
        // reports whether the item was handled.
        if (id == android.R.id.home)
        {
            onBackPressed();

            result = true;
        }
        else
        {
            result = downloadPhoto(id);
        }

        return result;
    }



    /**
     * Runs on every page change and is also called from onCreate and setupPager. It records the
     * position and fills the toolbar title and caption from that photo. It then sets the spinner,
     * and finally re-instantiates the neighbour fragments around the pager's current item and
     * resets their zoom.
     */
    @Override
    public final void onPageSelected(int position)
    {
        this.mCurrentItem = position;

        // With no photos there is nothing to index, so only mCurrentItem is updated.
        if (Strings.isEmpty(photos))
        {
            return;
        }

        if(photoNameText != null)
        {
            photoNameText.setText(photos[mCurrentItem].title);
        }
        String senderTextString = photos[mCurrentItem].sender;
        if(senderTextString != null && senderText != null)
        {
            senderText.setText(senderTextString);
            TextFontUtils.applyFont(this, senderText, TextFontUtils.Font.ROBOTO_REGULAR);
            senderText.setMaxLines(1);
        }

        String subjectTextString = photos[mCurrentItem].subject;
        if(subjectTextString != null && subjectText != null)
        {
            subjectText.setText(subjectTextString);
            TextFontUtils.applyFont(this, subjectText, TextFontUtils.Font.ROBOTO_REGULAR);
        }

        String timeTextString = photos[mCurrentItem].time;
        if(timeTextString != null && timeText != null)
        {
            timeText.setText(timeTextString);
            timeText.setTextColor(0xFF888888);
        }

        String snippetTextString = photos[mCurrentItem].snippet;
        if(snippetTextString != null && snippetText != null)
        {
            snippetText.setText(snippetTextString);
            snippetText.setTextColor(0xFF888888);
        }

        // The spinner is hidden only when the neighbour saved on the side moved toward already has
        // a drawable. Example: going from page 2 to 3 checks nextFragment, which was instantiated
        // for page 3 while page 2 was shown.
        if(lastPosition != -1 && lastPosition != position)
        {
            if(lastPosition < position) // moved to the next page
            {
                if(nextFragment != null) // A page is already in next position
                {
                    ImageView imageView = nextFragment.imageView;
                    if(imageView != null && imageView.getDrawable() != null)
                    {
                        setLoadingVisibility(View.GONE);
                    }
                    else
                    {
                        setLoadingVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // No neighbour was recorded on that side, so its image cannot be known to be
                    // loaded.
                    setLoadingVisibility(View.VISIBLE);
                }
            }
            else if(lastPosition > position) // moved to the previous page
            {
                if(previousFragment != null) // A page is already in previous position
                {
                    ImageView imageView = previousFragment.imageView;
                    if(imageView != null && imageView.getDrawable() != null)
                    {
                        setLoadingVisibility(View.GONE);
                    }
                    else
                    {
                        setLoadingVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    setLoadingVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // The first selection (lastPosition -1), or reselecting the same page, always shows
            // the spinner.
            if(!(loadingAnimation == null))
            {
                setLoadingVisibility(View.VISIBLE);
            }
        }

        // Neighbours come from the pager's current item rather than from position. instantiateItem
        // returns the fragment for that index, so the side pages are reset to unzoomed before they
        // can be swiped in.
        int currentPage = pager.getCurrentItem();
        if(currentPage > 0)
        {
            previousFragment = (SlideshowPageFragment) mAdapter.instantiateItem(pager, currentPage - 1);
            TouchImageView previousImage = previousFragment.imageView;
            if(previousImage != null)
            {
                previousImage.resetZoom();
            }
        }

        // The last page (index count - 1) has no next page; with 5 photos, page 4 skips this
        // block.
        if(currentPage < mAdapter.getCount() - 1)
        {
            nextFragment = (SlideshowPageFragment) mAdapter.instantiateItem(pager, currentPage + 1);
            TouchImageView nextImage = nextFragment.imageView;
            if(nextImage != null)
            {
                nextImage.resetZoom();
            }
        }

        // Stored last so the next call can tell the swipe direction.
        lastPosition = position;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        FujiSuperToastManager.getInstance().onActivityPaused(this);
        // Snapshot for onResume; currentOrientation changes only in onCreate, so the two can
        // differ only after recreation.
        savedOrientation = currentOrientation;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        OverlayPhotoElement currentPhotoElement;
        String photoUrl;
        Uri uri;

        if(!Strings.isEmpty(photos))
        {
            currentPhotoElement = photos[mCurrentItem];
            if(currentPhotoElement != null)
            {
                photoUrl = currentPhotoElement.downloadUrl;
                if(!Strings.isEmpty(photoUrl))
                {
                    uri = Uri.parse(photoUrl);
                }
                else
                {
                    uri = null;
                }

                // local files cannot be downloaded again
                if(uri != null && "file".equalsIgnoreCase(uri.getScheme()))
                {
                    menu.findItem(SlideshowIds.photoDownload).setEnabled(false);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles the answer to downloadPhoto's storage request (code 1). It finds the storage
     * permission's index in perms and repeats the pending action if that permission was granted; a
     * denial is only logged.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);

        int logLevel = Log.logLevel;
        String mLogTag = TAG;

        // The level check keeps String.format from running when debug logging is off.
        if(logLevel <= android.util.Log.DEBUG)
        {
            Log.d(mLogTag, String.format("%s %s", "Request Code:", requestCode));
        }

        // Storage permission request
        if (requestCode == 1)
        {
            int permissionIndex = -1;

            // An empty perms array, as when the request is interrupted, leaves permissionIndex at
            // -1, and nothing further happens.
            if (!Strings.isEmpty(perms))
            {
                int len = perms.length;

                for (int i = 0; i < len; ++i)
                {
                    String perm = perms[i];

                    if (perm != null)
                    {
                        if (perm.equals("android.permission.WRITE_EXTERNAL_STORAGE"))
                        {
                            permissionIndex = i;
                            break;
                        }
                    }
                }
            }

            if (permissionIndex != -1)
            {
                // grantResults parallels perms, so the same index gives this permission's result;
                // 0 means granted.
                if (grantResults[permissionIndex] == 0)
                {
                    downloadPhoto(pendingMenuItemId);
                }
                else
                {
                    logLevel = Log.logLevel;
                    mLogTag = TAG;

                    if (logLevel <= android.util.Log.WARN)
                    {
                        Log.warn(mLogTag, "Permission WRITE EXTERNAL STORAGE is denied");
                    }
                }
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // True only when the activity was recreated in a different orientation; the toast manager
        // gets it along with this activity.
        boolean rotationChanged = (savedOrientation != currentOrientation);

        FujiSuperToastManager.getInstance().onActivityResumed(this, rotationChanged);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // After recreation onCreate reads this value into savedOrientation and compares it with
        // the new configuration.
        outState.putInt("orientation", currentOrientation);
        outState.putInt("menu_item_id", pendingMenuItemId);
    }

    /**
     * Loads photos, click handler, start position, cookies and yid. The extras either are the data
     * themselves or hold data_bundle_id, in which case the data comes from DataBundleCache. A
     * missing or empty bundle at either step finishes the activity.
     */
    @Override
    public final void readIntent()
    {
        super.readIntent();
        Intent intent = getIntent();
        Bundle dataBundle = intent.getExtras();

        if (dataBundle == null || dataBundle.size() == 0)
        {
            finish();
            return;
        }

        SparseArray<Bundle> map = DataBundleCache.bundles;

        if (dataBundle.containsKey("data_bundle_id"))
        {
            int bundleId = dataBundle.getInt("data_bundle_id");

            // An id with no cached entry gives null, which the next check turns into finish().
            dataBundle = map.get(bundleId);
        }

        if (dataBundle == null || dataBundle.size() == 0)
        {
            finish();
            return;
        }

        Bundle photoBundle = dataBundle;
        Parcelable[] photoParcelables = photoBundle.getParcelableArray("key_slideshow_photos");

        if (!Strings.isEmpty(photoParcelables))
        {
            // Each parcelable is cast to OverlayPhotoElement, so the array must hold only that
            // type; a missing or empty array leaves photos unchanged.
            photos = new OverlayPhotoElement[photoParcelables.length];

            for (int i = 0; i < photoParcelables.length; ++i)
            {
                photos[i] = (OverlayPhotoElement)photoParcelables[i];
            }
        }

        clickHandler = photoBundle.getString("key_slideshow_click_handler");
        // getInt gives 0 for an absent key, so the slideshow then starts at the first photo.
        mCurrentItem = photoBundle.getInt("key_slideshow_position");
        cookies = photoBundle.getStringArray("key_slideshow_cookies");
        yid = photoBundle.getString("key_slideshow_yid");
    }

    /**
     * Builds the adapter from photos and cookies. Only when a pager view and photos exist does it
     * configure the pager and install a tap detector that toggles the caption overlay and toolbar.
     */
    @Override
    public final void setupPager()
    {
        mAdapter = new SlideshowPagerAdapter(getSupportFragmentManager(), photos);
        mAdapter.setCookies(cookies);

        if (pager != null && !Strings.isEmpty(photos))
        {
            // Keeps one page on each side of the current one loaded.
            pager.setOffscreenPageLimit(1);
            pager.setAdapter(mAdapter);
            pager.setOnPageChangeListener(this);
            pager.setCurrentItem(mCurrentItem);
            // 32 dp converted to pixels for this display; at density 2.0 the margin is 64 px.
            int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, (getBaseContext().getResources().getDisplayMetrics()));
            pager.setPageMargin(pageMargin);

            // Page 0 gets an explicit call so its caption and spinner are set even if selecting
            // the already-current first page raises no page change.
            if (mCurrentItem == 0)
            {
                onPageSelected(0);
            }

            // Clamps mCurrentItem into 0..count-1; with 5 photos, 7 becomes 4 and -2 becomes 0.
            if(mCurrentItem >= mAdapter.getCount())
            {
                mCurrentItem = mAdapter.getCount() - 1;
            }

            if(mCurrentItem < 0)
            {
                mCurrentItem = 0;
            }

            gestureListener = new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public final boolean onSingleTapConfirmed(MotionEvent motionEvent)
                {
                    // Both checks need the container and the toolbar to agree; in any mixed state,
                    // or when the container is INVISIBLE, a tap changes nothing.
                    boolean captionContainerShowing = captionContainer.getVisibility() == View.VISIBLE && toolbar.isShown();
                    boolean captionContainerHidden = captionContainer.getVisibility() == View.GONE && !toolbar.isShown();

                    if (captionContainerShowing)
                    {
                        // The overlay tasks are posted to handler rather than run inside the touch
                        // callback; they are null until findViews creates them.
                        handler.post(hideOverlayTask);
                    }
                    else
                    if (captionContainerHidden)
                    {
                        handler.post(showOverlayTask);
                    }

                    // Returning true marks the single tap as consumed.
                    return true;
                }

                @Override
                public final boolean onDown(MotionEvent motionEvent)
                {
                    return false;
                }
            };
            GestureDetector gestureDetector = new GestureDetector(this, gestureListener);
            pager.setGestureDetector(gestureDetector);
        }
    }

    /**
     * Binds the pager, the caption container and its text views, and blocks overlay clicks when a
     * click handler was given. It also finds the spinner and creates the show and hide overlay
     * tasks used by the tap listener.
     */
    @Override
    public final void findViews()
    {
        super.findViews();
        pager = (SlideshowPager)findViewById(SlideshowIds.vpSlideshow);
        captionContainer = (CaptionContainer)findViewById(SlideshowIds.rlCustomCaptionContainer);
        // Caption views are looked up inside captionContainer, so the layout must contain it.
        senderText = (TextView)captionContainer.findViewById(SlideshowIds.overlaySender);
        subjectText = (TextView)captionContainer.findViewById(SlideshowIds.overlaySubject);
        timeText = (TextView)captionContainer.findViewById(SlideshowIds.overlayTime);
        snippetText = (TextView)captionContainer.findViewById(SlideshowIds.overlaySnippet);

        if (!Strings.isEmpty(clickHandler))
        {
            findViewById(SlideshowIds.overlayContainer).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // clicks on the overlay are consumed without further action
                }

            });
        }

        mFirstScroll = true;

        loadingAnimation = (ImageView)findViewById(SlideshowIds.loading_animation);

        hideOverlayTask = new HideOverlayRunnable(this);
        showOverlayTask = new ShowOverlayRunnable(this);
    }

    @Override
    public final int getLayoutResId()
    {
        return SlideshowLayout.activity_actionbar_overlay_slide_show;
    }
}
