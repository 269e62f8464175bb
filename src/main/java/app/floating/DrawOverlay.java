/*
 * Provides a full-screen freehand drawing layer that slides in from the side edge when attached to
 * a window. Each finger stroke is recorded with its own path and paint, and all strokes are
 * redrawn in order. The inflated toolbar has three actions. Undo removes the last stroke on a tap
 * and clears all strokes on a long press. The color button opens a picker dialog whose choice is
 * saved in AppPrefs and used for strokes started afterwards. Close hides the strokes, slides the
 * view offscreen and then calls the DismissListener.
 */
package app.floating;

import prefs.AppPrefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import java.util.ArrayList;
import java.util.Locale;

public final class DrawOverlay extends FrameLayout {
    /**
     * Hex color string handed to Color.parseColor whenever a stroke starts; it is read from and
     * written back to the same preference key.
     */
    private String colorHex;
    private DismissListener listener;
    /**
     * Paint and path of the stroke in progress; startStroke replaces both and also stores them in
     * strokes, so drawing into path changes the last segment in place.
     */
    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Negative toolhead width in pixels; translationX slides in from this position when attached
     * and back out to it on close, e.g. a 48 px dimension gives -48.
     */
    private int offscreenX;
    /**
     * Strokes in drawing order; undo takes them off the end.
     */
    private ArrayList<StrokeSegment> strokes = new ArrayList<>();
    private View closeButton;
    private View undoButton;
    /**
     * Cleared by close so onDraw stops painting strokes while the view slides away.
     */
    private boolean visible = true;
    private ImageView colorButton;
    /**
     * Drawable shown on the color button; its color also seeds the picker each time the dialog
     * opens.
     */
    private ColorDrawable currentColor;

    /**
     * Each stroke keeps its own Paint, so a later color change leaves earlier strokes in their old
     * color.
     */
    class StrokeSegment {
        public Paint paint;
        public Path path;

        StrokeSegment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    public static DrawOverlay create(Context context, DismissListener dismissListener) {
        return new DrawOverlay(context, dismissListener);
    }

