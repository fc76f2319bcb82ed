/*
 * Shows a portrait camera preview and feeds frames from the back camera into a Google Play
 * services vision BarcodeDetector that is limited to QR codes. Detections go to a
 * ProcessorCallback, and the preview surface's lifecycle events go to a SurfaceCallback. The
 * camera permission is requested on create if it is missing, and the camera is started on the
 * preview holder once the permission is granted. A link toggles an instruction overlay and stores
 * that choice in preferences, and onResume restores the overlay from the stored value.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.quatador.mobile.platform.phoenix.qrcore.R;

import java.io.IOException;

/**
 * Camera Preview Page
 */
public class QrScannerActivity extends PhoenixBaseActivity {
    public ConstraintLayout instructionLayout;
    public SurfaceView cameraView;
    public BarcodeDetector barcodeDetector;
    /**
     * Built around barcodeDetector, so each frame it captures is passed to the detector.
     */
    public CameraSource cameraSource;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_qr_scanner);
        instructionLayout = findViewById(R.id.qr_scan_instruction_layout);
        TextView scanInstructionLink = findViewById(R.id.qr_scan_instruction_link);
        cameraView = findViewById(R.id.cameraView);
        ImageView closeIcon = findViewById(R.id.close_qr_scanner);
        closeIcon.setOnClickListener(view -> finish());
        // Layers the preview surface as a media overlay, which puts it above a regular SurfaceView
        // but still behind the window's own views.
        cameraView.setZOrderMediaOverlay(true);
        BarcodeDetector.Builder barcodeDetectorBuilder = new BarcodeDetector.Builder(this);
        barcodeDetectorBuilder.setBarcodeFormats(Barcode.QR_CODE);
        barcodeDetector = barcodeDetectorBuilder.build();
        CameraSource.Builder cameraSourceBuilder = new CameraSource.Builder(this, barcodeDetector);
        // The preview size is only a request, and the camera can pick a different size that it
        // supports. Frames are requested at 24 per second with autofocus on.
        cameraSource = cameraSourceBuilder.setFacing(CameraSource.CAMERA_FACING_BACK).setRequestedFps(24.0f).setAutoFocusEnabled(true).setRequestedPreviewSize(1920, 1024).build();
        // The preview surface's create, change and destroy events are delivered to
        // SurfaceCallback, which is given this activity.
        cameraView.getHolder().addCallback(new SurfaceCallback(this));
        // The permission prompt is shown only when the permission is not yet granted, and its
        // answer arrives in onRequestPermissionsResult under request code 123.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 123: request code of the camera permission
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 123);
            Analytics.getInstance().logEvent("phnx_qr_camera_permission_shown", null);
        }
        // INVISIBLE keeps the overlay's space in the layout. The preference is written on each tap
        // so the next onResume shows the same state.
        scanInstructionLink.setOnClickListener(v -> {
            if (instructionLayout.getVisibility() == View.VISIBLE) {
                instructionLayout.setVisibility(View.INVISIBLE);
                instructionLayout.requestLayout();
                AppLinkUtils.prefs.putBoolean(this, "show_qr_instruction_flow", false);
            }
            else {
                instructionLayout.setVisibility(View.VISIBLE);
                instructionLayout.requestLayout();
                AppLinkUtils.prefs.putBoolean(this, "show_qr_instruction_flow", true);
            }
        });
        // The processor is attached on every create, even while the camera permission is still
        // pending.
        setupDetector();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == 123) {
            // Checks the current permission state directly instead of reading grantResults.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // If the camera fails to start with an IOException, the not-supported error
                    // dialog is shown, and the detector is set up again afterwards anyway.
                    cameraSource.start(cameraView.getHolder());
                } catch (IOException e) {
                    Analytics.getInstance().logEvent("phnx_qr_camera_permission_denied", null);
                    ErrorDialogHelper.showErrorDialog(QrScannerActivity.this, getString(PhoenixStrings.phoenix_qr_error_qr_not_supported_title), getString(PhoenixStrings.phoenix_qr_error_qr_not_supported_message));
                }
                // Replaces the detector's processor with a new ProcessorCallback.
                setupDetector();
            } else {
                // On denial, RESULT_OK is set with an empty Intent before the permission error
                // dialog appears.
                setResult(Activity.RESULT_OK, new Intent());
                Analytics.getInstance().logEvent("phnx_qr_camera_permission_denied", null);
                ErrorDialogHelper.showErrorDialog(this, getString(PhoenixStrings.phoenix_qr_error_camera_disabled_permission_title), getString(PhoenixStrings.phoenix_qr_error_camera_disabled_permission_message));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Defaults to true, so the instructions stay visible until the user hides them with the
        // link.
        boolean isShown = AppLinkUtils.prefs.getBoolean(this, "show_qr_instruction_flow", true);
        if (isShown) {
            instructionLayout.setVisibility(View.VISIBLE);
            instructionLayout.requestLayout();
        } else {
            instructionLayout.setVisibility(View.INVISIBLE);
            instructionLayout.requestLayout();
        }
    }

    public final void setupDetector(){
        // A detector that is not operational only produces the error dialog, and the processor
        // below is still attached.
        if (!barcodeDetector.isOperational()) {
            ErrorDialogHelper.showErrorDialog(this, getString(PhoenixStrings.phoenix_qr_error_qr_not_supported_title), getString(PhoenixStrings.phoenix_qr_error_qr_not_supported_message));
        }
        barcodeDetector.setProcessor(new ProcessorCallback(this));
    }
}
