package com.blogspot.velvovel.lollipopscreenrecorder.videolist;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;
import com.blogspot.velvovel.lollipopscreenrecorder.ImageViewTopCrop;
import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.dialogs.DeleteVideoDialog;
import com.blogspot.velvovel.lollipopscreenrecorder.dialogs.RenameVideoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dialogs.SortOptionsDialog;
import app.recorder.StorageUtils;
import app.storage.BaseStorage;
import prefs.AppPrefs;
import storage.StorageLocations;

/**
 * The list of recordings in the output folder that the settings choose: the MediaStore folder, the
 * folder picked through the Storage Access Framework (mode 1) or the legacy folder of plain files.
 * The list is read on the main thread when the view is created, when needsRefresh is set and when
 * a recording stops; only the thumbnails are read on a background thread.
 */
public class VideoListFragment extends Fragment implements DeleteVideoDialog.OnDeleteListener {
    /**
     * Sent by RecordingSession with EXTRA_IS_RECORDING: true when a recording starts, false when
     * it stops.
     */
    public static final String ACTION_RECORDING_STATE =
            "com.blogspot.velvovel.lollipopscreenrecorder.RECORDING_STATE";
    public static final String EXTRA_IS_RECORDING = "is_recording";

    /**
     * Set when the output folder changes; the list reloads on its next resume.
     */
    public static boolean needsRefresh = false;

    /**
     * Lists the plain files of the legacy folder in output folder mode 0, whatever the Android
     * version. Read only when the list loads, after onCreate.
     */
    protected boolean legacyMode = false;

    private static final String TAG_RENAME = "RenameVideoDialog";
    private static final String TAG_DELETE = "DeleteVideoDialog";
    private static final String MIME_MP4 = "video/mp4";
    private static final int THUMBNAIL_WIDTH = 480;

    private final List<VideoItem> videos = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Thumbnails by uri, at most 16 MB of bitmaps.
    private final LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private VideoAdapter adapter;
    private ExecutorService thumbnailExecutor;
    private SortOptionsDialog sortOptionsDialog;