    private DrawOverlay(Context context, DismissListener dismissListener) {
        super(context);
        this.listener = dismissListener;
        this.offscreenX = -getResources().getDimensionPixelSize(R.dimen.toolhead_width);
        // Inflated with this view as root, so the toolbar children become children of this
        // FrameLayout and are found through the returned view.
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.draw_overlay, this);
        this.colorHex = AppPrefs.INSTANCE.getString("pref_key_overlay_draw_color", "#FFFF6666");
        // FrameLayout skips onDraw by default; without this call the strokes would never be
        // painted.
        setWillNotDraw(false);
        this.closeButton = inflate.findViewById(R.id.button_close_draw);
        this.colorButton = (ImageView) inflate.findViewById(R.id.button_color_draw);
        this.currentColor = new ColorDrawable(Color.parseColor(this.colorHex));
        this.colorButton.setImageDrawable(this.currentColor);
        this.undoButton = inflate.findViewById(R.id.button_undo_draw);
        this.undoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The size check keeps remove from being called with index -1 on an empty list,
                // which would throw.
                if (DrawOverlay.this.strokes.size() > 0) {
                    DrawOverlay.this.strokes.remove(DrawOverlay.this.strokes.size() - 1);
                    DrawOverlay.this.invalidate();
                }
            }
        });
        this.undoButton.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                DrawOverlay.this.strokes.clear();
                DrawOverlay.this.invalidate();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        this.closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Clearing visible first makes the strokes vanish at once, before the 300 ms slide
                // to offscreenX finishes; onDismissed runs only when the animation ends, so
                // listener must be non-null by then.
                DrawOverlay.this.visible = false;
                DrawOverlay.this.invalidate();
                DrawOverlay.this.animate().translationX((float) DrawOverlay.this.offscreenX).setDuration(300).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                    public void run() {
                        DrawOverlay.this.listener.onDismissed();
                    }
                });
            }
        });
        this.colorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                final String title = DrawOverlay.this.getContext().getString(R.string.btn_color);
                View pickerView = ((LayoutInflater) DrawOverlay.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_color_picker, null);
                final ColorPicker colorPicker = pickerView.findViewById(R.id.color_picker);
                OpacityBar opacityBar = pickerView.findViewById(R.id.opacity_bar);
                SaturationBar saturationBar = pickerView.findViewById(R.id.saturation_bar);
                ValueBar valueBar = pickerView.findViewById(R.id.value_bar);
                final TextView textView = pickerView.findViewById(R.id.info_color_background);
                colorPicker.addOpacityBar(opacityBar);
                colorPicker.addSaturationBar(saturationBar);
                colorPicker.addValueBar(valueBar);
                int color = DrawOverlay.this.currentColor.getColor();
                colorPicker.setColor(color);
                // The current color is both the picker's starting value and its shown previous
                // color.
                colorPicker.setOldCenterColor(color);
                // The label always holds the picker color as eight hex digits, alpha first; e.g.
                // 0xFFFF6666 formats as "#FFFF6666", which Color.parseColor reads back to the same
                // value.
                textView.setText(String.format("#%08X", new Object[]{Integer.valueOf(colorPicker.getColor())}));
                colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
                    public void onColorChanged(int newColor) {
                        textView.setText(String.format("#%08X", new Object[]{Integer.valueOf(colorPicker.getColor())}));
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(DrawOverlay.this.getContext(), R.style.AppTheme_Dialog).setTitle(title).setView(pickerView);
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The label text, not the picker, is what gets applied: it is parsed for
                        // the button drawable and stored as colorHex and in the preference, so
                        // only strokes started after this use it.
                        DrawOverlay.this.currentColor = new ColorDrawable(Color.parseColor(textView.getText().toString()));
                        DrawOverlay.this.colorButton.setImageDrawable(DrawOverlay.this.currentColor);
                        DrawOverlay.this.colorHex = textView.getText().toString();
                        AppPrefs prefs = AppPrefs.INSTANCE;
                        prefs.putString("pref_key_overlay_draw_color", DrawOverlay.this.colorHex);
                        prefs.apply();
                    }
                };
                // The negative button does nothing beyond the dialog's own dismissal, leaving the
                // color unchanged.
                AlertDialog dialog = builder.setPositiveButton(android.R.string.yes, positiveListener).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create();
                // The dialog window gets the same type and flags that createOverlayLayoutParams
                // gives the drawing layer, TYPE_APPLICATION_OVERLAY from Android O on and
                // TYPE_SYSTEM_ERROR before, so it can show on top like the overlay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
                }
                dialog.show();
            }
        });
    }

    /**
     * Starts a stroke with a fresh Path and Paint appended to strokes at once, so even a tap with
     * no movement leaves a segment. The width is 5 density units plus 0.5 without rounding; at
     * density 2.0 it is 10.5 px.
     */
    private void startStroke(String colorHex) {
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.parseColor(colorHex));
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((5.0f * getResources().getDisplayMetrics().density) + 0.5f);
        this.strokes.add(new StrokeSegment(this.path, this.paint));
    }

    /**
     * Builds window parameters for the drawing layer: full size in both directions, translucent,
     * and pinned to the top and to the locale's start side. FLAG_NOT_FOCUSABLE keeps key input
     * with the windows behind; below O, extra layout flags let the window extend over screen
     * decorations.
     */
    public static WindowManager.LayoutParams createOverlayLayoutParams(Context context) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = resolveSideGravity() | Gravity.TOP;
        return layoutParams;
    }

    /**
     * Returns RIGHT when the default locale lays out right to left, otherwise LEFT.
     */
    private static int resolveSideGravity() {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            return Gravity.RIGHT;
        }
        return Gravity.LEFT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Placed offscreen before the first frame, then animated to its resting position over 300
        // ms.
        setTranslationX((float) this.offscreenX);
        animate().translationX(0.0f).setDuration(300).setInterpolator(new DecelerateInterpolator());
    }

    protected void onDraw(Canvas canvas) {
        // Strokes paint in list order, so later strokes cover earlier ones; the toolbar children
        // are drawn after onDraw and stay on top.
        if (this.visible) {
            for (int i = 0; i < this.strokes.size(); i++) {
                StrokeSegment strokeSegment = this.strokes.get(i);
                canvas.drawPath(strokeSegment.path, strokeSegment.paint);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            // Returning true for DOWN is what keeps the following MOVE and UP events coming to
            // this view.
            case MotionEvent.ACTION_DOWN:
                startStroke(this.colorHex);
                this.path.moveTo(x, y);
                return true;
            // UP adds nothing to the path but still falls through to invalidate.
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to this view, and path is the last stroke's path, so
                // each move extends that stroke with a straight segment.
                this.path.lineTo(x, y);
                break;
            // Other actions, such as CANCEL, return without a redraw.
            default:
                return false;
        }
        invalidate();
        return false;
    }

    /**
     * Called once the close animation has finished.
     */
    public interface DismissListener {
        void onDismissed();
    }
}
