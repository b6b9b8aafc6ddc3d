/*
 * Lets a SimpleDraweeView with a fixed width take its height from the image. Every setImageURI
 * call builds a controller that carries one shared listener. When the final image arrives, the
 * listener sets the view's aspect ratio to the image's width/height, and SimpleDraweeView then
 * measures the height from the width. For example, an 800 by 400 image gives a ratio of 2.0, so a
 * 300 dp wide view becomes 150 dp tall.
 */
package com.eltevel.han_driver.common.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Drawee that takes its aspect ratio from the image once it is loaded, so with a fixed width its
 * height wraps the image.
 */
public class WrapContentDraweeView extends SimpleDraweeView {

    private final BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // Skipping a zero height avoids dividing by zero; until an image is set, the view
            // keeps its previous ratio.
            if (imageInfo != null && imageInfo.getHeight() > 0) {
                setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
            }
        }
    };

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // Passing the old controller lets Fresco reuse it instead of creating one each time.
        // Setting the listener here is what makes the ratio follow each new image.
        setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build());
    }
}
