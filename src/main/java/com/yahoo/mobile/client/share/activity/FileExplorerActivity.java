/*
 * Lets the user pick one file from external storage, or start the camera or gallery, and hands the
 * choice back to the caller through setResult. onCreate restores saved state and reads intent
 * extras, then initStorageView resolves the storage root, wires the buttons and rebuilds pathStack
 * from the starting path before the first browsePath call. browsePath fills the parallel
 * entryNames and entryPaths lists, either from a real directory or from a virtual view keyed by
 * IMAGES_PATH, VIDEOS_PATH or AUDIO_PATH, and binds them to the list or the grid. onItemClick maps
 * a tapped position back to entryPaths and then browses deeper, starts a capture or pick, or
 * finishes with the selection, while back handling pops pathStack. The filter dialog reports
 * checked types through onFilterChanged, which narrows the files shown outside the media modes.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.R;
import com.yahoo.mobile.client.share.camera.CameraHelper;
import com.yahoo.mobile.client.share.customviews.FilePickerFilterDialogFragment;
import com.yahoo.mobile.client.share.customviews.FilterDialogHelper;
import com.yahoo.mobile.client.share.logging.LogWriter;
import com.yahoo.mobile.client.share.util.FileType;
import com.yahoo.mobile.client.share.util.FileTypeHelper;
import com.yahoo.mobile.client.share.util.EmptyChecks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

/**
 * Serves as the item click listener for both the list and the grid, and as the FilterDialogHelper
 * that the filter dialog calls back into.
 */
public class FileExplorerActivity extends FragmentActivity implements AdapterView.OnItemClickListener, FilterDialogHelper {

    private static final String LOG_TAG = "FileExplorerActivity";

    /**
     * When true, the root listing leaves out the DROPBOX_PATH entry; it is static, so its value is
     * shared by every instance of this activity.
     */
    private static boolean dropboxHidden = false;


    /**
     * Set in onCreate when the CUSTOM_EXPLORER_NAME extra equals CUSTOM_EXPLORER_FILTER, ignoring
     * case. It hides the filter button, adds AUD to selectedTypes, and drops the camera, images,
     * videos and DROPBOX_PATH shortcuts from the root listing.
     */
    private boolean customAudioFilter = false;
    /**
     * browsePath sets all three mode flags together, so at most one is true. They pick the virtual
     * view, limit listed files to one FileType, and choose the grid when image or video mode is
     * on.
     */
    private boolean imageMode;
    private boolean videoMode;
    private boolean audioMode;
    /**
     * Parallel to fileTypes: index i is true when fileTypes[i] is checked in the filter dialog. It
     * is saved and restored across recreation.
     */
    private boolean[] filterChecked;

    /**
     * Types that files must match outside the media modes; an empty list means no filtering. It is
     * rebuilt by updateFilterTypes.
     */
    private List<FileType> selectedTypes = new ArrayList<FileType>();

    /**
     * Order matters: filterChecked indexes into this array, and initStorageView takes index 1 as
     * the audio type.
     */
    private static FileType[] fileTypes = { FileType.DOC, FileType.AUD, FileType.IMG, FileType.MOV };


