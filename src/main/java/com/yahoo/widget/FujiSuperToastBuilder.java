/*
 * Builds and shows a styled toast. The constructor inflates the toast layout and keeps its child
 * views. The caller then sets toastType, duration and darkTheme, calls setIcon if needed, and
 * calls applyStyle. applyStyle colours the views, picks the icon background by type and passes
 * everything to the shared FujiSuperToastManager to show on the UI thread. Because applyStyle
 * reads the icon and button visibility, setIcon and any button setup must come before it.
 */
package com.yahoo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.fuji.R;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.ExpandTouchAreaRunnable;
import com.yahoo.mobile.client.share.util.HandlerUtil;
import com.yahoo.mobile.client.share.util.ShareUtil;

public class FujiSuperToastBuilder {
    public final Context context;
    /**
     * False selects the light colours and backgrounds throughout applyStyle.
     */
    public boolean darkTheme = false;
    public final View dividerView;
    public int duration;
    public final ViewGroup dismissView;
    public final ViewGroup iconContainer;
    public final ImageView iconView;
    public final TextView buttonView;
    public final TextView messageView;
    public final ViewGroup toastView;
    /**
     * Chooses the icon background and the divider rule: 1 is attention, 3 warning, 4 feature cue,
     * 5 info, and any other value success.
     */
    public int toastType;

    @SuppressLint("InflateParams")
    public FujiSuperToastBuilder(Context context2) {
        this.context = context2;
        // Inflated with no parent, so the root's layout parameters from the XML are not applied at
        // this point.
        this.toastView = (ViewGroup) LayoutInflater.from(context2).inflate(R.layout.fuji_super_toast, null);
        this.messageView = (TextView) this.toastView.findViewById(R.id.toast_message);
        this.buttonView = (TextView) this.toastView.findViewById(R.id.toast_button);
        this.iconContainer = (ViewGroup) this.toastView.findViewById(R.id.toast_icon_container);
        this.iconView = (ImageView) this.toastView.findViewById(R.id.toast_icon);
        View animatedView = this.toastView.findViewById(R.id.toast_animated_icon);
        this.dividerView = this.toastView.findViewById(R.id.divider);
        ImageView imageView = (ImageView) this.toastView.findViewById(R.id.dismiss_icon);
        this.dismissView = (ViewGroup) this.toastView.findViewById(R.id.toast_dismiss);
        ProgressBar progressBar = (ProgressBar) this.toastView.findViewById(R.id.fuji_progress_bar);
        TextView textView = (TextView) this.toastView.findViewById(R.id.progress_percentage);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context2, R.drawable.fuji_super_toast_circular_progress_bar));
        int defaultValue = ShareUtil.DEFAULT_VALUE;
        // Enlarges the touch area of the toast button once the layout is done
        this.toastView.post(new ExpandTouchAreaRunnable(R.dimen.fuji_super_toast_button_extra_touch_area, R.dimen.fuji_super_toast_button_extra_touch_area, R.dimen.fuji_super_toast_button_extra_touch_area, R.dimen.fuji_super_toast_button_extra_touch_area, context2, this.buttonView, this.toastView));
    }

    @NonNull
    public final void setIcon(@Nullable Drawable drawable) {
        // A null drawable changes nothing, so the icon keeps whatever visibility the layout gave
        // it.
        if (drawable != null) {
            this.iconContainer.setVisibility(View.VISIBLE);
            this.iconView.setVisibility(View.VISIBLE);
            this.iconView.setImageDrawable(drawable);
        }
    }

    /**
     * Colours depend on darkTheme. The divider shows only for type 5 when the icon is visible; in
     * every other case it is GONE.
     */
    public final void applyStyle() {
        if (this.toastType == 5 && this.iconContainer.getVisibility() == View.VISIBLE) {
            this.dividerView.setVisibility(View.VISIBLE);
            this.dividerView.setBackgroundColor(ContextCompat.getColor(this.context, this.darkTheme ? R.color.fuji_inkwell : R.color.fuji_pebble));
        } else {
            this.dividerView.setVisibility(View.GONE);
        }
        if (this.buttonView.getVisibility() == View.VISIBLE) {
            this.buttonView.setTextColor(ContextCompat.getColor(this.context, this.darkTheme ? R.color.fuji_sky : R.color.fuji_dory));
        }
        this.messageView.setTextColor(ContextCompat.getColor(this.context, this.darkTheme ? R.color.fuji_grey_hair : R.color.fuji_batcave));
        FujiSuperToastManager manager = FujiSuperToastManager.getInstance();
        ViewGroup viewGroup = this.toastView;
        int i = this.toastType;
        Drawable drawable = null;
        // For example, toastType 5 with darkTheme true gives the dark info background, while type
        // 2 or 0 reaches the default branch and gets the success background.
        if (i != 1) {
            if (i != 5) {
                switch (i) {
                    case 3:
                        drawable = ContextCompat.getDrawable(this.context, R.drawable.fuji_toast_icon_bg_warning);
                        break;
                    case 4:
                        drawable = ContextCompat.getDrawable(this.context, R.drawable.fuji_toast_icon_bg_feature_cue);
                        break;
                    default:
                        drawable = ContextCompat.getDrawable(this.context, R.drawable.fuji_toast_icon_bg_success);
                        break;
                }
            } else {
                drawable = ContextCompat.getDrawable(this.context, this.darkTheme ? R.drawable.fuji_toast_icon_bg_info_dark : R.drawable.fuji_toast_icon_bg_info_light);
            }
        } else {
            drawable = ContextCompat.getDrawable(this.context, R.drawable.fuji_toast_icon_bg_attention);
        }
        // Duration is read now, so changing it after applyStyle has no effect on this toast.
        int toastDuration = this.duration;
        ViewGroup iconContainer = this.iconContainer;
        Drawable background = ContextCompat.getDrawable(this.context, this.darkTheme ? R.drawable.fuji_toast_bg_dark : R.drawable.fuji_toast_bg_light);
        // showing is set before the activity check, so it is true even when no toast is shown
        // below.
        manager.showing = true;
        // Without an activity nothing is shown; a warning is logged only when the log level admits
        // WARN.
        if (ShareUtil.isEmpty(manager.activity)) {
            if (Log.logLevel <= android.util.Log.WARN) {
                Log.w("FujiSuperToast", "Can't show toast. No active activity.");
            }
        } else {
            HandlerUtil.runOnUiThread(new ShowToastRunnable(manager, viewGroup, drawable, iconContainer, background, toastDuration));
        }
        // Posted rather than run directly, so it runs on a later pass of the view's message queue,
        // not within this call.
        this.messageView.post(new ToastMessageRunnable(this));
        // 2 is View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE, so accessibility services announce
        // message changes right away.
        this.messageView.setAccessibilityLiveRegion(2);
    }
}
