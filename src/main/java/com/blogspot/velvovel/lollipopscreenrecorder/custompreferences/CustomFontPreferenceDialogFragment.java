package com.blogspot.velvovel.lollipopscreenrecorder.custompreferences;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

/**
 * Single-choice dialog for a FontPreferenceNew. Each entry is drawn in the font it names; tapping
 * one stores its value and closes the dialog, as the list dialog of a ListPreference does.
 */
public class CustomFontPreferenceDialogFragment extends PreferenceDialogFragmentCompat {
    private static final String SAVE_STATE_INDEX = "CustomFontPreferenceDialogFragment.index";

    private int clickedEntryIndex;

    /**
     * The caller sets the preference screen as target fragment; the preference is found there by
     * its key.
     */
    public static CustomFontPreferenceDialogFragment newInstance(String key) {
        final CustomFontPreferenceDialogFragment fragment = new CustomFontPreferenceDialogFragment();
        final Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    private FontPreferenceNew getFontPreference() {
        return (FontPreferenceNew) getPreference();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            final FontPreferenceNew preference = getFontPreference();
            clickedEntryIndex = preference.findIndexOfValue(preference.getValue());
        } else {
            clickedEntryIndex = savedInstanceState.getInt(SAVE_STATE_INDEX, -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_STATE_INDEX, clickedEntryIndex);
    }

    /**
     * The same rule as FloatingText.setTypeface: the default-font name is the system font, any
     * other name is loaded from "fonts/" in the assets, and a failed load falls back to the
     * default.
     */
    private Typeface loadTypeface(String fontName) {
        if (fontName.equals(getString(R.string.font_default))) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(requireContext().getAssets(), "fonts/" + fontName);
        } catch (Exception e) {
            e.printStackTrace();
            return Typeface.DEFAULT;
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        final FontPreferenceNew preference = getFontPreference();
        final CharSequence[] entries = preference.getEntries();
        final CharSequence[] entryValues = preference.getEntryValues();
        if (entries == null || entryValues == null) {
            throw new IllegalStateException(
                    "FontPreferenceNew requires an entries array and an entryValues array.");
        }

        final Typeface[] typefaces = new Typeface[entryValues.length];
        for (int i = 0; i < entryValues.length; i++) {
            typefaces[i] = loadTypeface(entryValues[i].toString());
        }

        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                builder.getContext(), android.R.layout.simple_list_item_single_choice, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(typefaces[position]);
                return view;
            }
        };

        builder.setSingleChoiceItems(adapter, clickedEntryIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickedEntryIndex = which;
                // A tap on an entry counts as the positive button.
                CustomFontPreferenceDialogFragment.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });

        // The list closes the dialog itself, so there is no OK button.
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && clickedEntryIndex >= 0) {
            final FontPreferenceNew preference = getFontPreference();
            final String value = preference.getEntryValues()[clickedEntryIndex].toString();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
    }
}
