/*
 * Shows an image, read from a content URI, as a small draggable overlay window. loadImage decodes
 * the image and converts it to density-scaled pixels, capping the longer side at 150 dp. It
 * records that size as both the original and the scaled size. setSize rescales from the original
 * size, and every drag rebuilds the window parameters using the scaled size, so dragging keeps the
 * current scale. A failed load shows a toast and leaves all sizes at zero.
 */
package app.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FloatingImage extends AppCompatImageView {
    /**
     * Pixel size fixed by loadImage; setSize always scales from these, so repeated resizes do not
     * compound.
     */
    public int originalHeight;
    public int originalWidth;
    /**
     * Current window size, reused by each drag update so moving the image does not undo a resize.
     */
    public int scaledHeight;
    public int scaledWidth;

    public static FloatingImage create(Context context, String imageUri, float size) {
        return new FloatingImage(context, imageUri, size);
    }

    /**
     * Initial window parameters for an image of the given pixel size, anchored to the bottom-left
     * corner and not focusable, so key input stays with other windows.
     */
    public static WindowManager.LayoutParams createLayoutParams(Context context, int width, int height) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        return layoutParams;
    }

    public FloatingImage(Context context, String imageUri, float size) {
        super(context);
        loadImage(context, imageUri);
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // x and y place the finger at the center of the image: raw screen position
                    // minus half the view size. E.g. a 300×150 view touched at (500, 800) gets x
                    // 350, y 725, counted from the top-left corner because of the TOP|LEFT gravity
                    // below.
                    int halfWidth = view.getWidth() / 2;
                    int halfHeight = view.getHeight() / 2;
                    int rawX = ((int) motionEvent.getRawX()) - halfWidth;
                    int rawY = ((int) motionEvent.getRawY()) - halfHeight;
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.width = FloatingImage.this.scaledWidth;
                    layoutParams.height = FloatingImage.this.scaledHeight;
                    layoutParams.x = rawX;
                    layoutParams.y = rawY;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                    }
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    layoutParams.format = PixelFormat.TRANSLUCENT;
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    ((WindowManager) FloatingImage.this.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(FloatingImage.this, layoutParams);
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });
    }

    public void loadImage(Context context, String imageUri) {
        Uri uri = Uri.parse(imageUri);
        InputStream stream;
        try {
            stream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            Toast.makeText(getContext(), getResources().getString(R.string.toast_unable_to_load_media), Toast.LENGTH_SHORT).show();
            return;
        }
        // Drawable.createFromStream returns null for data it cannot decode; the stream is closed
        // before that check so it is released on both paths.
        Drawable drawable = Drawable.createFromStream(stream, null);
        try {
            if (stream != null) stream.close();
        } catch (IOException e) {
        }
        if (drawable == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.toast_unable_to_load_media), Toast.LENGTH_SHORT).show();
            return;
        }
        int height;
        int width;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float maxSize = (float) 150;
        float dpi = (float) displayMetrics.densityDpi;
        boolean tooLarge = false;
        // maxSize becomes 150 dp in pixels; at 320 dpi the factor is 2, giving 300 px, and the
        // intrinsic sizes are converted with the same factor.
        maxSize *= dpi / 160.0f;
        float heightPx = (float) Math.round(drawable.getIntrinsicHeight() * (dpi / 160.0f));
        float widthPx = (float) Math.round(drawable.getIntrinsicWidth() * (((float) displayMetrics.densityDpi) / 160.0f));
        // The cap is tested on the density-scaled sizes, but the fitted size below uses the
        // intrinsic aspect ratio. E.g. intrinsic 400×200 at 320 dpi scales to 800×400, which is
        // too large; width is longer, so width becomes 300 and height round(0.5 × 300) = 150.
        if (heightPx > maxSize || widthPx > maxSize) {
            tooLarge = true;
        }
        if (tooLarge) {
            // Scale the longer side down to the maximum size, keeping the aspect ratio
            if (drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth()) {
                height = Math.round(maxSize);
                width = Math.round((((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight())) * maxSize);
            } else if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                width = Math.round(maxSize);
                height = Math.round((((float) drawable.getIntrinsicHeight()) / ((float) drawable.getIntrinsicWidth())) * maxSize);
            } else {
                width = Math.round(maxSize);
                height = Math.round(maxSize);
            }
        } else {
            // Images within the cap keep their density-scaled size, e.g. 60×40 at 320 dpi becomes
            // 120×80.
            width = Math.round(widthPx);
            height = Math.round(heightPx);
        }
        this.originalHeight = height;
        this.originalWidth = width;
        this.scaledHeight = height;
        this.scaledWidth = width;
        setImageDrawable(drawable);
    }

    /**
     * sizePercentage is a factor on the original size, where 1.0 means the fitted size; e.g. 0.5
     * on 300×150 gives 150×75, and the int cast truncates. The view must already be in a
     * WindowManager window, since its layout params are cast to WindowManager.LayoutParams and
     * updateViewLayout is called.
     */
    public void setSize(float sizePercentage) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        Log.i("ImageSize", "sizePercentage: " + sizePercentage);
        Log.i("ImageSize", "height: " + this.originalHeight);
        Log.i("ImageSize", "width: " + this.originalWidth);
        this.scaledHeight = (int) (((float) this.originalHeight) * sizePercentage);
        this.scaledWidth = (int) (((float) this.originalWidth) * sizePercentage);
        Log.i("ImageSize", "newHeight: " + this.scaledHeight);
        Log.i("ImageSize", "newWidth: " + this.scaledWidth);
        layoutParams.height = this.scaledHeight;
        layoutParams.width = this.scaledWidth;
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, layoutParams);
        requestLayout();
    }
}
