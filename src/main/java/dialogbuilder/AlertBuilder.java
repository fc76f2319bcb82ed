/*
 * Collects an alert's settings in a public AlertParams and turns them into an AndroidX AlertDialog
 * in create(). Each button setter stores the text and listener together and returns the builder
 * for chaining. The title and message have no setter, so callers assign them directly on params.
 * Each create() builds a new dialog from the params as they stand at that moment.
 */
package dialogbuilder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import dialogparams.AlertParams;

/**
 * Gathers an alert dialog's title, message and buttons in its params, then creates the dialog in
 * the given theme; a button without text is left off.
 */
public class AlertBuilder {
    /**
     * Public and final so callers can fill fields directly; every dialog built afterwards reads
     * this same object.
     */
    public final AlertParams params = new AlertParams();
    private final Context context;
    private final int theme;

    public AlertBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    public AlertBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.neutralButtonText = text;
        params.neutralButtonListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme)
                .setTitle(params.title)
                .setMessage(params.message);
        // Null text skips the button even when a listener was set, so a listener given with null
        // text is dropped.
        if (params.positiveButtonText != null) {
            builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            builder.setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        }
        if (params.neutralButtonText != null) {
            builder.setNeutralButton(params.neutralButtonText, params.neutralButtonListener);
        }
        return builder.create();
    }
}
