/*
 * Maps each RecognitionState ordinal to a case number from 1 to 4, so a switch over the enum can
 * branch on a fixed int. A constant that is missing at run time throws NoSuchFieldError, which is
 * caught and skipped.
 */
package expo.modules.speechrecognition;

public abstract /* synthetic */ class RecognitionStateSwitchMap {
    public static final int[] $SwitchMap$expo$modules$speechrecognition$RecognitionState;

    static {
        // Sized to the enum's current constant count; any slot not set below stays 0.
        int[] ordinals = new int[RecognitionState.values().length];
        try {
            ordinals[RecognitionState.INACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[RecognitionState.STARTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[RecognitionState.ACTIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[RecognitionState.STOPPING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$expo$modules$speechrecognition$RecognitionState = ordinals;
    }
}
