/*
 * A full-screen camera dialog with a lifecycle-driven pipeline. show() gates on the camera
 * permission. onCreate sizes the guide frame and registers the surface callback. onStart opens
 * camera 0, and onStop releases it. The preview starts only when both the camera and the surface
 * exist, so startPreview is called from onStart and from surfaceCreated, and whichever comes
 * second does the work. The shutter passes the JPEG bytes to send, which samples, rotates, scales
 * and saves them, calls the listener and dismisses, so onStop then frees the camera.
 */
package com.eltevel.han_driver.UI.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.registrationdriver.RegActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the back camera: a preview with a guide frame (landscape for the licence,
 * portrait for the others) and a shutter. The photo is turned upright, scaled so its long side is
 * at most 630 px, written as a JPEG into the cache dir and handed to the SendListener.
 */
public class CameraDialog extends Dialog {

    /**
     * Caps the long side in two places: it picks the power-of-two sample size during decoding and
     * then sets the exact final scale.
     */
    private static final int MAX_SIDE = 630;

    public interface SendListener {
        void onClickBtn(Uri uri, Bitmap bitmap);
    }

    private final Context context;
    private final RegActivity.PhotoType photoType;
    private final SendListener sendListener;
    /**
     * Non-null only between onStart and onStop, so every use checks it or runs while the dialog is
     * visible.
     */
    private Camera camera;
    /**
     * The sensor's mounting angle in degrees from CameraInfo. The same value rotates both the live
     * preview and the saved picture, so the two match.
     */
    private int cameraOrientation;
    /**
     * Set while the preview surface exists and cleared when it is destroyed; startPreview needs it
     * to be non-null.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Package-private, so callers go through Builder. The full-screen no-title theme lets the
     * preview fill the display.
     */
    CameraDialog(Context context, RegActivity.PhotoType photoType, SendListener sendListener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.photoType = photoType;
        this.sendListener = sendListener;
    }

    /**
     * Without the camera permission it asks for it and stays closed; the user opens it again.
     */
    @Override
    public void show() {
        // Returning before super.show() means onCreate and onStart never run, so no camera is
        // opened without the permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "카메라 권한을 허용한 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
            // requestPermissions needs an Activity; from any other Context only the toast appears.
            // The request code 0 comes back to that Activity's result callback.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 0);
            }
            return;
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera);

        float density = context.getResources().getDisplayMetrics().density;
        View guide = findViewById(R.id.v_guide);
        // Only LICENSE gets the wide frame; any other type, including a null one, gets the tall
        // frame.
        boolean landscape = photoType == RegActivity.PhotoType.LICENSE;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guide.getLayoutParams();
        // The dp sizes are turned into pixels here; for example, at density 2 a licence guide is
        // 630 by 400 px and the others are 400 by 630 px.
        params.width = (int) ((landscape ? 315 : 200) * density);
        params.height = (int) ((landscape ? 200 : 315) * density);
        guide.setLayoutParams(params);
        GradientDrawable frame = new GradientDrawable();
        // A stroke-only drawable, so the guide frame is drawn as a white outline and the preview
        // stays visible inside it.
        frame.setStroke((int) (2 * density), Color.WHITE);
        guide.setBackground(frame);

        SurfaceView preview = findViewById(R.id.sv_camera);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                // Covers the case where the surface appears after onStart has already opened the
                // camera.
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the holder stops a later startPreview from binding to a dead surface;
                // the camera itself stays open until onStop.
                surfaceHolder = null;
                if (camera != null) {
                    camera.stopPreview();
                }
            }
        });

        final Button btnShutter = findViewById(R.id.btn_shutter);
        btnShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One photo per dialog.
                btnShutter.setEnabled(false);
                // The shutter and raw callbacks are null, so only the JPEG callback fires, with
                // the compressed bytes.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera cam) {
                        send(data);
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opening in onStart and releasing in onStop means the camera is held only while the
        // dialog is on screen.
        camera = Camera.open(0);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        cameraOrientation = info.orientation;
        camera.setDisplayOrientation(cameraOrientation);
        // If the surface does not exist yet, this returns at once and surfaceCreated starts the
        // preview later.
        startPreview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        // Both the camera and the surface must be ready; whichever of onStart and surfaceCreated
        // runs first returns here.
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(context, "카메라를 열 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    private void send(byte[] data) {
        // Decode at a reduced size first, since full camera pictures are far larger than needed.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only outWidth and outHeight, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // The loop doubles the sample size while halving once more would still leave the long side
        // at or above 630. For example, with a 4000 by 3000 picture the size goes 1, 2, 4 and
        // stops because 4000 / 8 = 500 < 630, so the decode gives 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // The min with 1 prevents any enlargement. Continuing the example, 630 / 1000 = 0.63,
        // which yields about 630 by 472; a 600 px picture keeps scale 1.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(picture.getWidth(), picture.getHeight()));
        Matrix matrix = new Matrix();
        // Rotation comes before scaling; with 90 degrees the 630 by 472 result becomes 472 by 630,
        // and the long side is still 630.
        matrix.postRotate(cameraOrientation);
        matrix.postScale(scale, scale);
        // filter true smooths the scaled pixels.
        Bitmap bitmap = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);

        // The millisecond timestamp gives each shot its own file name in the app cache.
        File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(context, "사진을 저장하지 못했습니다.", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        // The listener gets both the file Uri and the upright scaled bitmap, so it can upload one
        // and display the other.
        sendListener.onClickBtn(Uri.fromFile(file), bitmap);
        // Dismissing triggers onStop, which releases the camera.
        dismiss();
    }

    /**
     * Collects the constructor arguments with no checks; if photoType is never set, the dialog
     * shows the portrait guide.
     */
    public static class Builder {
        Context context;
        RegActivity.PhotoType photoType;
        SendListener sendListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhotoType(RegActivity.PhotoType photoType) {
            this.photoType = photoType;
            return this;
        }

        public Builder setSendListener(SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public CameraDialog build() {
            return new CameraDialog(context, photoType, sendListener);
        }
    }
}
