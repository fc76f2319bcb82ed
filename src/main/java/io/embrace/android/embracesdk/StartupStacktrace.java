package io.embrace.android.embracesdk;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A stacktrace sample with its timestamp and offset.
 */
public class StartupStacktrace {
    /**
     * Short serialized names are used for each field.
     */
    @SerializedName("ts")
    private final long timestamp;
    @SerializedName("o")
    private final long offset;
    @SerializedName("tt")
    private List<String> lines;

    public StartupStacktrace(long timestamp,
                             long offset,
                             List<String> lines) {

        this.timestamp = timestamp;
        this.offset = offset;
        // The list is copied, so later changes to the caller's list do not affect this sample. A
        // null list throws here.
        this.lines = new ArrayList<>(lines);
    }

    /**
     * Lines will be set to null if the lines match the argument's.
     *
     * @param equivStacktrace The stacktrace to compare against.
     * @return true if the lines were equivalent and emptied. False otherwise.
     */
    public boolean clearLinesIfTheyMatch(@Nullable StartupStacktrace equivStacktrace) {
        // Comparison uses List.equals, so both the order and the content of the lines must match.
        if (equivStacktrace != null
            && equivStacktrace.lines != null
            && lines != null
            && lines.equals(equivStacktrace.getLines())) {
            // Nulling the lines marks this sample as identical to the one it was compared with.
            lines = null;
            return true;
        }

        return false;
    }

    public List<String> getLines() {
        return lines;
    }
}