    // A recording that stops has just been saved, so the list is read again.
    private final BroadcastReceiver recordingStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getBooleanExtra(EXTRA_IS_RECORDING, false)) {
                loadVideos();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        thumbnailExecutor = Executors.newSingleThreadExecutor();
        RecyclerView list = view.findViewById(R.id.video_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new VideoAdapter();
        list.setAdapter(adapter);

        // Dialogs restored after a recreation lost their listeners.
        Fragment renameDialog = getChildFragmentManager().findFragmentByTag(TAG_RENAME);
        if (renameDialog instanceof RenameVideoDialog && renameDialog.getArguments() != null) {
            final String uri = renameDialog.getArguments().getString("rename_video_uri");
            ((RenameVideoDialog) renameDialog).setListener(newName -> renameVideo(uri, newName));
        }
        Fragment deleteDialog = getChildFragmentManager().findFragmentByTag(TAG_DELETE);
        if (deleteDialog instanceof DeleteVideoDialog) {
            ((DeleteVideoDialog) deleteDialog).setListener(this);
        }

        IntentFilter filter = new IntentFilter(ACTION_RECORDING_STATE);
        // The broadcast comes from the recording process of this app, so the receiver needs no
        // export.
        if (Build.VERSION.SDK_INT >= 33) {
            requireContext().registerReceiver(recordingStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(recordingStateReceiver, filter);
        }
        loadVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            loadVideos();
        }
    }

    @Override
    public void onDestroyView() {
        requireContext().unregisterReceiver(recordingStateReceiver);
        if (sortOptionsDialog != null) {
            sortOptionsDialog.dismiss();
            sortOptionsDialog = null;
        }
        thumbnailExecutor.shutdownNow();
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.video_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort) {
            // A new dialog each time: its view can sit in one dialog only.
            sortOptionsDialog = new SortOptionsDialog(getLayoutInflater());
            sortOptionsDialog.show(requireContext(), this::loadVideos);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes each uri (file, MediaStore item or picked-folder document), cancels the notification
     * when an id is given and reloads the list.
     */
    @Override
    public void onDeleteConfirmed(ArrayList uris, int notificationId) {
        Context context = getContext() != null ? getContext() : AnalyticsApplication.getAppContext();
        boolean failed = false;
        if (uris != null) {
            for (Object uri : uris) {
                if (uri != null && !deleteVideo(context, uri.toString())) {
                    failed = true;
                }
            }
        }
        if (notificationId != -1) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
        if (failed) {
            Toast.makeText(context, R.string.video_list_delete_failed, Toast.LENGTH_SHORT).show();
        }
        loadVideos();
    }

    // --- Loading ---

    /**
     * Reads the recordings of the current output folder and sorts them as the sort options say.
     * Does nothing while there is no view; the view's creation loads the list.
     */
    private void loadVideos() {
        if (adapter == null || getContext() == null) {
            return;
        }
        needsRefresh = false;
        Context context = requireContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String sortBy = prefs.getString("pref_key_video_list_sort_by", context.getString(R.string.sort_by_date_value));
        String sortOrder = prefs.getString("pref_key_video_list_sort_order", context.getString(R.string.sort_order_descending_value));
        boolean byDuration = context.getString(R.string.sort_by_duration_value).equals(sortBy);

        List<VideoItem> items;
        int mode = AppPrefs.INSTANCE.getInt("pref_key_output_folder_mode", 0);
        if (mode == 1) {
            items = listPickedFolder(context);
        } else if (legacyMode || !StorageLocations.isMediaStoreMode(mode)) {
            items = listLegacyFolder(context);
        } else {
            items = queryMediaStore(context);
        }
        // Only MediaStore gives the duration; the others are read when the list sorts by it.
        if (byDuration) {
            for (VideoItem item : items) {
                if (item.duration <= 0) {
                    item.duration = readDuration(context, item.uri);
                }
            }
        }

        Comparator<VideoItem> comparator;
        if (context.getString(R.string.sort_by_name_value).equals(sortBy)) {
            comparator = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name);
        } else if (context.getString(R.string.sort_by_size_value).equals(sortBy)) {
            comparator = (a, b) -> Long.compare(a.size, b.size);
        } else if (byDuration) {
            comparator = (a, b) -> Long.compare(a.duration, b.duration);
        } else {
            comparator = (a, b) -> Long.compare(a.date, b.date);
        }
        if (!context.getString(R.string.sort_order_ascending_value).equals(sortOrder)) {
            comparator = Collections.reverseOrder(comparator);
        }
        Collections.sort(items, comparator);

        videos.clear();
        videos.addAll(items);
        adapter.notifyDataSetChanged();
    }

    private static boolean isVideo(String name, String type) {
        return (name != null && name.toLowerCase(Locale.US).endsWith(".mp4"))
                || (type != null && type.startsWith("video/"));
    }

    /**
     * Plain files in the legacy folder.
     */
    private List<VideoItem> listLegacyFolder(Context context) {
        List<VideoItem> items = new ArrayList<>();
        File[] files = StorageLocations.getStorageDirectory(context).listFiles();
        if (files == null) {
            return items;
        }
        for (File file : files) {
            if (file.isFile() && isVideo(file.getName(), null)) {
                VideoItem item = new VideoItem(file.getName(), Uri.fromFile(file), file.lastModified(), file.length());
                item.file = file;
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Documents in the folder picked through the Storage Access Framework. A folder that cannot be
     * read (no uri, permission gone) gives an empty list.
     */
    private List<VideoItem> listPickedFolder(Context context) {
        List<VideoItem> items = new ArrayList<>();
        try {
            DocumentFile folder = DocumentFile.fromTreeUri(context, Uri.parse(BaseStorage.Companion.getOutputFolderUri()));
            if (folder == null) {
                return items;
            }
            for (DocumentFile document : folder.listFiles()) {
                String name = document.getName();
                if (name != null && document.isFile() && isVideo(name, document.getType())) {
                    items.add(new VideoItem(name, document.getUri(), document.lastModified(), document.length()));
                }
            }
        } catch (Exception e) {
            items.clear();
        }
        return items;
    }

    /**
     * The MediaStore videos in the app's folder. Items still being written (is_pending) are not
     * returned by the query.
     */
    private List<VideoItem> queryMediaStore(Context context) {
        List<VideoItem> items = new ArrayList<>();
        Uri collection = StorageLocations.getMediaContentUri();
        String relativePath = StorageLocations.getRelativePath();
        String[] projection = {
                BaseColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION
        };
        // MediaStore keeps the relative path with a trailing separator.
        String selection = MediaStore.MediaColumns.RELATIVE_PATH + " = ? OR "
                + MediaStore.MediaColumns.RELATIVE_PATH + " = ?";
        String[] selectionArgs = {relativePath + File.separator, relativePath};
        try (Cursor cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs, null)) {
            if (cursor == null) {
                return items;
            }
            int idColumn = cursor.getColumnIndex(BaseColumns._ID);
            int nameColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            int dateColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            int sizeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            int durationColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            if (idColumn < 0 || nameColumn < 0) {
                return items;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameColumn);
                if (name == null) {
                    continue;
                }
                Uri uri = ContentUris.withAppendedId(collection, cursor.getLong(idColumn));
                // date_added is in seconds.
                long date = dateColumn >= 0 ? cursor.getLong(dateColumn) * 1000 : 0;
                long size = sizeColumn >= 0 ? cursor.getLong(sizeColumn) : 0;
                VideoItem item = new VideoItem(name, uri, date, size);
                item.duration = durationColumn >= 0 ? cursor.getLong(durationColumn) : 0;
                items.add(item);
            }
        } catch (Exception e) {
            items.clear();
        }
        return items;
    }

    /**
     * Duration in milliseconds, 0 when it cannot be read.
     */
    private static long readDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The first frame, scaled down to THUMBNAIL_WIDTH; null when it cannot be read.
     */
    private static Bitmap readThumbnail(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null || frame.getWidth() <= THUMBNAIL_WIDTH) {
                return frame;
            }
            int height = Math.max(1, Math.round(frame.getHeight() * (THUMBNAIL_WIDTH / (float) frame.getWidth())));
            return Bitmap.createScaledBitmap(frame, THUMBNAIL_WIDTH, height, true);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void requestThumbnail(final Uri uri) {
        final Context context = requireContext().getApplicationContext();
        final ExecutorService executor = thumbnailExecutor;
        executor.execute(() -> {
            final Bitmap thumbnail = readThumbnail(context, uri);
            if (thumbnail == null) {
                return;
            }
            mainHandler.post(() -> {
                thumbnails.put(uri.toString(), thumbnail);
                if (adapter == null) {
                    return;
                }
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).uri.equals(uri)) {
                        adapter.notifyItemChanged(i);
                    }
                }
            });
        });
    }

    // --- Play ---

    private void playVideo(VideoItem item) {
        // A file:// uri may not leave the app from Android 7 on, so a plain file is played
        // through its MediaStore uri.
        if (item.file != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = findMediaStoreUri(item.file);
            if (contentUri != null) {
                startPlayer(contentUri);
            } else {
                // Not in MediaStore yet: the scanner adds it and gives its uri.
                final Context context = requireContext().getApplicationContext();
                MediaScannerConnection.scanFile(context, new String[]{item.file.getAbsolutePath()},
                        new String[]{MIME_MP4}, (path, uri) -> mainHandler.post(() -> {
                            if (uri != null && isAdded()) {
                                startPlayer(uri);
                            } else {
                                Toast.makeText(context, R.string.video_list_play_failed, Toast.LENGTH_SHORT).show();
                            }
                        }));
            }
            return;
        }
        startPlayer(item.uri);
    }

    private void startPlayer(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MIME_MP4);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.video_list_play_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private Uri findMediaStoreUri(File file) {
        Uri collection = StorageLocations.getMediaContentUri();
        try (Cursor cursor = requireContext().getContentResolver().query(collection,
                new String[]{BaseColumns._ID}, MediaStore.MediaColumns.DATA + " = ?",
                new String[]{file.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception e) {
            // Falls through to the scanner.
        }
        return null;
    }

    // --- Rename ---

    private void showRenameDialog(VideoItem item) {
        final String uri = item.uri.toString();
        Bundle args = new Bundle();
        args.putString("rename_video_name", item.name);
        args.putString("rename_video_uri", uri);
        RenameVideoDialog dialog = new RenameVideoDialog();
        dialog.setArguments(args);
        dialog.setListener(newName -> renameVideo(uri, newName));
        dialog.show(getChildFragmentManager(), TAG_RENAME);
    }

    /**
     * Renames the video to newName with .mp4 added back. A blank name changes nothing; a name
     * that is taken or contains a separator is refused.
     */
    private void renameVideo(String uriString, String newName) {
        if (uriString == null || newName == null || TextUtils.isEmpty(newName.trim()) || getContext() == null) {
            return;
        }
        Context context = requireContext();
        String fileName = newName.toLowerCase(Locale.US).endsWith(".mp4") ? newName : newName + ".mp4";
        Uri uri = Uri.parse(uriString);
        boolean renamed = false;
        if (!newName.contains(File.separator)) {
            try {
                if ("file".equals(uri.getScheme())) {
                    File file = new File(uri.getPath());
                    File target = new File(file.getParentFile(), fileName);
                    renamed = !target.exists() && file.renameTo(target);
                    if (renamed) {
                        // Lets MediaStore drop the old path and add the new one.
                        MediaScannerConnection.scanFile(context.getApplicationContext(),
                                new String[]{file.getAbsolutePath(), target.getAbsolutePath()}, null, null);
                    }
                } else if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    renamed = context.getContentResolver().update(uri, values, null, null) > 0;
                } else {
                    renamed = DocumentsContract.renameDocument(context.getContentResolver(), uri, fileName) != null;
                }
            } catch (Exception e) {
                renamed = false;
            }
        }
        if (!renamed) {
            Toast.makeText(context, R.string.video_list_rename_failed, Toast.LENGTH_SHORT).show();
        }
        loadVideos();
    }

    // --- Delete ---

    private void showDeleteDialog(VideoItem item) {
        ArrayList<String> names = new ArrayList<>();
        names.add(item.name);
        ArrayList<String> uris = new ArrayList<>();
        uris.add(item.uri.toString());
        Bundle args = new Bundle();
        args.putStringArrayList("delete_video_names", names);
        args.putStringArrayList("delete_video_uris", uris);
        DeleteVideoDialog dialog = new DeleteVideoDialog();
        dialog.setArguments(args);
        dialog.setListener(this);
        dialog.show(getChildFragmentManager(), TAG_DELETE);
    }

    private static boolean deleteVideo(Context context, String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                return context.getContentResolver().delete(uri, null, null) > 0;
            }
            // A plain file or a document in the picked folder.
            boolean deleted = StorageUtils.toDocumentFile(context, uriString).delete();
            if (deleted && "file".equals(uri.getScheme())) {
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{uri.getPath()}, null, null);
            }
            return deleted;
        } catch (Exception e) {
            return false;
        }
    }

    // --- List ---

    private static final class VideoItem {
        final String name;
        final Uri uri;
        // Modification or insertion time in milliseconds.
        final long date;
        final long size;
        // Milliseconds; 0 until known.
        long duration;
        // Set for plain files of the legacy folder.
        File file;

        VideoItem(String name, Uri uri, long date, long size) {
            this.name = name;
            this.uri = uri;
            this.date = date;
            this.size = size;
        }
    }

    private static final class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageViewTopCrop thumbnail;
        final TextView name;
        final View rename;
        final View delete;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            name = itemView.findViewById(R.id.video_name);
            rename = itemView.findViewById(R.id.video_rename);
            delete = itemView.findViewById(R.id.video_delete);
        }
    }

    private final class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            final VideoItem item = videos.get(position);
            holder.name.setText(item.name);
            Bitmap thumbnail = thumbnails.get(item.uri.toString());
            if (thumbnail != null) {
                holder.thumbnail.setImageBitmap(thumbnail);
            } else {
                // The view's grey background stands in until the frame is read.
                holder.thumbnail.setImageDrawable(null);
                requestThumbnail(item.uri);
            }
            holder.itemView.setOnClickListener(v -> playVideo(item));
            holder.rename.setOnClickListener(v -> showRenameDialog(item));
            holder.delete.setOnClickListener(v -> showDeleteDialog(item));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
