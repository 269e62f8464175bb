/*
 * Gathers helpers for recorded-video storage and the recording service. They turn stored URI
 * strings into DocumentFiles, resolve file descriptors and storage-access tree URIs to filesystem
 * paths, check overlay and runtime permissions, and keep a trial flag in AppPrefs. getFullPath
 * splits a tree document id into a volume id and a sub path using getTreeVolumeId and
 * getTreeSubPath. It then maps the volume id to a mount path through reflective getVolumePath.
 * Methods that write AppPrefs end with AppPrefs.apply().
 */
package app.recorder

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.provider.Settings
import android.system.Os
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import broadcast.ServiceStarter
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService
import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings
import logging.AppLog
import prefs.AppPrefs
import java.io.File
import java.io.IOException
import java.lang.reflect.Array
import java.net.URI

object StorageUtils {
    @JvmStatic
    fun toDocumentFile(context: Context?, videoURI: String): DocumentFile {
        // Spaces are turned into %20 before URI.create, which rejects raw spaces. Any other URI
        // string is treated as a single-document content URI, and a null context or null result
        // throws.
        return if (videoURI.startsWith("file://")) {
            DocumentFile.fromFile(File(URI.create(videoURI.replace(" ".toRegex(), "%20"))))
        } else {
            DocumentFile.fromSingleUri(context!!, Uri.parse(videoURI))!!
        }
    }

    @JvmStatic
    private fun getTreeSubPath(uri: Uri): String? {
        val documentId = DocumentsContract.getTreeDocumentId(uri)!!
        val parts = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return parts.getOrNull(1) ?: File.separator
    }

    @JvmStatic
    fun getFilePath(fd: ParcelFileDescriptor): String? {
        try {
            val fp = File("/proc/self/fd/" + fd.fd)
            // The descriptor's proc entry is a symlink to the real file
            val path = Os.readlink(fp.absolutePath)!!
            // A path counts only if it is absolute and does not point back into a proc or fd
            // pseudo-entry; otherwise the result is null.
            return if (TextUtils.isEmpty(path) || path[0] != '/' || path.startsWith("/proc/")
                || path.startsWith("/fd/")
            ) null else path
        } catch (ioe: IOException) {
            // An IOException gives an empty string, while any other exception falls through to
            // null, so callers see two different "no path" values.
            return ""
        } catch (e: Exception) {
        }
        return null
    }

    @JvmStatic
    fun getFullPath(uri: Uri?, ctx: Context): String? {
        if (uri == null) return null
        // If the volume cannot be mapped to a mount path, the whole result is just File.separator.
        var volumePath = getVolumePath(getTreeVolumeId(uri), ctx)
            ?: return File.separator
        if (volumePath.endsWith(File.separator))
            volumePath = volumePath.substring(0, volumePath.length - 1)

        var pathWithoutVolume = getTreeSubPath(uri)!!
        if (pathWithoutVolume.endsWith(File.separator))
            pathWithoutVolume = pathWithoutVolume.substring(0, pathWithoutVolume.length - 1)

        // For "primary:Movies/Rec/" on a volume mounted at /storage/v/, both trailing separators
        // are trimmed, giving /storage/v/Movies/Rec. For "primary:" the sub path "/" trims to
        // empty, so only /storage/v is returned.
        if (pathWithoutVolume.length > 0) {
            return if (pathWithoutVolume.startsWith(File.separator))
                volumePath + pathWithoutVolume
            else
                volumePath + File.separator + pathWithoutVolume
        }
        return volumePath
    }

