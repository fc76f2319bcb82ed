/*
 * Carries one activity lifecycle or memory-trim state as a value object. The state is fixed at
 * construction and is null when the no-argument constructor is used.
 */
package com.yahoo.uda.yi13n.internal;

public final class LifeCycleData extends kotlinx.coroutines.rx3.LifeCycleDataBase {
    /**
     * Null when built with the no-argument constructor, so readers must check it before switching
     * on it.
     */
    public final ActivityState activityState;

    public enum ActivityState {
        ACTIVITY_CREATED,
        ACTIVITY_PAUSED,
        ACTIVITY_DESTROYED,
        ACTIVITY_RESUMED,
        ACTIVITY_STARTED,
        ACTIVITY_STOPPED,
        ACTIVITY_SAVESTATE,
        TRIM_MEMORY_BACKGROUND,
        TRIM_MEMORY_COMPLETE,
        TRIM_MEMORY_MODERATE,
        TRIM_MEMORY_RUNNING_CRITICAL,
        TRIM_MEMORY_RUNNING_LOW,
        TRIM_MEMORY_RUNNING_MODERATE,
        TRIM_MEMORY_UI_HIDDEN,
        UNKNOWN;

        @Override
        public String toString() {
            // Returns a fixed label per constant. Code that matches these labels should compare
            // against this output rather than name(), since the two need not agree. Every constant
            // has a case, so the empty default is not reached.
            switch (this) {
                case ACTIVITY_DESTROYED:
                    return "ACTIVITY_DESTROYED";
                case ACTIVITY_CREATED:
                    return "ACTIVITY_CREATED";
                case ACTIVITY_RESUMED:
                    return "ACTIVITY_RESUMED";
                case ACTIVITY_PAUSED:
                    return "ACTIVITY_PAUSED";
                case ACTIVITY_STARTED:
                    return "ACTIVITY_STARTED";
                case ACTIVITY_STOPPED:
                    return "ACTIVITY_STOPPED";
                case ACTIVITY_SAVESTATE:
                    return "ACTIVITY_SAVESTATE";
                case UNKNOWN:
                    return "UNKNOWN";
                case TRIM_MEMORY_RUNNING_MODERATE:
                    return "TRIM_MEMORY_RUNNING_MODERATE";
                case TRIM_MEMORY_RUNNING_CRITICAL:
                    return "TRIM_MEMORY_RUNNING_CRITICAL";
                case TRIM_MEMORY_RUNNING_LOW:
                    return "TRIM_MEMOY_RUNNING_LOW";
                case TRIM_MEMORY_UI_HIDDEN:
                    return "TRIM_MEMORY_UI_HIDDEN";
                case TRIM_MEMORY_BACKGROUND:
                    return "TRIM_MEMORY_BACKGROUND";
                case TRIM_MEMORY_COMPLETE:
                    return "TRIM_MEMORY_COMPLETE";
                case TRIM_MEMORY_MODERATE:
                    return "TRIM_MEMORY_MODERATE";
                default:
                    return "";
            }
        }
    }

    public LifeCycleData() {
        this.activityState = null;
    }

    /**
     * Any state, including UNKNOWN or null, is stored as given without checks.
     */
    public LifeCycleData(ActivityState activityState) {
        this.activityState = activityState;
    }
}
