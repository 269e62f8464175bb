/*
 * Image view that scales its picture to cover the whole view, centres it horizontally and pins its
 * top edge, cropping overflow at the bottom or sides. The matrix is recomputed whenever the frame
 * is set or the image is replaced.
 */
package com.blogspot.velvovel.lollipopscreenrecorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewTopCrop extends AppCompatImageView {

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for the image matrix set below to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    // Scales the image to fill the view, centres it horizontally and keeps its top edge aligned
    public void applyTopCropMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            // Before measuring, the sizes are zero, so the work waits for setFrame during layout.
            if (this.getMeasuredWidth() > 0 && this.getMeasuredHeight() > 0) {
                Matrix matrix = this.getImageMatrix();

                float imageHeight = d.getIntrinsicHeight();
                float imageWidth = d.getIntrinsicWidth();
                int viewWidth = getMeasuredWidth();
                int viewHeight = getMeasuredHeight();
                float scaleX = (float) viewWidth / imageWidth;
                float scaleY = (float) viewHeight / imageHeight;
                // Example: a 1080x1920 view and a 1080x1080 image give scaleX 1 and scaleY about
                // 1.78, so scale is 1.78, scaled width 1920, spare width -840 and shiftX -420,
                // centring the image.
                float scale = Math.max(scaleX, scaleY);
                float shiftX = 0;

                if (scaleX < scaleY) {
                    float scaledImageWidth = scale * imageWidth;
                    float spareWidth = (viewWidth - scaledImageWidth);
                    shiftX = 0.5f * spareWidth;
                }

                // setScale replaces the matrix contents, so earlier shifts do not build up.
                matrix.setScale(scale, scale);
                matrix.postTranslate(shiftX, 0);
                setImageMatrix(matrix);
            }
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        applyTopCropMatrix();
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        applyTopCropMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyTopCropMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyTopCropMatrix();
    }

}
