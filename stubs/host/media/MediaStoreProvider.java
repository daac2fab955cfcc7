package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device's media store (the system provider behind MediaStore.Images), which
 * Robolectric does not have: the pictures under external storage are its image rows (_id, _data),
 * a row is found by its id, and a picture is opened for its thumbnail. The start example and the
 * tests register it under MediaStore.AUTHORITY; the program does not.
 */
public class MediaStoreProvider extends ContentProvider {
	private final Map<String, Integer> ids = new HashMap<String, Integer>();
	private final List<String> paths = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Gives each picture found an id that stays its own while this provider lives. */
	private synchronized void scan(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				scan(f);
			} else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
					&& !ids.containsKey(f.getPath())) {
				paths.add(f.getPath());
				ids.put(f.getPath(), paths.size());
			}
		}
	}

	/** The pictures a uri names: one row for .../media/ID, else every picture, ordered by path. */
	private synchronized List<String> rows(Uri uri) {
		scan(Environment.getExternalStorageDirectory());
		List<String> rows = new ArrayList<String>();
		List<String> segments = uri.getPathSegments();
		if (segments.size() > 3) {
			int id = Integer.parseInt(uri.getLastPathSegment());
			if (id > 0 && id <= paths.size()) {
				rows.add(paths.get(id - 1));
			}
		} else {
			rows.addAll(paths);
		}
		List<String> existing = new ArrayList<String>();
		for (String path : rows) {
			if (new File(path).exists()) {
				existing.add(path);
			}
		}
		Collections.sort(existing);
		return existing;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection
				: new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (String path : rows(uri)) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				if (MediaStore.Images.Media._ID.equals(columns[i])) {
					row[i] = ids.get(path);
				} else if (MediaStore.Images.Media.DATA.equals(columns[i])) {
					row[i] = path;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return uri.getLastPathSegment().matches("\\d+") ? "image/*" : "vnd.android.cursor.dir/image";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<String> rows = rows(uri);
		if (rows.size() != 1 || uri.getPathSegments().size() <= 3) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(rows.get(0)), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("insert");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("delete");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update");
	}
}
