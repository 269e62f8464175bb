/*
 * Wraps the default SharedPreferences of the application context in a singleton with batched
 * writes. Every put goes into one lazily created editor, while reads always go straight to the
 * store, so a put is not visible to the getters until apply, commit or save ends the batch.
 * Listeners registered here are attached to that same store.
 */
package prefs

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication

/**
 * The app's default SharedPreferences. Writes go to one pending editor and take effect with
 * apply(), commit() or save().
 */
object AppPrefs {
    /**
     * Fetched on each access instead of being cached.
     */
    private val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(AnalyticsApplication.getAppContext())

    private var editor: SharedPreferences.Editor? = null

    /**
     * Reuses the pending editor, so several puts in a row land in one batch.
     */
    private fun edit(): SharedPreferences.Editor = editor ?: prefs.edit().also { editor = it }

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun putString(key: String, value: String?) {
        edit().putString(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        edit().putBoolean(key, value)
    }

    fun putInt(key: String, value: Int) {
        edit().putInt(key, value)
    }

    fun putLong(key: String, value: Long) {
        edit().putLong(key, value)
    }

    fun apply() {
        editor?.apply()
        // Dropping the editor makes the next put start a fresh batch; apply itself writes in the
        // background.
        editor = null
    }

    fun commit(): Boolean {
        // With no pending editor nothing can fail, so the result is true.
        val result = editor?.commit() ?: true
        editor = null
        return result
    }

    fun save() {
        commit()
    }

    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
