/*
 * Stand-in for com.yalantis.ucrop.UCropActivity (the uCrop image-cropping library), which no
 * package registry serves. It shows no cropping screen: in onCreate it decodes the source image,
 * crops its centre to the requested aspect ratio, scales it down to fit the maximum size, writes it
 * as a JPEG to the file:// destination and returns RESULT_OK with the destination Uri (read by
 * UCrop.getOutput), or RESULT_CANCELED if any step fails.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);

        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Centre crop to the aspect ratio.
            int cropWidth = width;
            int cropHeight = height;
            if (ratioX > 0 && ratioY > 0) {
                if (width * ratioY > height * ratioX) {
                    cropWidth = Math.max(1, Math.round(height * ratioX / ratioY));
                } else {
                    cropHeight = Math.max(1, Math.round(width * ratioY / ratioX));
                }
            }
            Bitmap result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

            // Scale down to fit the maximum size.
            if (maxX > 0 && maxY > 0) {
                float scale = Math.min((float) maxX / cropWidth, (float) maxY / cropHeight);
                if (scale < 1) {
                    result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(cropWidth * scale)),
                            Math.max(1, Math.round(cropHeight * scale)), true);
                }
            }

            try (OutputStream out = new FileOutputStream(destination.getPath())) {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
