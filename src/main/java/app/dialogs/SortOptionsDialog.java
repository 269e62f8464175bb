/*
 * Lets the user pick a sort field and a sort direction for the video list with radio buttons in a
 * custom-view MaterialDialog, and saves both choices as preference strings. The layout is inflated
 * once and reused. show() checks buttons to match the stored values, then wraps the view in a new
 * dialog. The OK handler writes the choices back, dismisses the dialog and notifies the
 * SortCallback.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import java.util.Objects;

import kotlin.Unit;

import storage.StorageLocations;

public final class SortOptionsDialog {
    private MaterialDialog dialog;
    private View rootView;
    private RadioButton sortByDate;
    private RadioButton sortByName;
    private RadioButton sortBySize;
    private RadioButton sortByDuration;
    private RadioButton sortOrderDescending;
    private RadioButton sortOrderAscending;

    public SortOptionsDialog(LayoutInflater inflater) {
        // The view is inflated with no parent so that customView can attach it to a dialog later.
        this.rootView = inflater.inflate(2131558459, null);
        sortByDate = rootView.findViewById(2131362003);
        sortByName = rootView.findViewById(2131362002);
        sortBySize = rootView.findViewById(2131362006);
        sortByDuration = rootView.findViewById(2131362007);
        sortOrderDescending = rootView.findViewById(2131362004);
        sortOrderAscending = rootView.findViewById(2131362005);
    }

    // Stores the checked sort options, closes the dialog and notifies the callback
    private static final Unit saveSelection(Context context, SortOptionsDialog options, SortCallback callback, MaterialDialog dialog) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the first checked button in each chain is written; if no button in a group is
        // checked, that key keeps its previous value.
        if (options.sortByDate.isChecked()) {
            editor.putString("pref_key_video_list_sort_by", context.getString(2131952151));
        } else if (options.sortByName.isChecked()) {
            editor.putString("pref_key_video_list_sort_by", context.getString(2131952150));
        } else if (options.sortBySize.isChecked()) {
            editor.putString("pref_key_video_list_sort_by", context.getString(2131952152));
        } else if (options.sortByDuration.isChecked()) {
            editor.putString("pref_key_video_list_sort_by", context.getString(2131952153));
        }
        if (options.sortOrderDescending.isChecked()) {
            editor.putString("pref_key_video_list_sort_order", context.getString(2131952154));
        } else if (options.sortOrderAscending.isChecked()) {
            editor.putString("pref_key_video_list_sort_order", context.getString(2131952155));
        }
        // commit() writes synchronously, so the values are stored before onSortApplied runs.
        editor.commit();
        dialog.dismiss();
        callback.onSortApplied();
        return Unit.INSTANCE;
    }

    public final void dismiss() {
        MaterialDialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        this.dialog = null;
    }

    public final void show(Context ctx, SortCallback callback) {
        // With nothing stored, the fallback is the same string the date button writes, so date
        // ends up checked.
        String sortBy = PreferenceManager.getDefaultSharedPreferences(ctx).getString("pref_key_video_list_sort_by", ctx.getString(2131952151));
        // The order is read through StorageLocations instead; if it matches neither order string,
        // no order button is changed.
        String sortOrder = StorageLocations.readString("pref_key_video_list_sort_order");
        // Objects.equals tolerates a null stored value, and an unknown value leaves the buttons as
        // they were.
        if (Objects.equals(sortBy, ctx.getString(2131952151))) {
            this.sortByDate.setChecked(true);
        } else if (Objects.equals(sortBy, ctx.getString(2131952150))) {
            this.sortByName.setChecked(true);
        } else if (Objects.equals(sortBy, ctx.getString(2131952152))) {
            this.sortBySize.setChecked(true);
        } else if (Objects.equals(sortBy, ctx.getString(2131952153))) {
            this.sortByDuration.setChecked(true);
        }
        if (Objects.equals(sortOrder, ctx.getString(2131952154))) {
            this.sortOrderDescending.setChecked(true);
        } else if (Objects.equals(sortOrder, ctx.getString(2131952155))) {
            this.sortOrderAscending.setChecked(true);
        }
        MaterialDialog dialog = new MaterialDialog(ctx, ModalDialog.INSTANCE);
        // The same rootView goes into every new dialog, so it keeps any checked state left over
        // from earlier use.
        DialogCustomViewExtKt.customView(dialog, null, this.rootView, true, false, true, false);
        // The handler receives the dialog that was clicked and passes it to saveSelection, which
        // dismisses that instance.
        dialog.positiveButton(android.R.string.ok, null, shownDialog -> saveSelection(ctx, this, callback, shownDialog));
        dialog.show();
        this.dialog = dialog;
    }

    public static interface SortCallback {
        void onSortApplied();
    }
}
