package com.yahoo.mobile.client.share.search.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.searchresources.Colors;
import com.yahoo.mobile.client.android.searchresources.Ids;
import com.yahoo.mobile.client.android.searchresources.Layouts;
import com.yahoo.mobile.client.android.searchresources.Strings;
import com.yahoo.mobile.client.android.searchresources.Styles;
import com.yahoo.mobile.client.share.search.util.FontUtils;
import com.yahoo.mobile.client.share.search.util.HighlightColors;
import com.yahoo.mobile.client.share.search.util.ViewStyler;

/**
 * A full-screen listening dialog with a microphone, a cancel button, a status line and a
 * volume-driven circle.
 */
public class VoiceDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = VoiceDialog.class.getSimpleName();

    private View rootView;
    private RelativeLayout dialogContainer;
    private TextView microphoneButton;
    private View cancelButton;
    private String statusText;
    private ImageView backgroundImage;
    private AnimatedCircleView circleView;
    private Context context;
    private VoiceDialogListener listener;

    /**
     * blank constructor for DialogFragment
     */
    public VoiceDialog() {

    }

    /**
     * Constructor
     * @param context Context used to create the dialog's views
     * @param voiceDialogListener listener notified of microphone clicks and dismissal
     */
    @SuppressLint("ValidFragment")
    public VoiceDialog(Context context, VoiceDialogListener voiceDialogListener) {
        this.context = context;
        this.listener = voiceDialogListener;
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment restored by the system lacks its context and listener, so it dismisses itself
        // and builds no view; it is not resumed yet, and its state is not saved.
        if (savedInstanceState != null) {
            super.dismiss();
            return null;
        }


        rootView = inflater.inflate(Layouts.yssdk_listening, container, false);

        microphoneButton = (TextView) rootView.findViewById(Ids.microphone);
        microphoneButton.setText(getString(Strings.yssdk_mic_icon));
        microphoneButton.setTypeface(FontUtils.getIconTypeface(context));
        microphoneButton.setOnClickListener(this);

        cancelButton = rootView.findViewById(Ids.cancel_button);
        cancelButton.setClickable(true);
        cancelButton.setOnClickListener(this);
        ViewStyler.applyHighlight(
                new HighlightColors(
                        getResources().getColor(Colors.yssdk_translucent_white),
                        getResources().getColor(Colors.yssdk_white)
                ), cancelButton
        );

        dialogContainer = (RelativeLayout)rootView.findViewById(Ids.listening_dialog);
        backgroundImage = (ImageView)rootView.findViewById(Ids.voice_background);
        // This is a nearly opaque white background.
        backgroundImage.setBackgroundColor(0xFBFFFFFF);
        showStatus(getResources().getString(Strings.yssdk_initializing));
        addCircleView();
        return rootView;
    }

    /**
     * On start, dialog enter with animation
     */
    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null) {
            // The window only exists once the dialog is started, so the animation is set here
            // rather than at creation.
            getDialog().getWindow().setWindowAnimations(Styles.DialogAnimationFade);
        }

    }

    /**
     * Adds circle underneath the microphone
     */
    public void addCircleView() {
        circleView = new AnimatedCircleView(context);
        // The circle stays hidden until the first volume update arrives.
        circleView.setVisibility(View.INVISIBLE);

        if(dialogContainer != null) {
            dialogContainer.addView(circleView);
            // The circle is added after the microphone, so the microphone is raised to stay on top
            // and keep receiving taps.
            microphoneButton.bringToFront();
        }
    }


    /**
     * Show a named status
     *
     * @param name Status
     */
    public void showStatus(String name) {
        this.statusText = name;
        TextView statusTextView = (TextView) rootView.findViewById(Ids.text_listeningStatus);
        if (statusTextView != null) {
            statusTextView.setText(name);
        }
    }

    /**
     * Remove circle behind microphone
     */
    public void removeCircleView() {
        ((RelativeLayout) rootView.findViewById(Ids.listening_dialog)).removeView(circleView);
        // Clearing the field makes later setVolume calls no-ops.
        circleView = null;
    }

    /**
     * Set volume level based on incoming speech input
     * @param spokenVolume Loudness of microphone input
     */
    public void setVolume(float spokenVolume) {
        if(circleView !=null) {
            circleView.setVisibility(View.VISIBLE);
            // The volume is truncated to whole pixels of inflation.
            circleView.setInflate((int) spokenVolume);
        }
    }

    public void disableMicrophone() {
        microphoneButton.setEnabled(false);
    }

    public void enableMicrophone() {
        microphoneButton.setEnabled(true);
    }

    /**
     * Interface for onClick events
     * @param v onClick view selected
     */
    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == microphoneButton) {
            listener.onMicrophoneClicked();
        }
    }

    /**
     * On pause, destroy dialog
     */
    @Override
    public void onPause() {
        // The dialog never survives backgrounding, and dismiss also notifies the listener.
        dismiss();
        super.onPause();
    }

    /**
     * Destroy dialog
     */
    @Override
    public void dismiss() {
        // A dialog recreated by the system has no listener
        if (listener != null) {
            // The listener can be notified more than once, for example once from onPause and again
            // from a cancel tap.
            listener.onDialogDismissed();
        }
        // Calling super.dismiss only while resumed avoids a state-loss dismissal after
        // onSaveInstanceState.
        if (isResumed()) {
            super.dismiss();
        }

    }


}
