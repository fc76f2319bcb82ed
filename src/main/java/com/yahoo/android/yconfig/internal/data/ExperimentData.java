/*
 * Persists experiment definitions as JSON in one app-private file and reads them back as
 * Experiment objects. A single process-wide instance holds the Context used for all file access.
 * The filename comes from the package name, so storing, reading and clearing all touch the same
 * file. Reading joins the file's lines, parses them as a JSONObject and hands that to
 * ExperimentParser.
 */
package com.yahoo.android.yconfig.internal.data;

import android.content.Context;
import android.util.Log;

import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.ExperimentParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentData {
    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully constructed
     * instance.
     */
    private static volatile ExperimentData sInstance;

    /**
     * Context from the first getInstance call, used for every open, write and delete of the
     * experiments file.
     */
    private Context mContext;

    private ExperimentData(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation with volatile on the field. Only the first caller's context is
     * kept, and later contexts are ignored.
     */
    public static ExperimentData getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ExperimentData.class) {
                if (sInstance == null) {
                    sInstance = new ExperimentData(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the parsed experiments, or null when the file is missing, cannot be read or is not
     * valid JSON; each of these failures is logged under the YCONFIG tag.
     */
    public Collection<Experiment> readExperiments() {
        FileInputStream in = null;
        try {
            String filename = getExperimentsFileName();
            in = mContext.openFileInput(filename);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped while joining, which JSON parsing tolerates because
                // newlines outside strings are only whitespace.
                sb.append(line);
            }

            // The stream is closed before parsing and then set to null, so the finally block does
            // not close it a second time.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
                in = null;
            }

            String data = sb.toString();
            JSONObject input = new JSONObject(data);
            ExperimentParser p = new ExperimentParser();
            return p.parse(input);

        } catch (FileNotFoundException e) {
            Log.e("YCONFIG", "Experiments file not found!");
        } catch (IOException e) {
            Log.e("YCONFIG", "Error in reading file!", e);
        } catch (JSONException e) {
            Log.e("YCONFIG", "Error in parsing json", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public void storeAllExperiments(JSONObject rawExperiments) {
        if (rawExperiments != null) {
            String filename = getExperimentsFileName();
            FileOutputStream out = null;
            try {
                out = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
                // Writes the whole JSON text in one call and replaces any earlier content, since
                // MODE_PRIVATE does not append; getBytes uses the platform default charset.
                out.write(rawExperiments.toString().getBytes());
            } catch (IOException e) {
                Log.e("YCONFIG", "Error in writing experiments to file", e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    public void clearExperiments() {
        String filename = getExperimentsFileName();
        // deleteFile returns false when no file exists, so clearing twice logs the error message
        // the second time.
        if (mContext.deleteFile(filename)) {
            Log.w("YCONFIG", "Experiments removed from memory");
        } else {
            Log.w("YCONFIG", "Error in clearing experiments from memory");
        }
    }

    private String getExperimentsFileName() {
        // For a package named a.b the file is a.b.experiments in the app's private files
        // directory.
        return mContext.getPackageName() + ".experiments";
    }
}
