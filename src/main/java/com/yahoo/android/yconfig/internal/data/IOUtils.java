/*
 * Keeps the experiment configuration cache in the app's private files directory and decides which
 * cached copy belongs to which user. Raw responses are written under "<package>.experiments" plus
 * an etag, and parsed data under "<package>.v2" plus an etag. A JSON mapping file ties the default
 * user, each hashed user id and a "latest" slot to an etag, and another JSON file maps layer names
 * to bucket ids. All file work goes through the static context set by init, so init must run
 * first. Most methods are synchronized on the class, so read-modify-write sequences such as a
 * mapping or bucket update don't interleave with other cache access.
 */
package com.yahoo.android.yconfig.internal.data;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.YConfigState;
import com.yahoo.android.yconfig.internal.transport.ResponseMetadata;
import com.yahoo.android.yconfig.internal.utils.StringUtils;
import com.yahoo.android.yconfig.internal.ConfigFetchResult;
import com.yahoo.data.bcookieprovider.BCookieDataProvider;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Strings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IOUtils {

    /**
     * Suffix appended to the experiments base name for the user-to-etag mapping file, e.g.
     * "com.example.app.experimentsYUIDMAP" for package "com.example.app".
     */
    private static final String SUFFIX_YUID_MAPPING = "YUIDMAP";

    /**
     * Suffix for the file holding the JSON object of layer-to-bucket selections.
     */
    private static final String SUFFIX_BUCKET_SELECT = "BUCKETSELECT";

    private static final String SUFFIX_ALL_EXP = "ALLEXP";

    private static final String ERROR_WRITTING_FILE = "Error in writing data to file";

    /**
     * application context used for file access
     */
    private static Context mAppContext;

    /**
     * Stores the application context used for file access
     *
     * @param applicationContext application context
     */
    public static void init(Context applicationContext) {
        // The file methods dereference this field, so they fail if init has not run.
        mAppContext = applicationContext;
    }

    /**
     * The app counts as newly installed while no mapping file exists. The first storeYUIDMapping
     * call creates that file, including the calls made through updateYUIDMapping and
     * clearEtagMapping, and this then turns false.
     */
    public static boolean isFirstInstall() {
        return !IOUtils.doesYUIDMappingFileExist();
    }

    /**
     * Reports whether a specific debugger package is installed. getPackageInfo throws
     * NameNotFoundException when the package is absent, which flips the result to false. It uses
     * the passed context rather than the stored one.
     */
    public static boolean isInternalUser(Context context) {
        boolean exists = true;
        try {
            context.getPackageManager().getPackageInfo("com.yahoo.data.debugger", 0);
        } catch (PackageManager.NameNotFoundException e) {
            exists = false;
        }
        return exists;
    }

    public static synchronized boolean doesYUIDMappingFileExist() {

        String fileName = getYconfigFileName() + SUFFIX_YUID_MAPPING;
        // getFileStreamPath only resolves the name inside the private files directory and doesn't
        // open anything, so this is purely an existence check.
        File file = mAppContext.getFileStreamPath(fileName);

        return file.exists();
    }

    /**
     * Takes a complete file name, not an etag, so callers must pass the name with its base prefix
     * already applied.
     */
    public static synchronized boolean doesFileExist(String fileName) {

        File file = mAppContext.getFileStreamPath(fileName);

        return file.exists();
    }

    /**
     * Reads the mapping file and parses it as one JSON object; lines are joined without
     * separators, which JSON tolerates. Returns null when the file is missing, unreadable or
     * malformed, and the callers in this class treat null as an empty mapping.
     */
    public static synchronized JSONObject readYUIDMapping() {

        FileInputStream stream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder builder;
        String data;

        try {

            stream = mAppContext.openFileInput(getYconfigFileName() + SUFFIX_YUID_MAPPING);
            inputStreamReader = new InputStreamReader(stream);
            bufferedReader = new BufferedReader(inputStreamReader);
            builder = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }

            data = builder.toString();
            return new JSONObject(data);
        } catch (FileNotFoundException fe) {
            Log.d("YCONFIG", "File not found!");
        } catch (IOException ex) {
            Log.e("YCONFIG", "Error in reading file!", ex);
        } catch (JSONException je) {
            return null;
        } finally {
            // Each of the three wrappers is closed on its own guarded path, so a failure closing
            // one still lets the others be closed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
        }
        return null;
    }

    /**
     * store the YUID mapping on every experiments response.
     *
     * @param yuidMappingJson yuid mapping json to store
     */
    public static synchronized void storeYUIDMapping(JSONObject yuidMappingJson) {

        // A null mapping leaves the existing file as it is.
        if (yuidMappingJson == null) {
            return;
        }
        FileOutputStream outputStream = null;

        try {

            // MODE_PRIVATE truncates and replaces the whole file, so callers must pass the
            // complete mapping and not just the changed entries.
            outputStream =
                    mAppContext.openFileOutput(getYconfigFileName() + SUFFIX_YUID_MAPPING,
                            Context.MODE_PRIVATE);
            outputStream.write(yuidMappingJson.toString().getBytes());
        } catch (IOException ex) {
            Log.e("YCONFIG", ERROR_WRITTING_FILE, ex);
        } finally {
            //close file
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }//end finally
    }

    /**
     * Delete all files in the files directory whose name contains the package name
     */
    private static void deleteAllCacheFiles() {
        try {
            File filesDir = mAppContext.getFilesDir();

            if (filesDir != null && filesDir.isDirectory()) {
                // get all the files from a directory
                String[] oldFiles = filesDir.list();
                // list() returns null when the directory can't be read, and nothing is deleted
                // then.
                if (oldFiles == null) {
                    return;
                }
                for (String file : oldFiles) {

                    if (file.contains(mAppContext.getPackageName())) {
                        deleteFile(file);
                    }
                }
            }
        } catch (Exception ex) {
            YConfigState.getInstance();
            Log.e("YCONFIG", "Exception while deleting cache files", ex);
        }
    }

    /**
     * Returns the base name of the experiments cache files
     */
    private static String getYconfigFileName() {
        // Etags and suffixes are appended with no separator: package "com.example.app" with etag
        // "abc" gives "com.example.app.experimentsabc".
        return mAppContext.getPackageName() + ".experiments";
    }

    /**
     * remove file from memory.
     *
     * @param filename name of the file to be deleted
     */
    public static synchronized boolean deleteFile(String filename) {

        // Context.deleteFile returns false when the file doesn't exist as well as when deletion
        // fails, so a false result doesn't tell the two apart.
        boolean deleted = mAppContext.deleteFile(filename);

        if (deleted) {
            Log.verbose("YCONFIG", "File removed from memory");
        } else {
            Log.verbose("YCONFIG", "Error in clearing data from memory");
        }

        return deleted;
    }

    /**
     * Store json response.
     *
     * @param jsonResponse experiment json response
     * @param etag         etag associated with it, used to write the file into
     */
    public static synchronized void storeExpResponse(JSONObject jsonResponse, String etag) {

        // A null response writes nothing. A write failure is logged and reported as an IO error
        // through the error logger when one is set; it is not thrown.
        if (jsonResponse == null) {
            return;
        }
        FileOutputStream outputStream = null;

        try {

            // The etag is part of the file name, so readV1CachedExpByEtag and deleteFileByEtag
            // need the identical etag string to find this file.
            outputStream =
                    mAppContext.openFileOutput(getYconfigFileName() + etag, Context.MODE_PRIVATE);
            outputStream.write(jsonResponse.toString().getBytes());
        } catch (IOException ex) {
            Log.warn(ERROR_WRITTING_FILE, etag);
            YConfigState.getInstance();
            if (YConfigState.errorLogger != null) {
                ConfigManagerError error =
                        new ConfigManagerError(ConfigManagerError.Category.IO, ex.toString());
                Map<String, Object> errordata = new HashMap<>();
                errordata.put("exp_det", "Write to cache failure");
                YConfigState.errorLogger.logError(error.getCode(), errordata);
            }
        } finally {
            //close file
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }//end finally
    }

    /**
     * Store the parsed data string under the given etag.
     *
     * @param data parsed data to store
     * @param etag etag associated with it, used to write the file into
     */
    public static synchronized boolean storeParsedData(String data, String etag) {
        // Empty data writes nothing and returns false. A write failure is logged and reported
        // through the error logger when one is set, rather than thrown.
        if (StringUtils.isEmpty(data)) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = mAppContext.openFileOutput(getParsedDataFileName() + etag,
                    Context.MODE_PRIVATE);
            outputStream.write(data.getBytes());
        } catch (IOException ex) {
            Log.warn(ERROR_WRITTING_FILE, etag);
            YConfigState.getInstance();
            if (YConfigState.errorLogger != null) {
                ConfigManagerError error =
                        new ConfigManagerError(ConfigManagerError.Category.IO, ex.toString());
                Map<String, Object> errordata = new HashMap<>();
                errordata.put("exp_det", "Write to cache parsed data failure");
                YConfigState.errorLogger.logError(error.getCode(), errordata);
            }
        } finally {
            //close file
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }//end finally
        return true;
    }

    /**
     * Return the parsed data cache file name
     */
    public static String getParsedDataFileName() {
        // Parsed data uses this separate base, e.g. "com.example.app.v2abc" for etag "abc", so it
        // never collides with the raw response file of the same etag.
        return mAppContext.getPackageName() + ".v2";
    }

    /**
     * Check whether parsed data cache file exist or not
     *
     * @param etag
     * @return
     */
    public static synchronized boolean doesV2CachedFileExist(String etag) {
        // Built with the same naming as storeParsedData, so true means a parsed copy was written
        // for exactly this etag.
        String fileName = getParsedDataFileName() + etag;
        File file = mAppContext.getFileStreamPath(fileName);

        return file.exists();
    }

    /**
     * Delete specified parsed data cached file
     *
     * @param etag
     */
    public static synchronized void deleteV2FileByEtag(String etag) {
        // Skips empty etags, which would otherwise resolve to the bare base name.
        if (StringUtils.isEmpty(etag)) {
            return;
        }
        String fileName = getParsedDataFileName() + etag;
        deleteFile(fileName);
    }

    /**
     * check wether the bucket selection data exists or not
     *
     * @return true if file exists in the internal directory
     */
    public static synchronized boolean doesBucketSlectionFileExist() {

        String fileName = getYconfigFileName() + SUFFIX_BUCKET_SELECT;
        File file = mAppContext.getFileStreamPath(fileName);

        return file.exists();
    }

    /**
     * reads the bucket selections from file
     *
     * @return json object of current selection
     */
    public static synchronized JSONObject readBucketSelection() {

        // Same read pattern as readYUIDMapping. It returns the layer-to-bucket object, or null if
        // the file is missing, unreadable or not valid JSON.
        FileInputStream stream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder builder;
        String data;

        try {

            stream = mAppContext.openFileInput(getYconfigFileName() + SUFFIX_BUCKET_SELECT);
            inputStreamReader = new InputStreamReader(stream);
            bufferedReader = new BufferedReader(inputStreamReader);
            builder = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }

            data = builder.toString();
            return new JSONObject(data);
        } catch (FileNotFoundException fe) {
            Log.d("YCONFIG", "File not found!");
        } catch (IOException ex) {
            Log.e("YCONFIG", "Error in reading file!", ex);
        } catch (JSONException je) {
            return null;
        } finally {
            //close file
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
        }
        return null;
    }

    /**
     * Persist the bucket selection for the given layer.
     * Does nothing if either argument is empty.
     *
     * @param layerName
     * @param bucketID
     */
    public static synchronized void persistBucketSelection(String layerName, String bucketID) {
        // Reading the current selections and writing them back both happen under the class lock,
        // because readBucketSelection re-enters the same monitor. Concurrent persists therefore
        // don't lose each other's layers.
        if (StringUtils.isEmpty(layerName) || StringUtils.isEmpty(bucketID)) {
            return;
        }
        FileOutputStream outputStream = null;

        JSONObject oldBucketSelection = readBucketSelection();
        // A missing or malformed file starts a fresh object, so unparsable earlier selections are
        // dropped by the next write. Example: with {"L1":"b1"} on disk, persist("L2","b2") writes
        // {"L1":"b1","L2":"b2"}, and persist("L1","b3") then replaces b1 with b3.
        if (oldBucketSelection == null) {
            oldBucketSelection = new JSONObject();
        }

        try {
            oldBucketSelection.put(layerName, bucketID);
        } catch (JSONException e) {
            //silent
        }

        try {

            outputStream = mAppContext.openFileOutput(getYconfigFileName() + SUFFIX_BUCKET_SELECT,
                    Context.MODE_PRIVATE);
            outputStream.write(oldBucketSelection.toString().getBytes());
            Log.info("YCONFIG", "Persist bucket selection " + layerName + " : " + bucketID);
        } catch (IOException ex) {
            Log.e("YCONFIG", ERROR_WRITTING_FILE, ex);
        } finally {
            //close file
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }//end finally
    }

    /**
     * Delete the bucket selection for the given layer.
     * Does nothing if either argument is empty.
     *
     * @param layerName
     * @param bucketID
     */
    public static synchronized void deleteBucketSelection(String layerName, String bucketID) {
        // The bucket id only has to be non-empty and appears in the log. Removal goes by layer
        // name alone, so whatever bucket is stored for that layer is removed.
        if (StringUtils.isEmpty(layerName) || StringUtils.isEmpty(bucketID)) {
            return;
        }
        FileOutputStream outputStream = null;

        JSONObject oldBucketSelection = readBucketSelection();
        if (oldBucketSelection == null) {
            oldBucketSelection = new JSONObject();
        }

        // Removing an absent layer changes nothing, yet the file is still rewritten.
        oldBucketSelection.remove(layerName);

        try {

            outputStream = mAppContext.openFileOutput(getYconfigFileName() + SUFFIX_BUCKET_SELECT,
                    Context.MODE_PRIVATE);
            outputStream.write(oldBucketSelection.toString().getBytes());
            Log.info("YCONFIG", "Persist bucket selection " + layerName + " : " + bucketID);
        } catch (IOException ex) {
            Log.e("YCONFIG", ERROR_WRITTING_FILE, ex);
        } finally {
            //close file
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }//end finally
    }

    /**
     * Remove the file that contains the bucket selection
     */
    public static synchronized boolean deleteBucketSelectionFile() {
        return deleteFile(getYconfigFileName() + SUFFIX_BUCKET_SELECT);
    }

    /**
     * Updates the YUID to etag mapping with the etag of the fetch result and
     * deletes the old cache file once no entry refers to it any more
     *
     * @param fetchResult fetch result with etag associated with it
     */
    public static synchronized void updateYUIDMapping(ConfigFetchResult fetchResult) {
        // A null result does nothing. Otherwise the mapping is written back on every path, even
        // when the etag is empty and nothing changed.
        if (fetchResult != null) {
            JSONObject map = readYUIDMapping();
            if (map == null) {
                map = new JSONObject();
            }
            ResponseMetadata responseMetadata = fetchResult.metadata;
            String ymidFlag = responseMetadata.ymid;
            String etag = responseMetadata.etag;
            if (StringUtils.isEmpty(etag)) {
                //skip yuid mapping update
                storeYUIDMapping(map);
                return;
            }
            try {

                String oldetag;

                // An empty ymid updates the shared "default" slot. Otherwise the key is the hash
                // of the ymid, so raw ids never appear as keys. optString yields "" when the slot
                // was unset.
                if (StringUtils.isEmpty(ymidFlag)) {

                    oldetag = map.optString("default");
                    map.put("default", etag);
                } else {

                    String accountUIDHash = StringUtils.hash(ymidFlag);
                    oldetag = map.optString(accountUIDHash);
                    map.put(accountUIDHash, etag);
                }

                // "latest" moves to the new etag unless the request is a MAIL_FORCE_REFRESH for
                // someone other than the user in the active cookie. A refresh for another account
                // therefore leaves the current user's latest entry in place.
                if (!NetworkRequestType.MAIL_FORCE_REFRESH.equals(fetchResult.requestType)
                        || isActiveUser(ymidFlag)) {
                    map.put("latest", etag);
                }
                // Example: {"default":"e1","latest":"e1"} with an empty ymid and etag "e2" becomes
                // {"default":"e2","latest":"e2"}. No value equals "e1" any more, so
                // "com.example.app.experimentse1" is deleted. Had "latest" stayed "e1", the file
                // would be kept.
                if (!oldetag.equals(etag)) {
                    boolean oldEtagStillUsedByOtherUsers = false;
                    Iterator<String> iterator = map.keys();
                    while (iterator.hasNext()) {
                        // Scans every value after the update, including "latest", so an old etag
                        // still referenced by any user hash or by "latest" survives.
                        if (oldetag.equals(map.optString(iterator.next()))) {
                            oldEtagStillUsedByOtherUsers = true;
                            break;
                        }
                    }

                    if (!oldEtagStillUsedByOtherUsers) {
                        // When the slot was previously unset, oldetag is "" and deleteFileByEtag
                        // returns false without deleting anything. Only the raw response file is
                        // removed here; the ".v2" file for that etag is not touched.
                        deleteFileByEtag(oldetag);
                    }
                }
            } catch (JSONException ex) {
                Log.e("YCONFIG", "yuid mapping update error", ex);
            }
            storeYUIDMapping(map);
        }
    }

    public static boolean isNotifyFetchListeners(ConfigFetchResult forceFetchResult) {
        // Applies the same rule that guards "latest": listeners are notified unless the request
        // was a MAIL_FORCE_REFRESH for a user other than the active one. A null result or missing
        // metadata gives false.
        if (forceFetchResult != null && forceFetchResult.metadata != null) {
            return !NetworkRequestType.MAIL_FORCE_REFRESH.equals(forceFetchResult.requestType)
                    || isActiveUser(forceFetchResult.metadata.ymid);
        }
        return false;
    }

    public static boolean isActiveUser(String userYmid) {
        // Finds the first cookie named Y, case-insensitively, in the bcookie provider's store. It
        // compares the ymid extracted from that cookie's value with the given one, and only that
        // first match is consulted. No such cookie means false.
        for (HttpCookie cookie
                : BCookieDataProvider.getInstance(mAppContext).getCookieData().cookieStore.getCookies()) {
            if (cookie.getName().equalsIgnoreCase("Y")) {
                String currentUserYmid = StringUtils.extractYmid(cookie.getValue());
                return currentUserYmid.equals(userYmid);
            }
        }
        return false;
    }

    /**
     * Resets the default and latest etag entries; the file is not removed
     */
    public static synchronized void clearEtagMapping() {
        // Empties only "default" and "latest". Per-user hash entries and all cache files stay, so
        // readCachedExpByYUID still finds data for a known ymid but returns "" for an empty one.
        JSONObject map = readYUIDMapping();
        if (map == null) {
            map = new JSONObject();
        }
        try {
            map.put("default", "");
            map.put("latest", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        storeYUIDMapping(map);
    }

    /**
     * Reads the cached parsed data mapped to the given user
     *
     * @param ymid
     */
    public static synchronized String readCachedExpByYUID(String ymid) {

        // Looks the user up the same way updateYUIDMapping stores them: an empty ymid reads
        // "default", otherwise the key is the hash of the ymid. The result is the parsed ".v2"
        // data for the mapped etag.
        JSONObject yuidMap = readYUIDMapping();
        if (yuidMap == null) {
            yuidMap = new JSONObject();
        }

        String etag;

        if (StringUtils.isEmpty(ymid)) {
            etag = yuidMap.optString("default");
        } else {
            String accountUIDHash = StringUtils.hash(ymid);
            etag = yuidMap.optString(accountUIDHash);
        }

        // An unmapped user, or a slot cleared by clearEtagMapping, yields "" here. That differs
        // from the null that readParsedDataByEtag returns when the file can't be read.
        if (Strings.isEmpty(etag)) {
            return "";
        }

        return readParsedDataByEtag(etag);
    }

    /**
     * Read all response cached by etag.
     *
     * @param etag etag associated with the file
     */
    public static synchronized String readV1CachedExpByEtag(String etag) {

        // Reads the raw response file for the etag. If the file is missing, openFileInput throws
        // before the builder exists, so the result is null. Any other exception is reported to the
        // error logger when one is set and also gives null. Only the stream is closed.
        FileInputStream stream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder builder = null;

        try {

            stream = mAppContext.openFileInput(getYconfigFileName() + etag);
            inputStreamReader = new InputStreamReader(stream);
            bufferedReader = new BufferedReader(inputStreamReader);
            builder = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (FileNotFoundException fe) {
            Log.d("YCONFIG", "Cached data not found");
        } catch (Exception ex) {
            Log.d("YCONFIG", "error in reading cached data");
            YConfigState.getInstance();
            if (YConfigState.errorLogger != null) {
                ConfigManagerError error =
                        new ConfigManagerError(ConfigManagerError.Category.IO, ex.toString());
                Map<String, Object> errordata = new HashMap<>();
                errordata.put("exp_det", "Read cache failure");
                YConfigState.errorLogger.logError(error.getCode(), errordata);
            }
            return null;
        } finally {
            //close file
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
        }

        if (builder != null) {
            return builder.toString();
        }
        return null;
    }

    /**
     * Read parsed data cached by etag.
     *
     * @param etag etag associated with the file
     */
    public static synchronized String readParsedDataByEtag(String etag) {

        FileInputStream stream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder builder = null;
        // Uses the ".v2" base, so this reads what storeParsedData wrote under the same etag.
        String diskFileName = getParsedDataFileName() + etag;

        try {

            stream = mAppContext.openFileInput(diskFileName);
            inputStreamReader = new InputStreamReader(stream);
            bufferedReader = new BufferedReader(inputStreamReader);
            builder = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (FileNotFoundException fe) {
            // A missing file leaves the builder null and returns null without an error report; IO
            // errors, by contrast, are reported.
            Log.d("YCONFIG", "Cached parsed data not found");
        } catch (IOException ex) {
            Log.d("YCONFIG", "error reading cached parsed data");
            YConfigState.getInstance();
            if (YConfigState.errorLogger != null) {
                ConfigManagerError error =
                        new ConfigManagerError(ConfigManagerError.Category.IO, ex.toString());
                Map<String, Object> errordata = new HashMap<>();
                errordata.put("exp_det", "Read cache parsed data failure");
                YConfigState.errorLogger.logError(error.getCode(), errordata);
            }
            return null;

        } finally {
            //close file
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
        }

        if (builder != null) {
            return builder.toString();
        }
        return null;
    }

    /**
     * Clears the default and latest slots, then deletes every file whose name contains the package
     * name. The mapping file just written is among those deleted, so isFirstInstall reports true
     * afterwards.
     */
    public static synchronized void reset() {
        try {
            /* clear all etag mapping */
            clearEtagMapping();

            deleteAllCacheFiles();
        } catch (Exception ex) {
            YConfigState.getInstance();
            Log.e("YCONFIG", "Exception while reading YUIDMapping!", ex);
        }
    }

    public static synchronized boolean deleteFileByEtag(String etag) {
        // Deletes only the raw response file, "<package>.experiments" plus the etag. Returns false
        // for an empty etag or when nothing was deleted.
        if (StringUtils.isEmpty(etag)) {
            return false;
        }
        String fileName = getYconfigFileName() + etag;
        return deleteFile(fileName);
    }
}