    @JvmStatic
    fun getResourceUri(context: Context, resourceId: Int): Uri {
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + context.resources.getResourcePackageName(resourceId) + '/'
                    + context.resources.getResourceTypeName(resourceId) + '/'
                    + context.resources.getResourceEntryName(resourceId)
        )!!
    }

    @JvmStatic
    private fun getTreeVolumeId(uri: Uri): String? {
        val documentId = DocumentsContract.getTreeDocumentId(uri)!!
        val parts = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (parts.size > 0) parts[0] else null
    }

    @JvmStatic
    private fun getVolumePath(volumeId: String?, context: Context): String? {
        try {
            val storageManager =
                context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
            val getVolumeList = storageManager.javaClass.getMethod("getVolumeList")
            val getUuid = storageVolumeClazz.getMethod("getUuid")
            val getPath = storageVolumeClazz.getMethod("getPath")
            val isPrimary = storageVolumeClazz.getMethod("isPrimary")
            val result = getVolumeList.invoke(storageManager)
            val length = Array.getLength(result)
            for (i in 0 until length) {
                val storageVolumeElement = Array.get(result, i)
                val uuid = getUuid.invoke(storageVolumeElement) as String?
                val primary = isPrimary.invoke(storageVolumeElement) as Boolean
                // Tree ids name the primary volume by the literal "primary", while other volumes
                // are matched by their UUID.
                if (primary && "primary" == volumeId) // primary volume?
                    return getPath.invoke(storageVolumeElement) as String
                if (uuid != null && uuid == volumeId)  // other volumes?
                    return getPath.invoke(storageVolumeElement) as String
            }
        } catch (ex: Exception) {
        }
        return null
    }

    @JvmStatic
    fun isServiceRunning(): Boolean {
        val manager =
            AnalyticsApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // This scans every running service reported by the ActivityManager and compares class
        // names with RecordingService.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (RecordingService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun logStartCommand(origin: Any, intent: Intent?) {
        val action = intent?.action
        ReportLogger.logWithOrigin(
            origin,
            "onStartCommand intent=$intent action=$action"
        )
    }

    @JvmStatic
    fun startRecording(context: Context, resultCode: Int?, data: Intent?, sCommand: String?) {
        AppLog.log("Acquired permission to screen capture. Starting service.")
        val intent = Intent(context, RecordingService::class.java)
        intent.putExtra("result-code", resultCode)
        intent.putExtra("data", data)
        // setAction returns the Intent, so action is null only when sCommand is null; only then
        // are the recording settings copied into the extras.
        val action = sCommand?.let { intent.setAction(it) }
        if (action == null) {
            RecordingSettings.putSettings(context, intent)
        }
        ServiceStarter.startService(intent)
        // Starting a recording clears the first-run preference.
        AppPrefs.putBoolean("pref_key_first_time_run", false)
        AppPrefs.apply()
    }

    object OverlayPermission {
        @JvmStatic
        fun canDrawOverlays(context: Context?): Boolean {
            // Below Android M the overlay permission is granted at install time, so true is
            // returned without asking Settings.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true else {
                Settings.canDrawOverlays(context)
            }
        }

        @JvmStatic
        fun isPermissionGranted(context: Context?, permission: String?): Boolean {
            // A null context yields false, but a null permission throws.
            return context != null && ContextCompat.checkSelfPermission(
                context,
                permission!!
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    object TrialState {
        @JvmStatic
        fun isActivated(context: Context?): Boolean {
            return (getMainTestFlag(context)
                    && isWithinTrialPeriod(context))
        }

        @JvmStatic
        fun getMainTestFlag(context: Context?): Boolean {
            return AppPrefs.getBoolean("pref_key_main_test2", false)
        }

        // Valid for 30 days after the stored timestamp
        @JvmStatic
        fun isWithinTrialPeriod(context: Context?): Boolean {
            // With no stored timestamp the default 0 plus 30 days lies far in the past, so the
            // result is false.
            return AppPrefs.getLong("pref_key_main_test3", 0) + 30L * 24L * 60L * 60L * 1000L >= System.currentTimeMillis()
        }

        @JvmStatic
        fun setMainTest(context: Context?, flag: Boolean) {
            AppPrefs.putBoolean("pref_key_main_test2", flag)
            AppPrefs.putLong("pref_key_main_test3", System.currentTimeMillis())
            AppPrefs.apply()
        }
    }
}
