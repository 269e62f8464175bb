package com.blogspot.velvovel.lollipopscreenrecorder.custompreferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * The overlay text font: a list of font names from its entries. The default-font name stands for
 * the system font, any other value is a file under the "fonts/" assets, as FloatingText loads it.
 * The screen that holds it shows CustomFontPreferenceDialogFragment, which draws each name in its
 * own font.
 */
public class FontPreferenceNew extends ListPreference {
    public FontPreferenceNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontPreferenceNew(Context context) {
        super(context);
    }
}
