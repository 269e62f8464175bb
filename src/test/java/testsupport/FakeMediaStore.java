package testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stands in for MediaStore (authority "media") in tests: rows in an in-memory SQLite table, each
 * backed by a real file under the shared storage root + relative_path. Like MediaStore it hides pending
 * rows from queries, keeps relative_path with a trailing "/", renames the file when _display_name
 * changes, sets _size when a row is published (is_pending 0) and deletes the file with the row.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, title TEXT,"
                + " relative_path TEXT, mime_type TEXT, is_pending INTEGER DEFAULT 0, date_added INTEGER,"
                + " datetaken INTEGER, _data TEXT, _size INTEGER DEFAULT 0, duration INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String dir = values.getAsString("relative_path");
        if (!dir.endsWith("/")) {
            values.put("relative_path", dir += "/");
        }
        // The shared storage root, as Environment gives its public folders (Movies, ...).
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile();
        File file = new File(root, dir + values.getAsString("_display_name"));
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        values.put("_data", file.getAbsolutePath());
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection) + " AND is_pending = 0", args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String name = values.getAsString("_display_name");
        try (Cursor c = db.query("files", new String[]{"_id", "_data"}, where(uri, selection), args, null, null, null)) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues(values);
                File file = new File(c.getString(1));
                if (name != null) {
                    File target = new File(file.getParentFile(), name);
                    if (!file.renameTo(target)) {
                        return 0;
                    }
                    row.put("_data", (file = target).getAbsolutePath());
                }
                if (Integer.valueOf(0).equals(values.getAsInteger("is_pending"))) {
                    row.put("_size", file.length());
                }
                db.update("files", row, "_id = " + c.getLong(0), null);
            }
            return c.getCount();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, selection), args, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, null), null, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The selection, narrowed to one row for an item uri (…/media/<id>). */
    private static String where(Uri uri, String selection) {
        String id = uri.getLastPathSegment();
        String where = TextUtils.isEmpty(selection) ? "1" : "(" + selection + ")";
        return TextUtils.isDigitsOnly(id) ? where + " AND _id = " + id : where;
    }
}
