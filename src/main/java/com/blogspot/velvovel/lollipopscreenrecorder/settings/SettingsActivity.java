/*
 * Hosts the preference screens and forwards preference changes to a running recording service.
 * onCreate shows the root SettingsFragment and registers this activity as a preference listener,
 * and onDestroy undoes the registration. Each change builds an Intent for RecordingService whose
 * action says which overlay group changed, attaches a fresh RecordingSettings snapshot and sends
 * it through ServiceStarter. A preference that opens a sub-screen goes to
 * onPreferenceStartFragment, which swaps in the named fragment and adds it to the back stack.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.settings;

import broadcast.ServiceStarter;

import app.recorder.StorageUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.fragments.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

import prefs.AppPrefs;

public final class SettingsActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558589);
        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // already in the container, so adding another would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(2131362395, new SettingsFragment()).commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Paired with unregisterListener in onDestroy so change callbacks stop once the activity
        // is gone.
        AppPrefs.INSTANCE.registerListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPrefs.INSTANCE.unregisterListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For this item id, the press goes through the back dispatcher so it behaves like a system
        // back press; other items go to the superclass.
        if (item.getItemId() == 16908332) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Nothing is sent when no service is running.
        if (StorageUtils.isServiceRunning()) {
            Intent intent = new Intent(AnalyticsApplication.getAppContext(), RecordingService.class);
            if (key != null) {
                // Picks the action by the key's group. Image, camera and text keys each get their
                // own action plus the key itself, so the service can tell which setting changed.
                // For example, changing pref_key_overlay_text_color sends
                // adv_action_update_params_and_text with that key.
                switch (key) {
                    case "pref_key_overlay_image_show":
                    case "pref_key_overlay_image_size":
                    case "pref_key_overlay_image_source":
                        intent.setAction("adv_action_update_params_and_image");
                        intent.putExtra("adv_action_update_params_key", key);
                        break;
                    case "pref_key_overlay_camera_change_size_on_long_press":
                    case "pref_key_overlay_camera_size_int":
                    case "pref_key_overlay_camera_opacity":
                    case "pref_key_overlay_camera_use_option":
                    case "pref_key_overlay_camera_change_on_double_tap":
                    case "pref_key_overlay_camera_show":
                        intent.setAction("adv_action_update_params_and_camera");
                        intent.putExtra("adv_action_update_params_key", key);
                        break;
                    case "pref_key_overlay_text_font":
                    case "pref_key_overlay_text_show":
                    case "pref_key_overlay_text_size":
                    case "pref_key_overlay_text_background_color":
                    case "pref_key_overlay_text_color":
                    case "pref_key_overlay_text_input":
                        intent.setAction("adv_action_update_params_and_text");
                        intent.putExtra("adv_action_update_params_key", key);
                        break;
                    default:
                        // Every other key gets the generic action. Only the two magic-button keys
                        // also carry the key, so a bitrate change sends no key extra.
                        intent.setAction("adv_action_update_params");
                        if (key.equals("pref_key_use_magic_button") || key.equals("pref_key_magic_button_opacity"))
                            intent.putExtra("adv_action_update_params_key", key);
                        break;
                }
            } else {
                // A null key, which Android reports when preferences are cleared, gets the generic
                // action with no key.
                intent.setAction("adv_action_update_params");
            }
            // The full current snapshot is attached whichever key changed, so the service receives
            // every value, not only the one that changed.
            RecordingSettings.companion.putSettings(AnalyticsApplication.getAppContext(), intent);
            intent.putExtra("result-code", 26739);
            ServiceStarter.startService(intent);
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // The preference's extras become the new fragment's arguments.
        Bundle args = pref.getExtras();
        final String fragmentName = pref.getFragment();
        Fragment fragment = null;
        if (fragmentName != null) {
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentName);
        }
        if (fragment != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Throws if the preference names no fragment class, because fragment is still null in that
        // case.
        Intrinsics.checkNotNull(fragment);
        // Adding to the back stack lets back return to the previous screen, and returning true
        // tells the caller the navigation was handled.
        transaction.replace(2131362395, fragment).addToBackStack(null).commit();
        return true;
    }

}
