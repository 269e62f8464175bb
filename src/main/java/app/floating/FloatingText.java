/*
 * Shows a styled text label as a draggable overlay window. The constructor applies padding, the
 * text, a font from the assets, a size in sp, and text and background colors parsed from strings.
 * Each move event re-centers the window on the finger. createLayoutParams gives the initial window
 * placement at the bottom-left.
 */
package app.floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

public class FloatingText extends AppCompatTextView {
    public static FloatingText create(Context context, String text, String font, int textSize, String textColor, String backgroundColor) {
        return new FloatingText(context, text, font, textSize, textColor, backgroundColor);
    }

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

    public FloatingText(Context context, String text, String font, int textSize, String textColor, String backgroundColor) {
        super(context);
        // 5 dp rounded to pixels for left and right, half of it for top and bottom; at density 2.0
        // that is 10 px and 5 px.
        int padding = (int) ((5.0f * getResources().getDisplayMetrics().density) + 0.5f);
        int halfPadding = padding / 2;
        setPadding(padding, halfPadding, padding, halfPadding);
        setText(text);
        setTypeface(font);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so textSize follows the user's font scale setting.
        setTextSize(2, (float) textSize);
        // Color.parseColor throws IllegalArgumentException for strings it cannot read, so both
        // color arguments must be valid color strings.
        setTextColor(Color.parseColor(textColor));
        setBackgroundColor(Color.parseColor(backgroundColor));
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    int halfWidth = view.getWidth() / 2;
                    int halfHeight = view.getHeight() / 2;
                    // Centers the label on the finger the same way as the image overlay;
                    // WRAP_CONTENT lets the window keep fitting the text.
                    int rawX = ((int) motionEvent.getRawX()) - halfWidth;
                    int rawY = ((int) motionEvent.getRawY()) - halfHeight;
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
                    ((WindowManager) FloatingText.this.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(FloatingText.this, layoutParams);
                }
                return false;
            }
        });
    }

    /**
     * A name equal to the font_default string keeps Typeface.DEFAULT; any other name loads
     * assets/fonts/<name>, and any exception, such as a missing file, falls back to the default.
     */
    public void setTypeface(String fontName) {
        Typeface typeface = Typeface.DEFAULT;
        if (!fontName.equals(getContext().getResources().getString(R.string.font_default))) {
            try {
                getContext().getAssets().list("fonts");
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
            } catch (Exception e) {
                e.printStackTrace();
                typeface = Typeface.DEFAULT;
            }
        }
        super.setTypeface(typeface);
    }
}
