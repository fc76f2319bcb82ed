package dialoglisteners;

import android.content.DialogInterface;

import com.yahoo.widget.dialogs.BaseDialogFragment;

/**
 * A dialog button that reports its code (the confirmation dialog's 1 for yes and 0 for no, the
 * notification dialog's 2) to the dialog fragment's listener as the picked item.
 */
public class DialogButtonClickListener implements DialogInterface.OnClickListener {
    private final BaseDialogFragment fragment;
    private final int code;

    public DialogButtonClickListener(BaseDialogFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onItemPicked(code);
        }
    }
}