    /**
     * Null is tolerated, so the dialog can call this with whatever handle it holds.
     */
    @Override
    public void dismissDialog(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Expands the checkbox array into selectedTypes. DOC pulls in PDF, PPT and XLS as well, so
     * {true,false,true,false} yields [DOC, PDF, PPT, XLS, IMG]. checked must be no longer than
     * fileTypes, or fileTypes[i] overruns.
     */
    private void updateFilterTypes(boolean[] checked) {
        selectedTypes.clear();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                selectedTypes.add(fileTypes[i]);
                if (FileType.DOC == fileTypes[i]) {
                    selectedTypes.add(FileType.PDF);
                    selectedTypes.add(FileType.PPT);
                    selectedTypes.add(FileType.XLS);
                }
            }
        }
    }

    /**
     * Keeps the new checks for onSaveInstanceState, then re-lists the current location. It passes
     * false so the back stack is left as it is.
     */
    @Override
    public void onFilterChanged(boolean[] checked) {
        filterChecked = checked;
        updateFilterTypes(checked);

        browsePath(currentPath, false);

    }

    // Filter Dialog local vars
    private FilePickerFilterDialogFragment filterDialog;

    /**
     * Does nothing until onCreate has built filterDialog; the tag lets the fragment manager
     * identify the shown dialog.
     */
    final void showFilterDialog() {
        if (filterDialog != null) {
            FragmentManager fm = getSupportFragmentManager();
            filterDialog.show(fm, "FilePickerFilterDialogFragment");
        }
    }
    //  end Filter Dialog

    private static final String TAKE_PHOTO_PATH = "take.photo.path";
    /**
     * These keys are stored in entryPaths next to real file paths and name no directory.
     * onItemClick compares them with equalsIgnoreCase, while browsePath and back handling use
     * startsWith, because currentPath gains a trailing separator, e.g. "images.path/".
     */
    private static final String TAKE_VIDEO_PATH = "take.video.path";
    private static final String IMAGES_PATH = "images.path";
    private static final String VIDEOS_PATH = "videos.path";
    private static final String AUDIO_PATH = "audio.path";
    private static final String DROPBOX_PATH = "dropbox.path";
    private static final String PHOTO_OR_GALLERY_PATH = "photo_or_gallery.path";

    private Context appContext;
    private Activity activity;

    /**
     * Absolute storage root, always with a trailing separator once set, so equalsIgnoreCase checks
     * against currentPath and pathString can match "…/0/" forms.
     */
    private String sdcardPath = null;

    /**
     * Parallel lists: entryNames feeds the adapters and entryPaths[pos] is what onItemClick acts
     * on, so every add must touch both at the same index.
     */
    private List<String> entryNames = null;
    private List<String> entryPaths = null;

    /**
     * Location currently shown; after a successful browsePath it ends with a separator. It may be
     * a virtual key such as "audio.path/".
     */
    private String currentPath = null;
    /**
     * Location shown before the last successful browse; browsePath pushes it when updateBackStack
     * is true.
     */
    private String previousPath = null;

    /**
     * Locations to return to on back. initStorageView seeds it with the separator and with each
     * ancestor directory; virtual keys may also sit in it.
     */
    private Stack<String> pathStack = new Stack<String>();

    /**
     * Both views exist in the layout; browsePath binds the grid in image or video mode and the
     * list otherwise.
     */
    private ListView listView = null;
    private GridView gridView = null;

    private Button backButton;

    private Button filterButton;

    /**
     * Passed unchanged to CameraHelper.recordVideo for the capture request with code 2.
     */
    private static long videoMaxSize = 0;
    private static int videoDuration = 0;

    /**
     * Bundle keys for onSaveInstanceState and onCreate; pathStack itself is not saved and is
     * rebuilt from the restored path.
     */
    private static final String SAVE_CURRENT_PATH = "current_path";
    private static final String SAVE_IMAGE = "is_image";
    private static final String SAVE_VIDEO = "is_video";
    private static final String SAVE_AUDIO = "is_audio";
    private static final String SAVE_FILTER_CHECKBOX = "filter.options.checked";

    /**
     * Intent extra keys read in onCreate; CUSTOM_EXPLORER_FILTER is used both as the expected
     * value of the name extra and as a key for a start path.
     */
    private static final String CUSTOM_EXPLORER_NAME = "custom_file_explorer";
    private static final String CUSTOM_EXPLORER_FILTER = "custom_audio_filter";
    /**
     * Optional intent extra naming the directory to open when no path was restored.
     */
    private static final String EXTRA_CURRENT_DIRECTORY = "selected_directory_path";

    /**
     * Handles the header button, following the same three cases as onBackPressed, but at the root
     * it re-lists the root instead of cancelling.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (LogWriter.logLevel <= android.util.Log.DEBUG) {
                LogWriter.debug(LOG_TAG, "  --> backClickListener()");
            }

            // If this is a returning path, just process the previous paths.
            if (currentPath.startsWith(IMAGES_PATH) || currentPath.startsWith(VIDEOS_PATH)
                            || currentPath.startsWith(AUDIO_PATH)) {
                // From a virtual images, videos or audio view, going back always returns to the
                // storage root.
                browsePath(sdcardPath, false);
            } else if (pathStack.isEmpty() || sdcardPath.equalsIgnoreCase(currentPath)) {
                // At the root, or with nothing to pop, the root is listed again and the label is
                // reset.
                backButton.setText("Choose Photo");
                browsePath(sdcardPath, false);
            }  else {
                // Otherwise the top of the stack is popped and shown; false keeps browsePath from
                // pushing it back.
                previousPath = pathStack.pop();
                browsePath(previousPath, false);
            }
        }
    };

    /**
     * Finishes without calling setResult here, so the caller receives the activity's default
     * result.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (LogWriter.logLevel <= android.util.Log.DEBUG) {
                LogWriter.debug(LOG_TAG, "  --> cancelClickListener()");
            }

            finish();
        }
    };

    /**
     * Opens the filter dialog; the button is disabled by browsePath in the media modes and in
     * custom audio mode.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (LogWriter.logLevel <= android.util.Log.DEBUG) {
                LogWriter.debug(LOG_TAG, "  --> filterClickListener()");
            }

            showFilterDialog();
        }
    };

    /**
     * Saves enough to rebuild the screen: path, mode flags and filter checks. onCreate reads them
     * before initStorageView uses them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LogWriter.info(LOG_TAG, "onSaveInstanceState");

        outState.putString(SAVE_CURRENT_PATH, currentPath);
        outState.putBoolean(SAVE_IMAGE, imageMode);
        outState.putBoolean(SAVE_VIDEO, videoMode);
        outState.putBoolean(SAVE_AUDIO, audioMode);
        outState.putBooleanArray(SAVE_FILTER_CHECKBOX, filterChecked);

    }

    /**
     * Restores state and reads extras first, because initStorageView needs customAudioFilter,
     * currentPath and the mode flags already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        appContext = getApplicationContext();

        setContentView(R.layout.file_explorer_view);
        findViewById(R.id.file_explorer_view).setBackgroundColor(getResources().getColor(android.R.color.white));

        // On recreation the saved path and modes win; initStorageView later rebuilds the back
        // stack from this path.
        if (savedInstanceState != null) {
            currentPath = savedInstanceState.getString(SAVE_CURRENT_PATH);
            imageMode = savedInstanceState.getBoolean(SAVE_IMAGE);
            videoMode = savedInstanceState.getBoolean(SAVE_VIDEO);
            audioMode = savedInstanceState.getBoolean(SAVE_AUDIO);
            filterChecked = savedInstanceState.getBooleanArray(SAVE_FILTER_CHECKBOX);
        }

        // A fresh start gets all-false checks, so selectedTypes stays empty and every file is
        // listed; restored checks are expanded into types.
        if (filterChecked == null) {
            filterChecked = new boolean[fileTypes.length];
        } else {
            updateFilterTypes(filterChecked);
        }

        if (filterDialog == null) {
            filterDialog = new FilePickerFilterDialogFragment();
        }

        // Builds the dialog from the current checks and registers this activity as its helper, so
        // onFilterChanged and dismissDialog get called.
        filterDialog = FilePickerFilterDialogFragment.newInstance(filterChecked);
        filterDialog.setHelper(this);

        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null) {
            String customFilter = extras.getString(CUSTOM_EXPLORER_NAME);

            // Turns on audio-only mode when the caller asks for it by name.
            if (CUSTOM_EXPLORER_FILTER.equalsIgnoreCase(customFilter)) {
                customAudioFilter = true;
            }

            // A non-empty value here replaces any restored path as the place to start.
            String pathToStart = extras.getString(CUSTOM_EXPLORER_FILTER);
            if (!EmptyChecks.isEmpty(pathToStart)) {
                currentPath = pathToStart;
            }

        }

        // Must run last, because it needs the values read above.
        initStorageView();
    }

    /**
     * Resolves the storage root, sets up the buttons and views, rebuilds the back stack from
     * currentPath, then shows the first listing. It finishes the activity early when storage is
     * unavailable.
     */
    private void initStorageView() {

        // Check path to the external storage (sdcard) of the phone.
        File sdcardPathFile = Environment.getExternalStorageDirectory();

        String storageState = Environment.getExternalStorageState();

        // A mounted volume is accepted, and so is a read-only one with a non-empty path; any other
        // state shows a toast and closes the activity.
        if (sdcardPathFile != null && (Environment.MEDIA_MOUNTED.equals(storageState)
                || (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState) && !EmptyChecks
                        .isEmpty(sdcardPathFile.getAbsolutePath())))) {
            sdcardPath = sdcardPathFile.getAbsolutePath();
            if (!sdcardPath.endsWith(File.separator)) {
                sdcardPath = sdcardPath + File.separator;
            }
        } else {
            // Notify the external storage not available
            try {
                Toast msg = Toast
                                .makeText(
                                                getApplicationContext(),
                                                R.string.no_external_storage_directory,
                                                Toast.LENGTH_SHORT);
                msg.show();
            } catch (InflateException e) {
                if (LogWriter.logLevel >= android.util.Log.ERROR) {
                    LogWriter.error(LOG_TAG, "Error showing toast", e);
                }
            }
            // Returning keeps the code below from running with a null sdcardPath.
            finish();
            return;
        }

        String selectedDirLocation;
        // The EXTRA_CURRENT_DIRECTORY extra, when present, is only used if no path was restored or
        // passed in onCreate.
        if (getIntent().hasExtra(EXTRA_CURRENT_DIRECTORY)) {
            selectedDirLocation = getIntent().getStringExtra(
                            EXTRA_CURRENT_DIRECTORY);
        } else {
            selectedDirLocation = sdcardPath;
        }

        // Initialize both listView and gridView. Either one will be displayed at runtime.
        listView = (ListView) findViewById(R.id.fList);
        gridView = (GridView) findViewById(R.id.fGrid);

        // Add click listener for display path button on top of the UI.
        backButton = (Button) findViewById(R.id.fBackButton);
        backButton.setOnClickListener(backClickListener);
        // Index 0 of getCompoundDrawables is the left drawable, so the layout must give the back
        // button one; it is tinted header_blue here.
        backButton.getCompoundDrawables()[0].setColorFilter(appContext.getResources().getColor(R.color.header_blue), PorterDuff.Mode.SRC_ATOP);

        // Add click listener for navigation button "Cancel"
        Button cancelButton = (Button) findViewById(R.id.bCancel);
        cancelButton.setOnClickListener(cancelClickListener);

        /* Add click listener for navigation button "Filter" */
        filterButton = (Button) findViewById(R.id.bFilter);
        // Audio-only mode forces AUD into selectedTypes and removes the filter button, so the user
        // cannot widen the filter.
        if (customAudioFilter) {
            selectedTypes.add(fileTypes[1]);
            filterButton.setVisibility(View.GONE);
        } else {
            filterButton.setOnClickListener(filterClickListener);
        }

        // Restore the route user left last time,
        // and show the corresponding lists / grid.
        if (EmptyChecks.isEmpty(currentPath)) {
            // With no starting path, the extra or the storage root is used, and the layout's
            // default view visibility is kept.
            currentPath = selectedDirLocation;
        } else if (imageMode || videoMode) {
            // A restored image or video mode uses the grid and keeps filtering off, matching what
            // browsePath will show.
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            filterButton.setEnabled(false);
        } else {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // Rebuild the back stack from the segments of the starting path.
        String[] pathSegments = currentPath.split(File.separator);
        // For "/storage/emulated/0/" the split gives ["", "storage", "emulated", "0"]. The loop
        // pushes "/storage/" and "/storage/emulated/", while the last segment is the current
        // location and is skipped. A DCIM segment pushes the images or videos key instead, so back
        // returns to that view.
        pathStack.push(File.separator);
        for (int i=1; i < pathSegments.length - 1; i++) {
            if (pathSegments[i].equalsIgnoreCase(Environment.DIRECTORY_DCIM)) {
                if (imageMode) {
                    pathStack.push(IMAGES_PATH);
                } else if (videoMode) {
                    pathStack.push(VIDEOS_PATH);
                }
            } else {
                pathStack.push(pathStack.peek() + pathSegments[i] + File.separator);
            }
        }

        // When the start is the Download folder, the matching virtual view is pushed so back
        // returns there and not to the storage root.
        if (pathSegments[pathSegments.length-1].equalsIgnoreCase(Environment.DIRECTORY_DOWNLOADS)) {
            if (imageMode) {
                pathStack.push(IMAGES_PATH);
            } else if (videoMode) {
                pathStack.push(VIDEOS_PATH);
            } else if (audioMode) {
                pathStack.push(AUDIO_PATH);
            }
        }

        // Seeds previousPath with the nearest ancestor before the first browse.
        previousPath = pathStack.peek();

        // Display files and directories under the selected location on list view.
        browsePath(currentPath, false);
    }


    /**
     * True when the named public directory lists at least one entry; hidden files count too.
     */
    private boolean hasFilesIn(String dir) {
        return !EmptyChecks.isEmpty(new File(
                        Environment.getExternalStoragePublicDirectory(dir)
                                        .getPath()).listFiles());
    }

    /**
     * True as soon as any entry is a directory or has the given type. A Downloads folder holding
     * one subfolder and no images therefore still counts for IMG.
     */
    private boolean containsFileType(File[] fileList, FileType type) {
        boolean res = false;
        if (!EmptyChecks.isEmpty(fileList)) {
            for (File file : fileList) {
                if (file.isDirectory() || type == FileTypeHelper.getFileType(file.getName())) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Drops entries with an empty name or path, always skipping both lists together so they stay
     * aligned.
     */
    private void addEntry(String name, String path) {
        if (EmptyChecks.isEmpty(name) || EmptyChecks.isEmpty(path)) {
            return;
        }
        entryNames.add(name);
        entryPaths.add(path);
    }


    /**
     * Appends names and paths to the entry lists, sorting each first when ignoreSorted is true.
     * Both hold children of one directory, so ordering paths by full path matches ordering names
     * with the trailing separator removed, which keeps index i of each list on the same entry.
     */
    private void addSortedEntries(List<String> names, List<String> paths,
                    boolean ignoreSorted) {

        if (names == null || paths == null) {
            return;
        }

        if (ignoreSorted) {
            Collections.sort(names, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return String.CASE_INSENSITIVE_ORDER.compare(stripTrailingSeparator(lhs),
                                    stripTrailingSeparator(rhs));
                }
            });
            Collections.sort(paths, String.CASE_INSENSITIVE_ORDER);
        }

        entryNames.addAll(names);
        entryPaths.addAll(paths);
    }

    /**
     * Turns "Music/" into "Music", so folder names compare as their bare names.
     */
    private static String stripTrailingSeparator(String name) {
        return name.endsWith(File.separator) ? name.substring(0, name.length() - 1) : name;
    }

    /**
     * Returns the text before the first separator: "a/b/c" gives "a". An absolute path such as
     * "/a/b" yields the empty segment before the leading separator. Empty input gives null.
     */
    static String firstPathSegment(String path) {
        if (EmptyChecks.isEmpty(path)){
            return null;
        }

        String[] pathSegments = path.split(File.separator);
        if (! EmptyChecks.isEmpty(pathSegments)) {
            return pathSegments[0];
        }
        return null;
    }

    /**
     * Rebuilds the entry lists for pathString and binds them to the list or grid. A virtual key
     * produces a fixed set of shortcut folders, and a real path lists its visible children. Only
     * when something was built does currentPath move; with updateBackStack true the old location
     * is pushed as well. A failed listing leaves the screen unchanged, shows a toast, and at the
     * storage root finishes the activity.
     */
    private void browsePath(String pathString, boolean updateBackStack) {

        // Set once the entry lists have been filled for the new location.
        boolean addedDotDotEntry = false;

        // Every browse sends an op type 0 tracking broadcast.
        trackEvent(this, "com.yahoo.mobile.android.TRACK.FileExplorerActivity", appContext.getApplicationInfo().packageName, 0);
        // Images view: Pictures when non-empty, then Pictures/Screenshots and DCIM/Camera when
        // present, then Downloads when it holds an image or a folder, then the gallery shortcut.
        if (pathString.startsWith(IMAGES_PATH)) {
            imageMode = true;
            videoMode = false;
            audioMode = false;

            entryNames = new ArrayList<String>();
            entryPaths = new ArrayList<String>();

            if (hasFilesIn(Environment.DIRECTORY_PICTURES)) {
                entryNames.add(Environment.DIRECTORY_PICTURES + File.separator);
                entryPaths.add(Environment
                                                .getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_PICTURES)
                                                .getPath());
            }
            //Show subdirectories under other pictures folder.
            File[] optionalPictureFolders = new File(Environment
                            .getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getPath()).listFiles();
            // Only a Screenshots subfolder is shown; other Pictures subfolders are reached through
            // the Pictures entry.
            if (!EmptyChecks.isEmpty(optionalPictureFolders)) {
                for (File folder : optionalPictureFolders) {
                    if (folder.isDirectory()) {
                        if ("Screenshots".equalsIgnoreCase(folder.getName())) {
                            entryNames.add(folder.getName() + File.separator);
                            entryPaths.add(folder.getPath());
                        }
                    }
                }
            }
            //Show subdirectories under other DCIM folder.
            File[] optionalDCIMFolders = new File(Environment
                            .getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM).getPath()).listFiles();
            // Only DCIM/Camera is shown; the DCIM folder itself is hidden from plain listings
            // below.
            if (!EmptyChecks.isEmpty(optionalDCIMFolders)) {
                for (File folder : optionalDCIMFolders) {
                    if (folder.isDirectory()) {
                        if ("Camera".equalsIgnoreCase(folder.getName())) {
                        entryNames.add(folder.getName() + File.separator);
                        entryPaths.add(folder.getPath());
                        }
                    }
                }
            }

            File[] rootDownlodList = new File(Environment
                            .getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS).getPath()).listFiles();
            // containsFileType also accepts any subfolder, so Downloads can show up with no image
            // in it directly.
            if (containsFileType(rootDownlodList, FileType.IMG)) {
                entryNames.add(Environment.DIRECTORY_DOWNLOADS + File.separator);
                entryPaths.add(Environment
                                                .getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOWNLOADS)
                                                .getPath());
            }
            // Goes last, so the system gallery picker is always available even when no folder
            // qualified.
            entryNames.add(appContext.getString(R.string.choose_photos_or_gallery));
            entryPaths.add(PHOTO_OR_GALLERY_PATH);
            // Media views use a fixed type, so filtering is turned off.
            filterButton.setEnabled(false);
            // The virtual view is always rendered, even when it ends up holding only the gallery
            // entry.
            addedDotDotEntry = true;
        } else if (pathString.startsWith(VIDEOS_PATH)) {
            imageMode = false;
            videoMode = true;
            audioMode = false;

            entryNames = new ArrayList<String>();
            entryPaths = new ArrayList<String>();

            if (hasFilesIn(Environment.DIRECTORY_MOVIES)) {
                entryNames.add(Environment.DIRECTORY_MOVIES + File.separator);
                entryPaths.add(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_MOVIES).getPath());
            }

          //Show subdirectories under other DCIM folder.
            File[] optionalDCIMFolders = new File(Environment
                            .getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM).getPath()).listFiles();
            if (!EmptyChecks.isEmpty(optionalDCIMFolders)) {
                for (File folder : optionalDCIMFolders) {
                    if (folder.isDirectory()) {
                        if ("Camera".equalsIgnoreCase(folder.getName())) {
                        entryNames.add(folder.getName() + File.separator);
                        entryPaths.add(folder.getPath());
                        }
                    }
                }
            }

            File[] rootDownlodList = new File(Environment
                            .getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS).getPath()).listFiles();

            if (containsFileType(rootDownlodList, FileType.MOV)) {
                entryNames.add(Environment.DIRECTORY_DOWNLOADS + File.separator);
                entryPaths.add(Environment
                                                .getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOWNLOADS)
                                                .getPath());
            }

            entryNames.add(appContext.getString(R.string.choose_photos_or_gallery));
            entryPaths.add(PHOTO_OR_GALLERY_PATH);
            filterButton.setEnabled(false);
            addedDotDotEntry = true;
        } else if (pathString.startsWith(AUDIO_PATH)) {
            imageMode = false;
            videoMode = false;
            audioMode = true;

            entryNames = new ArrayList<String>();
            entryPaths = new ArrayList<String>();

            if (hasFilesIn(Environment.DIRECTORY_MUSIC)) {
                entryNames.add(Environment.DIRECTORY_MUSIC + File.separator);
                entryPaths.add(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_MUSIC).getPath());
            }
            if (hasFilesIn(Environment.DIRECTORY_ALARMS)) {
                entryNames.add(Environment.DIRECTORY_ALARMS + File.separator);
                entryPaths.add(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_ALARMS).getPath());
            }
            if (hasFilesIn(Environment.DIRECTORY_NOTIFICATIONS)) {
                entryNames.add(Environment.DIRECTORY_NOTIFICATIONS + File.separator);
                entryPaths.add(Environment
                                                .getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_NOTIFICATIONS)
                                                .getPath());
            }
            if (hasFilesIn(Environment.DIRECTORY_RINGTONES)) {
                entryNames.add(Environment.DIRECTORY_RINGTONES + File.separator);
                entryPaths.add(Environment
                                                .getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_RINGTONES)
                                                .getPath());
            }

            File[] rootDownlodList = new File(Environment
                            .getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS).getPath()).listFiles();
            if (containsFileType(rootDownlodList, FileType.AUD)) {
                entryNames.add(Environment.DIRECTORY_DOWNLOADS + File.separator);
                entryPaths.add(Environment
                                                .getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOWNLOADS)
                                                .getPath());
            }
            filterButton.setEnabled(false);
            addedDotDotEntry = true;
        } else {
            // A real directory; a path that is not one, or cannot be read, gives an empty or null
            // listing and ends in the failure toast below.
            File directory = new File(pathString);
            File[] files = directory.listFiles();
            if (! EmptyChecks.isEmpty(files)) {
                // Presorted with fileComparator; the case-insensitive sort in addSortedEntries
                // only replaces this order when ignoreSorted stays true.
                Arrays.sort(files, fileComparator);
            }

            if (!EmptyChecks.isEmpty(files)) {
                List<String> dirNames = null;
                List<String> dirPaths = null;
                List<String> fileNames = null;
                List<String> filePaths = null;
                // Image and video matches set this false, so those listings keep the
                // fileComparator order; other listings are re-sorted by name.
                boolean ignoreSorted = true;

                for (File file : files) {

                    // Do not display hidden files.
                    if (file.isHidden()) {
                        // Hidden entries are skipped before the lists are created, so a folder
                        // holding only hidden files counts as empty.
                        continue;
                    }


                    // The lists are created lazily on the first visible entry, which also marks
                    // the browse as successful.
                    if (!addedDotDotEntry) {
                        addedDotDotEntry = true;
                        entryNames = new ArrayList<String>();
                        entryPaths = new ArrayList<String>();
                        dirNames = new ArrayList<String>();
                        dirPaths = new ArrayList<String>();
                        fileNames = new ArrayList<String>();
                        filePaths = new ArrayList<String>();
                        // Check if the current location is root of SDCard.
                        if (sdcardPath.equalsIgnoreCase(pathString)) {
                            gridView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            imageMode = false;
                            videoMode = false;
                            audioMode = false;

                            if (!customAudioFilter) {
                                addEntry(appContext.getString(R.string.take_photo), TAKE_PHOTO_PATH);
                                addEntry(appContext.getString(R.string.take_video), TAKE_VIDEO_PATH);
                                addEntry(appContext.getString(R.string.images_folder), IMAGES_PATH);
                                addEntry(appContext.getString(R.string.videos_folder), VIDEOS_PATH);
                            }

                            addEntry(appContext.getString(R.string.audio_folder), AUDIO_PATH);
                            // Downloads is added at the root whether or not it has content; its
                            // real folder is hidden from the listing below.
                            entryNames.add(Environment.DIRECTORY_DOWNLOADS + File.separator);
                            entryPaths.add(Environment
                                            .getExternalStoragePublicDirectory(
                                                            Environment.DIRECTORY_DOWNLOADS)
                                            .getPath());

                            if (!customAudioFilter && !dropboxHidden) {
                                addEntry(appContext.getString(R.string.dropbox_title), DROPBOX_PATH);
                            }
                        }
                    }
                    String fileName = file.getName();
                    // Standard media folders, DCIM, Downloads, Screenshots and Camera are
                    // reachable through the shortcuts, so they are left out of plain listings at
                    // any depth.
                    if (file.isDirectory()) {
                        // Hide movie, picture and music folder.
                        if (Environment.DIRECTORY_MOVIES
                                        .equalsIgnoreCase(fileName)
                                        || Environment.DIRECTORY_PICTURES
                                                        .equalsIgnoreCase(fileName)
                                        || Environment.DIRECTORY_MUSIC
                                                        .equalsIgnoreCase(fileName)
                                        || Environment.DIRECTORY_ALARMS
                                                        .equalsIgnoreCase(fileName)
                                        || Environment.DIRECTORY_NOTIFICATIONS
                                                        .equalsIgnoreCase(fileName)
                                        || Environment.DIRECTORY_RINGTONES
                                                        .equalsIgnoreCase(fileName)
                                        // Hide system folder DCIM
                                        || Environment.DIRECTORY_DCIM.equalsIgnoreCase(fileName)
                                        // Hide system folder Downloads
                                        || Environment.DIRECTORY_DOWNLOADS.equalsIgnoreCase(fileName)
                                        || "Screenshots".equalsIgnoreCase(fileName)
                                        || "Camera".equalsIgnoreCase(fileName) ) {
                            // Skip this folder in case we handle it separately.
                            continue;
                        }

                        dirNames.add(file.getName() + File.separator);
                        dirPaths.add(file.getPath());
                    } else {
                        // Inside a folder opened from a media view the mode stays on, so only that
                        // type is listed, e.g. only images under DCIM/Camera.
                        if (imageMode) {
                            if (FileType.IMG == FileTypeHelper.getFileType(file.getName())) {
                                fileNames.add(file.getName());
                                filePaths.add(file.getPath());
                                ignoreSorted = false;
                            }
                        } else if (videoMode) {
                            if (FileType.MOV == FileTypeHelper.getFileType(file.getName())) {
                                fileNames.add(file.getName());
                                filePaths.add(file.getPath());
                                ignoreSorted = false;
                            }
                        } else if (audioMode) {
                            if (FileType.AUD == FileTypeHelper.getFileType(file.getName())) {
                                fileNames.add(file.getName());
                                filePaths.add(file.getPath());
                            }
                        } else {
                            // Outside the media modes, an empty selectedTypes lists every file;
                            // otherwise the type, taken here from the full path, must be selected.
                            if (selectedTypes.contains(FileTypeHelper.getFileType(file.getPath()))
                                            || selectedTypes.isEmpty()) {
                                fileNames.add(file.getName());
                                filePaths.add(file.getPath());
                            }
                        }
                    }
                }
                // At the root with no files and no active filter there is nothing to narrow, so
                // filter stays off. Media modes also disable it; any other case enables it, unless
                // audio-only mode keeps it hidden.
                if (sdcardPath.equalsIgnoreCase(pathString)
                                && (fileNames == null || fileNames.isEmpty()) && selectedTypes.isEmpty()) {
                    filterButton.setEnabled(false);
                } else {
                    if (imageMode || videoMode || audioMode ) {
                        filterButton.setEnabled(false);
                    } else {
                        if (!customAudioFilter) {
                            filterButton.setEnabled(true);
                        }
                    }
                }
                // Folders go before files; each group is sorted separately when ignoreSorted is
                // true.
                addSortedEntries(dirNames, dirPaths, ignoreSorted);
                addSortedEntries(fileNames, filePaths, ignoreSorted);
            }
        }

        // Commit the move only after a listing was built, so a failed browse leaves currentPath
        // and the stack unchanged.
        if (addedDotDotEntry) {
            previousPath = currentPath;
            currentPath = pathString;

            // contains keeps the stack free of duplicates when a location is visited again.
            if (updateBackStack && !pathStack.contains(previousPath)) {
                pathStack.push(previousPath);
            }

            // Normalises to a trailing separator, e.g. "images.path" becomes "images.path/"; the
            // startsWith checks still match.
            if (!currentPath.endsWith(File.separator)) {
                currentPath = currentPath + File.separator;
            }

            // The root test compares pathString, which must already end in the separator to equal
            // sdcardPath.
            if (sdcardPath.equalsIgnoreCase(pathString)) {
                backButton.setText(appContext.getString(R.string.choose_file));
            } else if (pathString.startsWith(IMAGES_PATH)) {
                backButton.setText(appContext.getString(R.string.images_folder));
            } else if (pathString.startsWith(VIDEOS_PATH)) {
                backButton.setText(appContext.getString(R.string.videos_folder));
            } else if (pathString.startsWith(AUDIO_PATH)) {
                backButton.setText(appContext.getString(R.string.audio_folder));
            } else {
                // Labels a real folder with its last path segment: "…/0/Download/" shows as
                // "Downloads".
                String[] pathText = currentPath.split(File.separator);

                if (! EmptyChecks.isEmpty(pathText)) {
                    String folderName = pathText[pathText.length-1];
                    if (folderName.equalsIgnoreCase("Download")) {
                        folderName = "Downloads";
                    }
                    backButton.setText(folderName);
                }
            }

            // The grid adapter gets both lists and the mode flags; the list adapter gets only
            // names, since onItemClick reads paths from entryPaths.
            if (imageMode || videoMode) {
                gridView.setAdapter(new FileGridAdapter(getApplicationContext(),
                                entryNames, entryPaths, imageMode, videoMode));
                gridView.setOnItemClickListener(this);
            } else {
                listView.setAdapter(new FileListAdapter(
                                getApplicationContext(), entryNames));
                listView.setOnItemClickListener(this);
            }

            // A folder whose files were all filtered out still moves and shows an empty list, with
            // a hint toast.
            if (entryNames.isEmpty()) {
                Toast msg = Toast
                                .makeText(
                                                getApplicationContext(),
                                                R.string.no_files_filter_type,
                                                Toast.LENGTH_SHORT);
                msg.show();
            }

        }

        if (!addedDotDotEntry) {
            // An empty storage root leaves nothing to choose, so the activity closes; elsewhere
            // the previous listing stays on screen.
            if (sdcardPath != null && sdcardPath.equals(pathString)) {
                try {
                    Toast errorMsg = Toast
                                    .makeText(
                                                    getApplicationContext(),
                                                    R.string.no_files_in_sdcard,
                                                    Toast.LENGTH_SHORT);
                    errorMsg.show();
                } catch (InflateException e) {
                    if (LogWriter.logLevel >= android.util.Log.ERROR) {
                        LogWriter.error(LOG_TAG, "Error showing toast", e);
                    }
                }
                finish();
            } else {
                try {
                    Toast errorMsg = Toast
                                    .makeText(
                                                    getApplicationContext(),
                                                    R.string.no_files_in_folder,
                                                    Toast.LENGTH_SHORT);
                    errorMsg.show();
                } catch (InflateException e) {
                    if (LogWriter.logLevel >= android.util.Log.ERROR) {
                        LogWriter.error(LOG_TAG, "Error showing toast", e);
                    }
                }
            }
        }
    }

    /**
     * Maps a request code to the URI of the result. Code 0 is the gallery pick and 2 the video
     * recording, both read from the intent data; code 1 asks CameraHelper for the photo URI. Any
     * other code gives null.
     */
    public static Uri getResultUri(Context context, Intent intent, int requestCode) {

        Uri uri = null;
        switch (requestCode) {
        case 0:
            uri = intent.getData();
            break;
        case 1:
            // Picture taken with the camera.
            uri = CameraHelper.getPictureUri(context, intent);
            break;
        case 2:
            uri = intent.getData();
            break;
        }
        return uri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored and the explorer stays open.
        if (resultCode == RESULT_OK) {
            Uri uri = getResultUri(appContext, data, requestCode);

            if (uri != null) {
                // The name is the last segment of the URI path. length() is the size of a file at
                // that path and 0 when none exists there; the absolute path extra is passed as
                // null.
                File pickedFile = new File(uri.getPath());
                if (pickedFile != null) {
                    int resultFlag = 0;
                    if (data != null) {
                        // The returned intent's flags are passed on to the caller unchanged.
                        resultFlag = data.getFlags();
                    }
                    finishWithSelection(pickedFile.getName(),
                                        pickedFile.length(), null,
                                        uri, resultCode, resultFlag);
                }
            }
            return;
        }

    }

    /**
     * Packs the choice into the result intent and finishes; the DROPBOX_PATH extra is always false
     * on this path. fileSize is boxed, so it is stored as a Long extra.
     */
    private void finishWithSelection(String fileName, Long fileSize, String absolutePath, Uri uri, int resultCode,
                    int flags) {

        Intent intent = new Intent();
        intent.putExtra("selected_file_name", fileName);
        intent.putExtra("selected_file_size", fileSize);
        intent.putExtra("selected_file_absolute_path", absolutePath);
        intent.putExtra("selected_file_dropbox", false);
        intent.setData(uri);
        intent.setFlags(flags);
        setResult(resultCode, intent);
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // pos indexes entryPaths directly, which relies on the adapters having been built from the
        // aligned entryNames.
        String pathToBrowse = entryPaths.get(pos);

        if (TAKE_PHOTO_PATH.equalsIgnoreCase(pathToBrowse)) {
            // Open camera to capture an image.
            if (LogWriter.logLevel <= android.util.Log.DEBUG) {
                LogWriter.debug(LOG_TAG, "  --> take new photo");
            }
            trackEvent(activity, "com.yahoo.mobile.android.TRACK.FileExplorerActivity", appContext.getApplicationInfo().packageName, 1);
            // Request code 1 must match the photo case in getResultUri.
            CameraHelper.takePicture(activity, 1);

        } else if (TAKE_VIDEO_PATH.equalsIgnoreCase(pathToBrowse)) {
            // Open camera to capture a video.
            if (LogWriter.logLevel <= android.util.Log.DEBUG) {
                LogWriter.debug(LOG_TAG, "  --> take new video");
            }
            trackEvent(activity, "com.yahoo.mobile.android.TRACK.FileExplorerActivity", appContext.getApplicationInfo().packageName, 2);
            // Request code 2 must match the video case in getResultUri.
            CameraHelper.recordVideo(activity, 2, videoMaxSize, videoDuration);

        } else if (IMAGES_PATH.equalsIgnoreCase(pathToBrowse)) {
            // The grid is shown before browsing, and the virtual key is pushed onto the back
            // stack.
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            browsePath(pathToBrowse, true);

        } else if (VIDEOS_PATH.equalsIgnoreCase(pathToBrowse)) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            browsePath(pathToBrowse, true);

        } else if (AUDIO_PATH.equalsIgnoreCase(pathToBrowse)) {
            browsePath(pathToBrowse, true);
        } else if (DROPBOX_PATH.equalsIgnoreCase(pathToBrowse)) {
            // Result code 3 with the extra set to true tells the caller to open that picker
            // itself; no file is returned.
            Intent intent = new Intent();
            intent.putExtra("selected_file_dropbox", true);
            setResult(3, intent);
            finish();
        } else if (PHOTO_OR_GALLERY_PATH.equalsIgnoreCase(pathToBrowse)) {

            trackEvent(activity, "com.yahoo.mobile.android.TRACK.FileExplorerActivity", appContext.getApplicationInfo().packageName, 0);
            // Request code 0 sends the picked gallery image through getResultUri's intent-data
            // case.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 0);
        } else {
            File pickedFile = new File(pathToBrowse);
            // Readable folders are opened and pushed onto the stack; unreadable files or folders
            // only show a toast and keep the current listing.
            if (pickedFile.isDirectory()) {
                if (pickedFile.canRead()) {
                    browsePath(pathToBrowse, true);
                } else {
                    try {
                        Toast errorMsg = Toast
                                        .makeText(
                                                        getApplicationContext(),
                                                        R.string.read_access_denied_folder,
                                                        Toast.LENGTH_SHORT);
                        errorMsg.show();
                    } catch (InflateException e) {
                        if (LogWriter.logLevel >= android.util.Log.ERROR) {
                            LogWriter.error(LOG_TAG, "Error showing toast", e);
                        }
                    }
                }
            } else if (pickedFile.isFile()) {
                if (pickedFile.canRead()) {
                    Uri uri = Uri.fromFile(pickedFile);
                    // A readable file finishes with a file URI, its size and absolute path, and
                    // RESULT_OK.
                    finishWithSelection(pickedFile.getName(),
                                    pickedFile.length(),
                                    pickedFile.getAbsolutePath(), uri,
                                    Activity.RESULT_OK, 0);

                } else {
                    try {
                        Toast errorMsg = Toast
                                        .makeText(
                                                        getApplicationContext(),
                                                        R.string.read_access_denied_file,
                                                        Toast.LENGTH_SHORT);
                        errorMsg.show();
                    } catch (InflateException e) {
                        if (LogWriter.logLevel >= android.util.Log.ERROR) {
                            LogWriter.error(LOG_TAG, "Error showing toast", e);
                        }
                    }

                }
            } else {
                try {
                    Toast errorMsg = Toast
                                    .makeText(
                                                    getApplicationContext(),
                                                    R.string.unknown_error,
                                                    Toast.LENGTH_SHORT);
                    errorMsg.show();
                } catch (InflateException e) {
                    if (LogWriter.logLevel >= android.util.Log.ERROR) {
                        LogWriter.error(LOG_TAG, "Error showing toast", e);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From a virtual view, back goes to the storage root; at the root, or with an empty stack,
        // the activity is cancelled; otherwise the stack is popped and shown.
        if (currentPath.startsWith(IMAGES_PATH) || currentPath.startsWith(VIDEOS_PATH)
                        || currentPath.startsWith(AUDIO_PATH)) {
            browsePath(sdcardPath, false);
        } else if (pathStack.isEmpty() || sdcardPath.equalsIgnoreCase(currentPath)) {

            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        } else {
            previousPath = pathStack.pop();
            browsePath(previousPath, false);
        }

    }


    /**
     * Treats a touch as outside when it lies beyond the decor view by more than the window touch
     * slop. With slop 16 and width 720, x=737 is outside and x=736 is not.
     */
    private boolean isOutsideTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        int slop = ViewConfiguration.get(getApplicationContext())
                        .getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();

        return (x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView
                        .getHeight() + slop));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A touch outside the window closes the explorer without setting a result here.
        if (isOutsideTouch(event)) {
            finish();
            return true;
        }

        return super.onTouchEvent(event);
    }

    /** disable the search button. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // If SEARCH button was clicked,
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Ignore the event.
            return true;
        }
        // Otherwise, perform default operation.
        return (super.onKeyDown(keyCode, event));
    }

    /**
     * Consumes the search key release as well, so neither the press nor the release reaches the
     * default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // If SEARCH button was clicked,
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Ignore the event.
            return true;
        }
        // Otherwise, perform default operation.
        return (super.onKeyUp(keyCode, event));
    }


    /**
     * Shared comparator used to presort each directory listing in browsePath before it is split
     * into folders and files.
     */
    static Comparator<File> fileComparator = new FileSortComparator();

    /**
     * Sends a broadcast whose action is filter, with the app id and op type as extras, only to
     * receivers holding the given permission. Op type 0 is sent on each browse and on gallery
     * pick, 1 on take photo, and 2 on take video.
     */
    private void trackEvent(Activity activity, String filter, String appId, int opType) {
        Intent intent = new Intent(filter);
        intent.putExtra("appId", appId);
        intent.putExtra("trackEvent", opType);
        activity.sendBroadcast(intent, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP");
    }
}
